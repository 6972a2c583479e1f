package com.pribedor.airytrip.baggage.req;

import java.io.Serializable;

import lombok.Data;

/**
 * One route of a free cabin baggage rule.
 */
@Data
public class BaggageFreeCabinRouteReq implements Serializable {
    private static final long serialVersionUID = 1L;
    private String from;
    private String to;
}
