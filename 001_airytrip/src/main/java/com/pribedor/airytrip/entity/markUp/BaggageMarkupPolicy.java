/*
 * Maps one row of baggage_markup_policy: a baggage markup rule for an airline, with numeric codes
 * for type, markup type, channel, route type and sales date type, plus a currency and a priceRange
 * text. The date ranges and the price range are plain Strings, so parsing them is left to the code
 * that reads the row. @Data gives the accessors and the database assigns id.
 */
package com.pribedor.airytrip.entity.markUp;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDateTime;
import lombok.Data;

/**
 * Date ranges are JSON arrays of RangeTimeNew; salesDate is used with the dynamic sales date type.
 */
@Data
@TableName("baggage_markup_policy")
public class BaggageMarkupPolicy {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    private String air;
    private Integer type;
    private Integer markupType;
    private Integer channel;
    private String currency;
    private String priceRange;
    private Integer priceRangeType;
    private Integer routeType;
    /**
     * salesDate is read with the dynamic salesDateType, per the class note, while salesDateRange
     * holds a JSON array. Both columns stay on the row, and nothing here clears the unused one
     * when the type changes.
     */
    private Integer salesDateType;
    private Integer salesDate;
    private String salesDateRange;
    private String travelDateRange;
    private Integer status;
    private String remark;
    private String createUserId;
    private String createUserName;
    private LocalDateTime createTime;
    private String updateUserId;
    private String updateUserName;
    private LocalDateTime updateTime;
}
