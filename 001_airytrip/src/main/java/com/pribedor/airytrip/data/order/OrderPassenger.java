/*
 * Entity for order_passenger: one traveller (passengerId) of an order. It holds name, gender,
 * document type, number and expiry, birthday and countryCode, plus a per-passenger orderPrice and
 * orderTax in a single currency.
 */
package com.pribedor.airytrip.data.order;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.time.LocalDate;
import lombok.Data;
import java.math.BigDecimal;

@Data
@TableName("order_passenger")
public class OrderPassenger {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String passengerType;
    private String passengerId;
    private String firstName;
    private String lastName;
    private String passengerGender;
    private String cardType;
    private String cardNo;
    /**
     * cardExpired is a String while birthday is a LocalDate, so expiry comparisons need
     * cardExpired parsed first.
     */
    private String cardExpired;
    private String bizNo;
    private LocalDate birthday;
    private String countryCode;
    private String orderNo;
    private String passengerFrontNo;
    private Integer paxIdMod;
    private BigDecimal orderPrice;
    private BigDecimal orderTax;
    private String currency;
}
