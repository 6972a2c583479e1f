/*
 * Stored free cabin baggage row behind BaggageFreeCabinResp. cabinClass, type and status hold enum
 * codes, route holds JSON text for the response's route list, and the database auto increment
 * assigns id.
 */
package com.pribedor.airytrip.data.baggage;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * Free baggage of an airline's cabin class; route is a JSON list of from/to pairs.
 */
@Data
@TableName("baggage_free_cabin")
public class BaggageFreeCabin implements Serializable {
    private static final long serialVersionUID = 1L;
    @TableId(type = IdType.AUTO)
    private Long id;
    private String airline;
    private Integer cabinClass;
    private String route;
    private Integer piece;
    private Integer dimensionHeight;
    private Integer dimensionWidth;
    private Integer dimensionDepth;
    /**
     * The totals each have their own unit column: dimensionTotalUnit for dimensionTotal and
     * weightUnit for weightTotal.
     */
    private Integer dimensionTotal;
    private String dimensionTotalUnit;
    private String dimensionUnit;
    private Integer weightTotal;
    private String weightUnit;
    private Integer type;
    private String source;
    private Integer status;
    private String remark;
    private String admin;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
