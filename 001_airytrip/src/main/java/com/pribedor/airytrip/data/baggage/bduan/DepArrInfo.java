package com.pribedor.airytrip.data.baggage.bduan;

import java.io.Serializable;

import lombok.Data;

/**
 * A country or airport code of a GloryHoliday restriction.
 */
@Data
public class DepArrInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
}
