/*
 * Maps one row of block_airline_sale_details: a sale block for a site, supplier, carrier, route
 * and stage. Each row holds the sample settings and success rate behind the block, its effective
 * start and end, a manual release flag and a release time. Lombok @Builder with both constructors
 * lets callers build rows fluently, while MyBatis-Plus can still create empty ones.
 */
package com.pribedor.airytrip.entity.markUp;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * manualFastStop: 0 blocking, 1 manually released.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("block_airline_sale_details")
public class BlockAirlineSaleDetails {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String site;
    private String supplier;
    private String carrier;
    private String route;
    private String stage;
    private Integer sampleTime;
    private Integer sampleThresholdValue;
    /**
     * Held as BigDecimal so rates compare exactly; the scale is not fixed in this class.
     */
    private BigDecimal successRate;
    private Integer disableSaleTime;
    private LocalDateTime effectiveStartTime;
    private LocalDateTime effectiveEndTime;
    private Integer manualFastStop;
    private LocalDateTime releaseTime;
    private String orginPolicy;
    /**
     * The audit times here are Strings, unlike the LocalDateTime effective and release times
     * above, so their format is whatever the writer supplies.
     */
    private String createTime;
    private String createUser;
    private String updateTime;
    private String updateUser;
}
