package com.pribedor.airytrip.baggage.req;

import lombok.Data;

import java.io.Serializable;

/**
 * A date range given as begin and end text.
 */
@Data
public class RangeTimeNew implements Serializable {
    private String begin;
    private String end;
}
