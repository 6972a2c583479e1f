package com.pribedor.airytrip.baggage.req;

import com.pribedor.airytrip.enums.BaggageTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;

import java.io.Serializable;

import lombok.Data;

/**
 * Page and filters of the seasonal baggage list; a null filter is left out.
 */
@Data
public class SeasonalBaggagePageReq implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer pageNum = 1;
    private Integer pageSize = 10;
    private String airline;
    private BaggageTypeEnum type;
    private StatusEnum status;
}
