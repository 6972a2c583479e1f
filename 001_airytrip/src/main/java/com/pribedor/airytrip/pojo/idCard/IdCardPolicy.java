/*
 * Rule saying whether bookings that match its carrier, provider, nationality and route countries
 * must carry an ID number. The carrier code must not be blank, and the certificate and status
 * flags must be present. Cids and route countries are sets, so duplicates collapse.
 */
package com.pribedor.airytrip.pojo.idCard;

import com.pribedor.airytrip.enums.StatusEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Set;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

/**
 * One rule saying whether bookings that match it must carry an ID document number.
 */
@Data
@ApiModel(value = "无证件下单政策")
public class IdCardPolicy implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    private String policyId;
    /**
     * Cid codes the rule covers; as a Set, the same cid given twice counts once.
     */
    private Set<String> cids;
    @ApiModelProperty(value = "承运航司")
    @NotBlank
    private String air;
    private String providerCode;
    private String providerSupplierCode;
    private String nationality;
    @ApiModelProperty(value = "出发或到达所在国家列表")
    private Set<String> routeCountry;
    @ApiModelProperty(value = "是否需要证件号 ON 是 OFF 否")
    @NotNull
    private StatusEnum certificate;
    @NotNull
    private StatusEnum status;
    private String remark;
    private String operator;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
