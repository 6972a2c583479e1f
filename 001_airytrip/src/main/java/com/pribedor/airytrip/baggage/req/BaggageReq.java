/*
 * Holds the fields of one baggage request as a mutable, serializable bean. Lombok's @Data
 * generates the getters, setters, equals, hashCode and toString, so every field below is read and
 * written through generated accessors and counts toward equality.
 */
package com.pribedor.airytrip.baggage.req;

import com.pribedor.airytrip.enums.BaggageTypeEnum;
import com.pribedor.airytrip.enums.DatasourceEnum;
import com.pribedor.airytrip.enums.MethodOfWeighingEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class BaggageReq implements Serializable {
    /**
     * Fixed at 1 so that serialized instances stay readable after recompiling; changing it makes
     * Java serialization reject data written earlier.
     */
    private static final long serialVersionUID = 1L;

    private Long id;
    private String policyId;
    private String airline;
    private String from;
    private String to;
    private String reqFrom;
    private String reqTo;
    private String transfer;
    private BaggageTypeEnum type;
    private StatusEnum status;
    private String reqFromCityName;
    private String reqToCityName;
    private DatasourceEnum dataSources;
    private MethodOfWeighingEnum way;
    private String currency;
    /**
     * No list field is initialised here, so each one stays null until a setter assigns it, and
     * callers must handle null.
     */
    private List<BaggageInfo> baggageInfo;
    private Integer longValue;
    private Integer wide;
    private Integer high;
    private String admin;
    private String operationType;
    private String cabin;
    private String fareBasis;
    private String bId;
    private String displayNumber;
    private List<RangeTimeNew> saleDate;
    private List<RangeTimeNew> travelDate;
    private List<String> depExcludeCodes;
    private List<String> arrExcludeCodes;

}
