/*
 * Carries a BaggageData row out to callers with the same columns, except that source has no field
 * here and providerName is added, which has no column in BaggageData.
 */
package com.pribedor.airytrip.baggage.resp;

import com.pribedor.airytrip.baggage.req.BaggageInfo;
import com.pribedor.airytrip.baggage.req.RangeTimeNew;
import com.pribedor.airytrip.enums.BaggageTypeEnum;
import com.pribedor.airytrip.enums.DatasourceEnum;
import com.pribedor.airytrip.enums.MethodOfWeighingEnum;
import com.pribedor.airytrip.enums.StatusEnum;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

/**
 * A baggage rule as listed: stored codes and JSON columns turned back into enums and lists.
 */
@Data
public class BaggageResp implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    private String policyId;
    private String airline;
    private String from;
    private String to;
    /**
     * transfer stays plain text here, unlike the JSON columns that become typed lists.
     */
    private String transfer;
    private BaggageTypeEnum type;
    private StatusEnum status;
    private DatasourceEnum dataSources;
    private MethodOfWeighingEnum way;
    private String currency;
    private List<BaggageInfo> baggageInfo;
    /**
     * longValue, wide and high are bare integers, and this class holds no unit for them.
     */
    private Integer longValue;
    private Integer wide;
    private Integer high;
    private String admin;
    private String cabin;
    private String fareBasis;
    private String bId;
    private String displayNumber;
    private String providerName;
    /**
     * Each range is RangeTimeNew with begin and end as text, not the LocalDateTime pair of
     * RangeTime.
     */
    private List<RangeTimeNew> saleDate;
    private List<RangeTimeNew> travelDate;
    /**
     * Both exclude lists are parsed from the JSON text columns of the same names in BaggageData.
     */
    private List<String> depExcludeCodes;
    private List<String> arrExcludeCodes;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
