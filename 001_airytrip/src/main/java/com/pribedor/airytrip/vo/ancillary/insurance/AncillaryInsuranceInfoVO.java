/*
 * Holds one platform insurance order as plain data, nesting shared ancillary types for detail,
 * cost and profit, journey, passenger and financial data. Lombok @Data generates the accessors,
 * equals, hashCode and toString, and Swagger annotations describe each field in the API docs.
 */
package com.pribedor.airytrip.vo.ancillary.insurance;

import com.google.common.collect.Lists;
import com.pribedor.airytrip.vo.ancillary.FinancialInfo;
import com.pribedor.airytrip.vo.ancillary.PassengerInfo;
import com.pribedor.airytrip.vo.ancillary.ancillaryInfo.AncillaryInfo;
import com.pribedor.airytrip.vo.ancillary.costProfitInfo.AncillaryCostProfitInfo;
import com.pribedor.airytrip.vo.ancillary.journeyInfo.JourneyDetailInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
@ApiModel("辅营保险-平台订单")
public class AncillaryInsuranceInfoVO {

      @ApiModelProperty("保险单号")
      private String insuranceOrderNo;
      @ApiModelProperty("保险产品类型")
      private String insuranceProductType;
      @ApiModelProperty("订单状态")
      private String status;
      /**
       * Kept as a String, so no numeric format or scale is enforced here.
       */
      @ApiModelProperty("支付金额")
      private String totalPromotionPrice;
      @ApiModelProperty("支付币种")
      private String currency;
      @ApiModelProperty("辅营保险信息")
      private List<AncillaryInfo> insuranceDetailInfoList;

      @ApiModelProperty("成本利润信息")
      private AncillaryCostProfitInfo ancillaryInsuranceCostProfitInfo;

      @ApiModelProperty("行程信息")
      private List<JourneyDetailInfo> journeyInfoList;

      @ApiModelProperty("乘客信息")
      private PassengerInfo passengerInfo;

      /**
       * Starts as an empty mutable list, unlike the other lists, so callers can add to it without
       * a null check; a setter can still replace it with null.
       */
      @ApiModelProperty("财务信息")
      private List<FinancialInfo> financialInfoList = Lists.newArrayList();

      @ApiModelProperty("创建时间")
      private String createTime;

      @ApiModelProperty("支付时间")
      private String payTime;

      @ApiModelProperty("出票时间")
      private String issueTime;

      @ApiModelProperty("渠道")
      private String channel;
}
