/*
 * Holds the filters for a voucher record search: creation and redemption time windows, scenario,
 * policy ID, voucher code, status, original order and recipient email, plus paging. Lombok @Data
 * generates the getters, setters, equals, hashCode and toString. Jackson reads each of the four
 * time fields from a string in the pattern set on it.
 */
package com.pribedor.airytrip.pojo.voucher;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.pribedor.airytrip.enums.VoucherScenarioEnum;
import com.pribedor.airytrip.enums.VoucherUseStatusEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
@ApiModel("优惠券记录查询请求")
public class VoucherSearchRequest implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * The pattern needs seconds. A value with only a date, or without seconds, fails to parse
     * instead of being filled in.
     */
    @ApiModelProperty("优惠券创建开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime voucherCreateStartTime;
    
    @ApiModelProperty("优惠券创建结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime voucherCreateEndTime;
    
    @ApiModelProperty("凭证场景")
    private VoucherScenarioEnum voucherScenario;
    
    @ApiModelProperty("优惠券政策ID")
    private String policyId;
    
    @ApiModelProperty("优惠券码")
    private String voucherCode;
    
    @ApiModelProperty("状态")
    private VoucherUseStatusEnum voucherStatus;
    
    @ApiModelProperty("优惠券核销开始时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime voucherRedeemStartTime;
    
    @ApiModelProperty("优惠券核销结束时间")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime voucherRedeemEndTime;
    
    @ApiModelProperty("原订单号")
    private String originalOrder;
    
    @ApiModelProperty("接收优惠券邮件地址")
    private String email;
    
    /**
     * Page defaults to 1 and size to 10 when the request omits them. As int fields, they can never
     * be null.
     */
    @ApiModelProperty("当前页，默认为第1页")
    private int currentPage = 1;
    
    @ApiModelProperty("每页记录数，默认每页10个")
    private int pageSize = 10;
}
