// Stand-in for the notification service API (not available here): request to mail a customer the order status of one order.
package com.pribedor.notification.model;

import com.pribedor.notification.model.enums.SiteType;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
public class OrderStatusTemplateRequest implements Serializable {
    private SiteType siteType;
    private String orderNo;
    private String email;
    private String sendEmailUser;

    public OrderStatusTemplateRequest(SiteType siteType, String orderNo, String email) {
        this.siteType = siteType;
        this.orderNo = orderNo;
        this.email = email;
    }
}
