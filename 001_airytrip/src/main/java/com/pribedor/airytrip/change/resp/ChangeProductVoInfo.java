/*
 * Holds one change product order for a response: its order and supplier numbers, offer type,
 * supplier, status, passengers, journey, change details, prices, remarks, payment records and a
 * payment URL. Lombok @Data generates the getters, setters, equals, hashCode and toString, and the
 * Swagger annotations only document the fields.
 */
package com.pribedor.airytrip.change.resp;

import com.pribedor.airytrip.order.resp.PassengerDetails;
import com.pribedor.airytrip.pojo.payment.PaymentDetailInfoRes;
import com.pribedor.airytrip.vo.reschedule.RemarkInfoVO;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

@Data
public class ChangeProductVoInfo {

    @ApiModelProperty(value="改期产品单号")
    private String changeProductOrderNo;

    @ApiModelProperty(value="改期供应单号")
    private String changeProductSupplierOrderNo;

    @ApiModelProperty(value="改期供应单号")
    private String offerType;

    @ApiModelProperty(value="改期供应单号")
    private String supplierName;

    @ApiModelProperty(value="订单状态")
    private Integer orderStatus;

    @ApiModelProperty(value="Passenger Details")
    private List<PassengerDetails> passengerDetails;

    @ApiModelProperty(value="Journey Info")
    private ChangeDetailsJourney journeyInfo;

    @ApiModelProperty(value="Change Details")
    private List<FeeFlightProductDetails> changeDetails;

    @ApiModelProperty(value="Price Info")
    private ChangeDetailPriceInfoVo priceInfo;

    @ApiModelProperty(value="Remark Info")
    private List<RemarkInfoVO> remarkInfo;

    /**
     * Because the field name starts with a capital letter, Lombok generates
     * getPaymentDetailInfoList and setPaymentDetailInfoList for it.
     */
    @ApiModelProperty(value="transactionInfos")
    private List<PaymentDetailInfoRes> PaymentDetailInfoList;

    private String paymentUrl;
}
