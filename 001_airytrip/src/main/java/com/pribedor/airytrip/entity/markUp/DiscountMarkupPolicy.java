/*
 * Maps one row of discount_markup_policy: markup details for a cidSite and route, valid between
 * text sales dates and inside a text price band. Because the dates and bounds are Strings, any
 * comparison has to parse them first. yyyy-MM-dd dates sort the same as text, but a bound of "9.5"
 * sorts after "10" as text.
 */
package com.pribedor.airytrip.entity.markUp;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDateTime;
import lombok.Data;

/**
 * Sales dates are yyyy-MM-dd text; the price bounds are decimal text.
 */
@Data
@TableName("discount_markup_policy")
public class DiscountMarkupPolicy {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    private String cidSite;
    private String route;
    /**
     * Opaque text here; its format is set by the code that writes it.
     */
    private String markUpDetails;
    private Integer status;
    private String salesStartDate;
    private String salesEndDate;
    private String priceRangeMin;
    private String priceRangeMax;
    private String createUser;
    private LocalDateTime createTime;
    private String updateUser;
    private LocalDateTime updateTime;
}
