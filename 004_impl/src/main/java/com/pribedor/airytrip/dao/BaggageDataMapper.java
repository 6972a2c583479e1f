/*
 * Stores and reads baggage rules in baggage_data and copies them to baggage_data_bak. COLS and
 * VALS are shared by the insert into each table so the column order stays the same. find turns the
 * request into optional filters, and the enum-typed filters compare one property of the enum. The
 * remaining queries read by ids, by active status or by display number.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.baggage.req.BaggagePageReq;
import com.pribedor.airytrip.data.baggage.BaggageData;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface BaggageDataMapper extends BaseMapper<BaggageData> {
    /**
     * `from` and `to` are quoted because both are SQL keywords. Each column must keep the same
     * position as its value in VALS, so any change to one needs the same change to the other.
     */
    String COLS = "policy_id, airline, `from`, `to`, transfer, type, status, data_sources, way, currency, baggage_info, long_value, wide, high, admin, "
            + "cabin, fare_basis, source, b_id, display_number, sale_date, travel_date, dep_exclude_codes, arr_exclude_codes, create_time, update_time";
    String VALS = "#{d.policyId}, #{d.airline}, #{d.from}, #{d.to}, #{d.transfer}, #{d.type}, #{d.status}, #{d.dataSources}, #{d.way}, #{d.currency}, "
            + "#{d.baggageInfo}, #{d.longValue}, #{d.wide}, #{d.high}, #{d.admin}, #{d.cabin}, #{d.fareBasis}, #{d.source}, #{d.bId}, #{d.displayNumber}, "
            + "#{d.saleDate}, #{d.travelDate}, #{d.depExcludeCodes}, #{d.arrExcludeCodes}, #{d.createTime}, #{d.updateTime}";

    /**
     * id is not in COLS. The database generates it, and it is written back into the id of the
     * given object.
     */
    @Insert("INSERT INTO baggage_data (" + COLS + ") VALUES (" + VALS + ")")
    @Options(useGeneratedKeys = true, keyProperty = "d.id")
    int save(@Param("d") BaggageData baggageData);

    /**
     * The copies leave out id, so backup rows get their own keys. The list must not be empty for
     * the foreach to form valid SQL.
     */
    @Insert("<script>INSERT INTO baggage_data_bak (" + COLS + ") VALUES <foreach collection='list' item='d' separator=','>(" + VALS + ")</foreach></script>")
    int saveBak(List<BaggageData> list);

    /**
     * Writes every column except create_time from the object, so a null field overwrites its
     * column with NULL. Only the row with the matching id changes.
     */
    @Update("UPDATE baggage_data SET policy_id = #{policyId}, airline = #{airline}, `from` = #{from}, `to` = #{to}, transfer = #{transfer}, type = #{type}, "
            + "status = #{status}, data_sources = #{dataSources}, way = #{way}, currency = #{currency}, baggage_info = #{baggageInfo}, long_value = #{longValue}, "
            + "wide = #{wide}, high = #{high}, admin = #{admin}, cabin = #{cabin}, fare_basis = #{fareBasis}, source = #{source}, b_id = #{bId}, "
            + "display_number = #{displayNumber}, sale_date = #{saleDate}, travel_date = #{travelDate}, dep_exclude_codes = #{depExcludeCodes}, "
            + "arr_exclude_codes = #{arrExcludeCodes}, update_time = #{updateTime} WHERE id = #{id}")
    int updateBaggageData(BaggageData baggageData);

    /**
     * Strings are skipped when null or empty, and enums only when null. type and dataSources are
     * compared through their status property, and status through its value.
     */
    @Select("<script>SELECT * FROM baggage_data <where>"
            + "<if test='policyId != null and policyId != \"\"'> AND policy_id = #{policyId}</if>"
            + "<if test='airline != null and airline != \"\"'> AND airline = #{airline}</if>"
            + "<if test='from != null and from != \"\"'> AND `from` = #{from}</if>"
            + "<if test='to != null and to != \"\"'> AND `to` = #{to}</if>"
            + "<if test='type != null'> AND type = #{type.status}</if>"
            + "<if test='status != null'> AND status = #{status.value}</if>"
            + "<if test='dataSources != null'> AND data_sources = #{dataSources.status}</if>"
            + "<if test='displayNumber != null and displayNumber != \"\"'> AND display_number = #{displayNumber}</if>"
            + "</where> ORDER BY id DESC</script>")
    List<BaggageData> find(BaggagePageReq req);

    /**
     * The id list must not be empty, because IN () is not valid SQL.
     */
    @Select("<script>SELECT * FROM baggage_data WHERE id IN <foreach collection='list' item='id' open='(' separator=',' close=')'>#{id}</foreach></script>")
    List<BaggageData> selectByIds(List<Long> ids);

    @Select("SELECT * FROM baggage_data")
    List<BaggageData> selectList1();

    /**
     * Only rows whose status column holds 1 are returned.
     */
    @Select("SELECT * FROM baggage_data WHERE status = 1")
    List<BaggageData> selectListByStatus();

    @Select("SELECT * FROM baggage_data WHERE display_number = #{displayNumber}")
    List<BaggageData> selectListByDisplayNumber(String displayNumber);

    /**
     * Each display number appears once, and rows without one are skipped.
     */
    @Select("SELECT DISTINCT display_number FROM baggage_data WHERE display_number IS NOT NULL")
    List<String> selectDisplayNumber();
}
