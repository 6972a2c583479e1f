/*
 * Carries the PNR, air PNR, ticket number and supplier for one segment, with Lombok generating
 * getters, chained setters that return this, equals, hashCode and toString.
 */
package com.pribedor.airytrip.order.resp;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;

@Data
@Accessors(chain = true)
public class SegmentInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * air-pnr
     */
    private String airPnr;
    /**
     * pnr
     */
    private String pnr;
    /**
     * ticketNo
     */
    private String ticketNo;
    /**
     * supplier
     */
    private String supplier;
}
