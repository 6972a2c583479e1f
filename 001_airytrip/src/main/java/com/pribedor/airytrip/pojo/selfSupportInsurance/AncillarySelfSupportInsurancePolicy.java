/*
 * Self-support insurance policy scoped by sets of cids and airlines, with a discount rate,
 * expected-profit bands, status, and create/update audit fields.
 */
package com.pribedor.airytrip.pojo.selfSupportInsurance;

import com.pribedor.airytrip.enums.StatusEnum;
import lombok.Data;

import javax.validation.Valid;
import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

@Data
public class AncillarySelfSupportInsurancePolicy implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    private String policyId;
    /**
     * Sets, so duplicate codes are kept once.
     */
    private Set<String> cids;
    private Set<String> airlines;
    private BigDecimal discountRate;
    @Valid
    private List<RangeExpectedProfitItem> expectedProfits;
    private String remark;
    private StatusEnum status;
    private String createUserId;
    private String createUserName;
    private String updateUserId;
    private String updateUserName;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
