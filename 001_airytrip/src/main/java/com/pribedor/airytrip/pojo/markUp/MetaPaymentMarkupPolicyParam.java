/*
 * Editable form of the combined meta and payment markup policy. It has the fields of
 * MetaPaymentMarkupPolicyInfo plus an operation label and a history list whose entries have this
 * same type.
 */
package com.pribedor.airytrip.pojo.markUp;

import com.pribedor.airytrip.enums.StatusEnum;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;

/**
 * Policy detail; logInfos holds its change log, oldest first.
 */
@Data
public class MetaPaymentMarkupPolicyParam implements Serializable {
    private Long id;
    private String policyId;
    private List<String> market;
    private Integer passengerNumber;
    private List<PaymentPriceRange> metaPriceRange;
    private List<PaymentPriceRange> paymentPriceRange;
    private String currency;
    private StatusEnum status;
    private String remark;
    private String operaStatus;
    private String createUserName;
    private String updateUserName;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    /**
     * Entries reuse this class, so each one can again carry both band lists, an operation label
     * and further logInfos.
     */
    private List<MetaPaymentMarkupPolicyParam> logInfos;
}
