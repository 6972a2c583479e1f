/*
 * One priced entry of a seat selection rule: an enum type, a BigDecimal amount and its currency
 * text, shared by the request and response classes.
 */
package com.pribedor.airytrip.checkin.req;

import com.pribedor.airytrip.enums.CheckInSeatSelectionTypeEnum;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
public class PriceInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private CheckInSeatSelectionTypeEnum type;
    private BigDecimal price;
    private String currency;
}
