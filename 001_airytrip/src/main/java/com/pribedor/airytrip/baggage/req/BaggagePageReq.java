package com.pribedor.airytrip.baggage.req;

import com.pribedor.airytrip.enums.BaggageTypeEnum;
import com.pribedor.airytrip.enums.DatasourceEnum;
import com.pribedor.airytrip.enums.StatusEnum;

import java.io.Serializable;

import lombok.Data;

/**
 * Page and filters of the baggage rule list; a null filter is left out.
 */
@Data
public class BaggagePageReq implements Serializable {
    private static final long serialVersionUID = 1L;
    private int pageNum = 1;
    private int pageSize = 10;
    private String policyId;
    private String airline;
    private String from;
    private String to;
    private BaggageTypeEnum type;
    private StatusEnum status;
    private DatasourceEnum dataSources;
    private String displayNumber;
}
