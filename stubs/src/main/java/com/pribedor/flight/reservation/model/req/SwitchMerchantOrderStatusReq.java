// Stand-in for the flight reservation service API (not available here): status switch of an ancillary merchant order.
package com.pribedor.flight.reservation.model.req;

import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;
import lombok.Data;

import java.io.Serializable;

@Data
public class SwitchMerchantOrderStatusReq implements Serializable {
    private String orderNo;
    private String ancillaryMerchantOrderNo;
    private String ancillaryProduct;
    private OrderStatusEnum status;
}
