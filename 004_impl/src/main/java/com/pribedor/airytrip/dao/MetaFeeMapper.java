/*
 * MyBatis-Plus mapper for meta_fee rows with hand-written SQL. It offers a paged filtered search,
 * where market is a substring match, plus a full listing, insert, update by id, bulk delete by id,
 * and a list of the distinct brand, meta and market combinations. The CPA settings travel as one
 * JSON string column, cpa_list_json.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.github.pagehelper.Page;
import com.pribedor.airytrip.entity.metaManagement.MetaFee;
import com.pribedor.airytrip.vo.BrandMetaMarketVO;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface MetaFeeMapper extends BaseMapper<MetaFee> {

    /** id 0 (unset) and settleType 0 (unset) are no filter. */
    @Select("<script>SELECT * FROM meta_fee <where>"
            + "<if test='id != null and id != 0'> AND id = #{id}</if>"
            + "<if test='policyId != null and policyId != \"\"'> AND policy_id = #{policyId}</if>"
            + "<if test='market != null and market != \"\"'> AND market LIKE CONCAT('%', #{market}, '%')</if>"
            + "<if test='settleType != null and settleType != 0'> AND settle_type = #{settleType}</if>"
            + "</where> ORDER BY id DESC</script>")
    Page<MetaFee> findMetaFeeAllList(MetaFee metaFee);

    /**
     * Returns every row with the lowest id first, and no paging.
     */
    @Select("SELECT * FROM meta_fee ORDER BY id")
    List<MetaFee> findAll();

    /**
     * useGeneratedKeys copies the new key into the passed object's id field. id is not in the
     * column list, so the database assigns it.
     */
    @Insert("INSERT INTO meta_fee (policy_id, brand, meta, market, settle_currency, settle_type, cpc_value, cpc_currency, cpa_list_json,"
            + " operator, operate_time) VALUES (#{policyId}, #{brand}, #{meta}, #{market}, #{settleCurrency}, #{settleType}, #{cpcValue},"
            + " #{cpcCurrency}, #{cpaListJson}, #{operator}, #{operateTime})")
    @Options(useGeneratedKeys = true, keyProperty = "id")
    int insertMetaFee(MetaFee metaFee);

    /**
     * policy_id is not in the SET list, so it stays as first inserted. Every other listed column
     * is overwritten, nulls included.
     */
    @Update("UPDATE meta_fee SET brand = #{brand}, meta = #{meta}, market = #{market}, settle_currency = #{settleCurrency},"
            + " settle_type = #{settleType}, cpc_value = #{cpcValue}, cpc_currency = #{cpcCurrency}, cpa_list_json = #{cpaListJson},"
            + " operator = #{operator}, operate_time = #{operateTime} WHERE id = #{id}")
    int updateMetaFee(MetaFee metaFee);

    /**
     * The list is named list and each element binds as id. An empty list leaves IN with no value
     * list, and the statement fails.
     */
    @Delete("<script>DELETE FROM meta_fee WHERE id IN <foreach collection='list' item='id' open='(' separator=',' close=')'>#{id}</foreach></script>")
    int deleteMetaFee(@Param("list") List<Long> idList);

    /**
     * Each distinct brand, meta and market triple becomes one BrandMetaMarketVO, filled by column
     * name and sorted by brand, then meta, then market.
     */
    @Select("SELECT DISTINCT brand, meta, market FROM meta_fee ORDER BY brand, meta, market")
    List<BrandMetaMarketVO> findBrandMetaMarket();
}
