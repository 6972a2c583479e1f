/*
 * Paging and filters for the check-in seat selection list, defaulting to the first page of ten
 * rows; status is a raw Integer here.
 */
package com.pribedor.airytrip.checkin.req;

import lombok.Data;

import java.io.Serializable;

@Data
public class CheckInSeatSelectionPageReq implements Serializable {
    private static final long serialVersionUID = 1L;
    private String air;
    private String type;
    private Integer status;
    private int pageNum = 1;
    private int pageSize = 10;
}
