/*
 * Builds a display record for one passenger's check-in seat purchase on one flight segment. It can
 * be built from a customer order item with its parent order, or from a merchant item with its
 * parent merchant order. Both constructors copy the segment, the passenger and the seat type, join
 * the seat row and column, check the item type against the enum, and parse the stored rule JSON
 * into a map. Currency always comes from the parent order. Only the merchant path fills the status
 * and swaps a missing price for zero.
 */
package com.pribedor.airytrip.vo.ancillary.checkInSeat;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrder;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.CheckinSeatOrderItem;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.MerchantCheckinSeatItem;
import com.pribedor.airytrip.entity.ancillary.checkInSeat.MerchantCheckinSeatOrder;
import com.pribedor.flight.reservation.model.enums.CheckinSeatTypeEnum;
import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

@Data
@ApiModel("值机选座详细信息")
public class CheckInSeatDetailInfo {

    @ApiModelProperty("值机选座航段号")
    private String segmentNo;

    @ApiModelProperty("起飞到达机场-目前不用做映射")
    private String dep2arrAirport;

    @ApiModelProperty("乘客号")
    private String passengerNo;

    @ApiModelProperty("乘客姓名")
    private String passengerName;

    @ApiModelProperty("值机选座类型")
    private String checkinSeatItemType;

    @ApiModelProperty("选座类型")
    private String seatItemTypeName;

    @ApiModelProperty("选座详情")
    private String seatDetail;

    @ApiModelProperty("值机选座详细信息")
    private Map<String, String> checkInSeatDetailMap;

    @ApiModelProperty("子订单状态")
    private String status;

    @ApiModelProperty("支付价格")
    private BigDecimal amount;

    @ApiModelProperty("支付币种")
    private String currency;

    @ApiModelProperty("订单金额")
    private BigDecimal orderAmount;

    @ApiModelProperty("订单币种")
    private String orderCurrency;

    public CheckInSeatDetailInfo(CheckinSeatOrderItem checkinSeatOrderItem, CheckinSeatOrder checkinSeatOrder) {
        this.segmentNo = checkinSeatOrderItem.getSegmentNo();
        this.passengerNo = checkinSeatOrderItem.getPassengerNo();
        this.seatItemTypeName = checkinSeatOrderItem.getSeatType();
        // A null row or column counts as empty text, so row "12" and column "A" give "12A", and
        // both null give "".
        this.seatDetail = Optional.ofNullable(checkinSeatOrderItem.getSeatMapRow()).orElse("") + Optional.ofNullable(checkinSeatOrderItem.getSeatMapColumn()).orElse("");
        // valueOf fails with an exception when the stored type matches no constant name, and
        // name() returns that same string, so this line only checks the value.
        this.checkinSeatItemType = CheckinSeatTypeEnum.valueOf(checkinSeatOrderItem.getCheckinSeatItemType()).name();
        this.checkInSeatDetailMap = JSONObject.parseObject(checkinSeatOrderItem.getRuleDetailMap(), Map.class);
        // On the customer path, the sale price is the amount and the status is left unset.
        this.amount = checkinSeatOrderItem.getSalePrice();
        this.currency = checkinSeatOrder.getCurrency();
    }

    public CheckInSeatDetailInfo(MerchantCheckinSeatItem merchantCheckinSeatItem, MerchantCheckinSeatOrder merchantCheckinSeatOrder) {
        this.segmentNo = merchantCheckinSeatItem.getSegmentNo();
        this.passengerNo = merchantCheckinSeatItem.getPassengerNo();
        this.seatItemTypeName = merchantCheckinSeatItem.getSeatType();
        this.seatDetail = Optional.ofNullable(merchantCheckinSeatItem.getSeatMapRow()).orElse("") + Optional.ofNullable(merchantCheckinSeatItem.getSeatMapColumn()).orElse("");
        this.checkinSeatItemType = CheckinSeatTypeEnum.valueOf(merchantCheckinSeatItem.getCheckinSeatItemType()).name();
        this.checkInSeatDetailMap = JSONObject.parseObject(merchantCheckinSeatItem.getRuleDetailMap(), Map.class);
        // The supplier status code is turned into the matching order status name.
        this.status = OrderStatusEnum.fromSupplierOrderCode(merchantCheckinSeatItem.getStatus()).name();
        BigDecimal toPrice = merchantCheckinSeatItem.getToPrice();
        // A missing price becomes zero, so on the merchant path the amount is never null.
        if (Objects.isNull(toPrice)) {
            toPrice = new BigDecimal(0);
        }
        this.amount = toPrice;
        this.currency = merchantCheckinSeatOrder.getCurrency();
    }
}
