package com.pribedor.airytrip.baggage.req;

import com.pribedor.airytrip.enums.BaggageTypeEnum;
import com.pribedor.airytrip.enums.CabinClassEnum;
import com.pribedor.airytrip.enums.StatusEnum;

import java.io.Serializable;

import lombok.Data;

/**
 * Page and filters of the free cabin baggage list; a null filter is left out.
 */
@Data
public class BaggageFreeCabinPageReq implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer pageNum = 1;
    private Integer pageSize = 10;
    private String airline;
    private CabinClassEnum cabinClass;
    private BaggageTypeEnum type;
    private StatusEnum status;
}
