/*
 * Response form of a BaggageFreeCabin row, where the stored integer codes for cabinClass, type and
 * status appear as enums and the route JSON text appears as a list of from/to pairs.
 */
package com.pribedor.airytrip.baggage.resp;

import com.pribedor.airytrip.baggage.req.BaggageFreeCabinRouteReq;
import com.pribedor.airytrip.enums.BaggageTypeEnum;
import com.pribedor.airytrip.enums.CabinClassEnum;
import com.pribedor.airytrip.enums.StatusEnum;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

/**
 * A free cabin baggage rule as listed.
 */
@Data
public class BaggageFreeCabinResp implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    private String airline;
    /**
     * The elements are the request type BaggageFreeCabinRouteReq, so one row can hold several
     * routes and uses the same from/to shape as the request.
     */
    private List<BaggageFreeCabinRouteReq> route;
    private Integer piece;
    private Integer dimensionHeight;
    private Integer dimensionWidth;
    private Integer dimensionDepth;
    /**
     * The total dimension has its own unit in dimensionTotalUnit, kept apart from dimensionUnit.
     */
    private Integer dimensionTotal;
    private String dimensionTotalUnit;
    private String dimensionUnit;
    private Integer weightTotal;
    private String weightUnit;
    private BaggageTypeEnum type;
    private CabinClassEnum cabinClass;
    private String source;
    private StatusEnum status;
    private String remark;
    private String admin;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
