/*
 * Stored row that BaggageResp is built from; the integer codes and JSON text listed here are what
 * it shows as enums and lists. from and to use backquoted column names because both are SQL
 * keywords, and id is assigned by database auto increment.
 */
package com.pribedor.airytrip.data.baggage;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * A baggage rule of an airline and route. Enums are stored as their codes; baggageInfo, saleDate,
 * travelDate and the exclude code lists are JSON text.
 */
@Data
@TableName("baggage_data")
public class BaggageData implements Serializable {
    private static final long serialVersionUID = 1L;
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    private String airline;
    @TableField("`from`")
    private String from;
    @TableField("`to`")
    private String to;
    private String transfer;
    /**
     * type, status, dataSources and way hold the enum codes that BaggageResp shows as
     * BaggageTypeEnum, StatusEnum, DatasourceEnum and MethodOfWeighingEnum.
     */
    private Integer type;
    private Integer status;
    private Integer dataSources;
    private Integer way;
    private String currency;
    private String baggageInfo;
    private Integer longValue;
    private Integer wide;
    private Integer high;
    private String admin;
    private String cabin;
    private String fareBasis;
    /**
     * source is stored here but has no field in BaggageResp.
     */
    private String source;
    private String bId;
    private String displayNumber;
    private String saleDate;
    private String travelDate;
    private String depExcludeCodes;
    private String arrExcludeCodes;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
