/*
 * Policy that adjusts ancillary bundle prices for a set of cids and one bundle tier, through a
 * list of range-based adjustments. Status and tier are enums rather than raw codes, and the
 * creator and updater are each kept as both an id and a name.
 */
package com.pribedor.airytrip.pojo.ancillaryBundle;

import com.pribedor.airytrip.enums.AncillaryBundleTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import lombok.Data;

import javax.validation.Valid;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

@Data
public class AncillaryBundleAdjustPricePolicy implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    private String policyId;
    /**
     * A Set, so a cid given twice is stored once.
     */
    private Set<String> cids;
    private AncillaryBundleTypeEnum bundleType;
    @Valid
    private List<RangeAdjustPriceInfo> adjustPriceDetails;
    private String remark;
    private StatusEnum status;
    private String createUserId;
    private String createUserName;
    private String updateUserId;
    private String updateUserName;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
