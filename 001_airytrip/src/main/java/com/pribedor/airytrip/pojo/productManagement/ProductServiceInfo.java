/*
 * Product service policy as shown in the API model. It holds a service type with a BigDecimal
 * price and currency code, agreement texts per language, a StatusEnum status, and the last
 * operator and update time.
 */
package com.pribedor.airytrip.pojo.productManagement;

import com.pribedor.airytrip.enums.StatusEnum;

import java.math.BigDecimal;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
@ApiModel(value = "产品服务政策")
public class ProductServiceInfo implements Serializable {
    /**
     * Fixed at 1 so serialized copies stay readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("主键")
    private Long id;
    @ApiModelProperty("政策id")
    private String policyId;
    @ApiModelProperty("服务类型")
    private String serviceType;
    @ApiModelProperty("价格")
    private BigDecimal price;
    @ApiModelProperty("币种")
    private String currency;
    @ApiModelProperty("协议, languageType 为 ServiceLanguageTypeEnum 名称")
    private List<AgreementInfo> agreementInfoList;
    @ApiModelProperty("状态")
    private StatusEnum status;
    @ApiModelProperty("操作时间")
    private LocalDateTime updateTime;
    @ApiModelProperty("操作人")
    private String operator;
}
