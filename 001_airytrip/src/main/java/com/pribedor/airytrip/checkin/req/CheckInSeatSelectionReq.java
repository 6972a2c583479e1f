/*
 * Create or update input of a check-in seat selection rule, with air and type as text, a status
 * enum and a list of priced entries.
 */
package com.pribedor.airytrip.checkin.req;

import com.pribedor.airytrip.enums.StatusEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class CheckInSeatSelectionReq implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    private String air;
    private String type;
    private List<PriceInfo> price;
    private StatusEnum status;
}
