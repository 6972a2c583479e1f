// Stand-in for the flight reservation service API (not available here): status change of an order, sent to the ancillary side.
package com.pribedor.flight.reservation.model.req;

import com.pribedor.flight.reservation.model.enums.OrderStatusEnum;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

@Data
public class AncillaryOrderReq implements Serializable {
    private String orderNo;
    private OrderStatusEnum status;
    private LocalDateTime statusAlterTime;
}
