/*
 * MyBatis-Plus mapper for check_in_seat_selection rows with hand-written SQL for a lookup by air
 * and type, an insert, an update by id and a filtered listing. A caller can run the air-and-type
 * lookup before save to see whether that pair already has a row.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.checkin.req.CheckInSeatSelectionPageReq;
import com.pribedor.airytrip.data.checkin.CheckInSeatSelection;

import java.util.List;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

@Mapper
public interface CheckInSeatSelectionMapper extends BaseMapper<CheckInSeatSelection> {

    /**
     * LIMIT 1 returns at most one row, so if the pair has duplicates, an unspecified one comes
     * back. Null means no row has that pair.
     */
    @Select("SELECT * FROM check_in_seat_selection WHERE air = #{air} AND type = #{type} LIMIT 1")
    CheckInSeatSelection selectIsExist(@Param("air") String air, @Param("type") String type);

    /**
     * useGeneratedKeys copies the database-generated key into the passed object's id field after
     * the insert, so the caller can read it right away.
     */
    @Insert("INSERT INTO check_in_seat_selection (policy_id, air, type, status, price, admin, create_time, update_time) "
            + "VALUES (#{policyId}, #{air}, #{type}, #{status}, #{price}, #{admin}, #{createTime}, #{updateTime})")
    @Options(useGeneratedKeys = true, keyProperty = "id")
    int save(CheckInSeatSelection checkInSeatSelection);

    /**
     * Only air, type, status, price and update_time change. policy_id, admin and create_time keep
     * their stored values.
     */
    @Update("UPDATE check_in_seat_selection SET air = #{air}, type = #{type}, status = #{status}, price = #{price}, "
            + "update_time = #{updateTime} WHERE id = #{id}")
    int updateCheckInSeatSelection(CheckInSeatSelection checkInSeatSelection);

    /**
     * status is checked only for null, while air and type also skip empty strings. Any non-null
     * status, including 0, filters.
     */
    @Select("<script>SELECT * FROM check_in_seat_selection <where>"
            + "<if test='air != null and air != \"\"'> AND air = #{air}</if>"
            + "<if test='type != null and type != \"\"'> AND type = #{type}</if>"
            + "<if test='status != null'> AND status = #{status}</if>"
            + "</where> ORDER BY id DESC</script>")
    List<CheckInSeatSelection> find(CheckInSeatSelectionPageReq req);
}
