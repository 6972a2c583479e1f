package com.pribedor.airytrip.data.checkin;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Body of the c_seatMapPolicy message: the policies changed and the change type (add, update, delete).
 */
@Data
@Accessors(chain = true)
public class SeatMapMessage {
    private List<SeatMapPolicy> seatMapPolicyList;
    private String type;
}
