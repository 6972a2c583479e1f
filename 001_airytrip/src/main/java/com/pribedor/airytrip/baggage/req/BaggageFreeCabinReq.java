/*
 * Carries a request describing a free baggage allowance for an airline and cabin class: piece
 * count, size limits per dimension and in total, total weight, baggage type, source, status and
 * remark, with routes held as a list of route request objects. Lombok's @Data generates accessors,
 * equals, hashCode and toString. Sizes and weights are bare Integers, so each must be read with
 * its separate unit string.
 */
package com.pribedor.airytrip.baggage.req;

import com.pribedor.airytrip.enums.BaggageTypeEnum;
import com.pribedor.airytrip.enums.CabinClassEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 行李-免费仓位
 * </p>
 */
@Data
public class BaggageFreeCabinReq implements Serializable {

    /**
     * Fixed, so Java serialization keeps accepting stored instances after fields change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 行李-免费仓位ID
     */
    private Long id;

    /**
     * 航司代码
     */
    private String airline;

    /**
     * 航线
     */
    private List<BaggageFreeCabinRouteReq> route;

    /**
     * 件数
     */
    private Integer piece;

    /**
     * 尺寸-高
     */
    private Integer dimensionHeight;

    /**
     * 尺寸-宽
     */
    private Integer dimensionWidth;

    /**
     * 尺寸-深
     */
    private Integer dimensionDepth;

    /**
     * 尺寸-总
     */
    private Integer dimensionTotal;

    /**
     * 尺寸-总单位
     */
    private String dimensionTotalUnit;

    /**
     * 尺寸-单位
     */
    private String dimensionUnit;

    /**
     * 重量-总
     */
    private Integer weightTotal;

    /**
     * 重量-单位
     */
    private String weightUnit;

    /**
     * 行李类型
     */
    private BaggageTypeEnum type;

    /**
     * 仓位等级
     */
    private CabinClassEnum cabinClass;

    /**
     * 来源
     */
    private String source;

    /**
     * 状态
     */
    private StatusEnum status;

    /**
     * 备注
     */
    private String remark;
}
