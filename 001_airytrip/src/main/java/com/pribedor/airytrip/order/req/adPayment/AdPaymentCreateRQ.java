/*
 * Request to create an ad-hoc payment: the charged price and currency, the payer's name and
 * contact details, and the supplier's price in its own currency.
 */
package com.pribedor.airytrip.order.req.adPayment;

import java.math.BigDecimal;
import lombok.Data;

@Data
public class AdPaymentCreateRQ {
    /**
     * An Integer, although order numbers elsewhere in this code are strings.
     */
    private Integer existOrderNo;
    private String brand;
    private BigDecimal price;
    private String currency;
    private String firstName;
    private String lastName;
    private String email;
    private String areaCode;
    private String nationality;
    private String phone;
    private String remark;
    private String userOrder;
    private String productType;
    private String supplier;
    private String supplierCurrency;
    private BigDecimal supplierPrice;
}
