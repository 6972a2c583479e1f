package com.pribedor.airytrip.baggage.req;

import com.pribedor.airytrip.enums.BaggageTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;

import java.io.Serializable;

import lombok.Data;

/**
 * Seasonal baggage: an airline whose baggage allowance changes with the season.
 */
@Data
public class SeasonalBaggageReq implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    private String airline;
    private BaggageTypeEnum type;
    private StatusEnum status;
    private String remark;
}
