package com.pribedor.airytrip.data.baggage.bduan;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * Included and excluded codes of a departure, arrival or transfer restriction.
 */
@Data
public class DepArrRestrict implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<DepArrInfo> includeCodes;
    private List<DepArrInfo> excludeCodes;
}
