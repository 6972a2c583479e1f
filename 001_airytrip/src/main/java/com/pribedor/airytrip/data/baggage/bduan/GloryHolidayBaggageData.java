package com.pribedor.airytrip.data.baggage.bduan;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;

import lombok.Data;

/**
 * A GloryHoliday (B side) baggage policy as kept in its table. The restriction, date, price and
 * size columns are JSON text in the provider's shapes.
 */
@Data
@TableName("glory_holiday_baggage_data")
public class GloryHolidayBaggageData implements Serializable {
    private static final long serialVersionUID = 1L;
    @TableId(type = IdType.AUTO)
    private Long id;
    private String bId;
    private Boolean archived;
    private String arrRestrict;
    private String cabin;
    private String carrier;
    private String creator;
    private String createdAt;
    private Boolean enabled;
    private String displayNumber;
    private String standardWeight;
    private String source;
    private String saleType;
    private String unit;
    private String originCurrency;
    private String remark;
    private String unApplyStandard;
    private Integer status;
    private String depRestrict;
    private String transRestrict;
    private String travelDate;
    private String saleDate;
    private String prices;
    private String baggageSize;
}
