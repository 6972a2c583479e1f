/*
 * Holds one meta fee policy record: brand, platform and market, plus settlement currency and type.
 * It carries a single CPC value with its currency and a list of CPA tiers, and records who last
 * changed it and when. Lombok's @Data supplies accessors and value equality over every field.
 */
package com.pribedor.airytrip.pojo.metaManagement;

import com.google.common.collect.Lists;
import com.pribedor.airytrip.enums.SettlementType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

@Data
@ApiModel("Meta&Fee信息")
public class MetaFeeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A primitive long, so an unsaved record reads as 0 rather than null.
     */
    @ApiModelProperty("表主键")
    private long id;

    @ApiModelProperty("政策id")
    private String policyId;

    @ApiModelProperty("品牌")
    private String brand;

    @ApiModelProperty("平台")
    private String meta;

    @ApiModelProperty("市场")
    private String market;

    @ApiModelProperty("结算币种")
    private String settleCurrency;

    @ApiModelProperty("结算种类")
    private SettlementType settleType;

    @ApiModelProperty("CPC值")
    private BigDecimal cpcValue;

    @ApiModelProperty("CPC币种")
    private String cpcCurrency;

    /**
     * Starts as an empty Guava ArrayList, so the getter returns a non-null list unless a caller
     * sets null.
     */
    @ApiModelProperty("CPA信息")
    private List<CPAInfo> cpaInfoList = Lists.newArrayList();

    @ApiModelProperty("操作人")
    private String operator;

    @ApiModelProperty("操作时间")
    private LocalDateTime operateTime;

}
