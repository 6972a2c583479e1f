/*
 * Maps one row of the quotation_manage_log table through MyBatis-Plus, with Lombok generating
 * accessors, equals, hashCode and toString; each row records a quotation's configuration and who
 * created and last updated it.
 */
package com.pribedor.airytrip.data.quotation;

import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("quotation_manage_log")
public class QuotationManageLog {
    private String logId;
    private String quotationId;
    private Integer tripType;
    private String configDesc;
    private String carrier;
    private String shareCarrier;
    private String lang;
    private String airLine;
    private String excludeRoute;
    /**
     * Sale and travel date bounds are kept as strings, so ordering or range checks on them compare
     * text unless they are parsed first.
     */
    private String sellDateStart;
    private String sellDateEnd;
    private String travelDateStart;
    private String travelDateEnd;
    private String site;
    private Integer status;
    private String operaStatus;
    private String supplier;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String createUserId;
    private String createUserName;
    private String updateUserId;
    private String updateUserName;
}
