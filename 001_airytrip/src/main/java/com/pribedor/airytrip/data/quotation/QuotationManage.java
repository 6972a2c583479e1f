/*
 * Entity for quotation_manage: a rule keyed by quotationId. It covers quotations by trip type,
 * carrier, shareCarrier, lang, airLine, site and supplier, lists routes in excludeRoute, and
 * bounds them by sell and travel date windows. It also holds an interceptCount, a status and a
 * deleteFlag, plus audit user ids, names and times.
 */
package com.pribedor.airytrip.data.quotation;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.time.LocalDateTime;

import lombok.Data;

/** A quotation interception rule. status: 1 live, 2 suspended, 3 deleted, 99 expired. */
@Data
@TableName("quotation_manage")
public class QuotationManage {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String quotationId;
    /** 1:ow,2:rt,3:all */
    private Integer tripType;
    private String configDesc;
    private String carrier;
    private String shareCarrier;
    private String lang;
    private String airLine;
    private String excludeRoute;
    /** yyyy-MM-dd or "*" */
    private String sellDateStart;
    /**
     * The other sell and travel date bounds are strings too; nothing here checks their format or
     * that a start comes before its end.
     */
    private String sellDateEnd;
    private String travelDateStart;
    private String travelDateEnd;
    private String site;
    private Integer status;
    private Integer interceptCount;
    /**
     * deleteFlag is stored next to status, whose codes include one for deleted; this class does
     * not keep the two in step.
     */
    private Integer deleteFlag;
    private String supplier;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String createUserId;
    private String createUserName;
    private String updateUserId;
    private String updateUserName;
}
