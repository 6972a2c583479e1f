/*
 * Text form of the discount markup policy. Sales dates and price bounds are strings and the status
 * is an Integer, where DiscountMarkupPolicyInfo uses dates, BigDecimal and Boolean. It also adds a
 * route list, operaStatus for the logged action, and audit users and times.
 */
package com.pribedor.airytrip.pojo.markUp;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;

/**
 * Sales dates as yyyy-MM-dd; logInfos holds the change log, oldest first.
 */
@Data
public class DiscountMarkupPolicyParam implements Serializable {
    private Long id;
    private String policyId;
    private List<String> cidSite;
    private List<String> route;
    private List<DiscountProductDetail> discountProductDetails;
    private Integer status;
    private String salesStartDate;
    private String salesEndDate;
    /**
     * Price bounds as text, which must be parsed to compare against the typed min and max of
     * DiscountMarkupPolicyInfo.
     */
    private String priceRangeMin;
    private String priceRangeMax;
    private String operaStatus;
    private String createUser;
    private LocalDateTime createTime;
    private String updateUser;
    private LocalDateTime updateTime;
    private List<DiscountMarkupPolicyParam> logInfos;
}
