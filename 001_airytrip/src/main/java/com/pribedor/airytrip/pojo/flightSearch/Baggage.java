package com.pribedor.airytrip.pojo.flightSearch;

import com.gloryfares.framework.core.runtime.BaseModel;

import java.util.List;
import java.util.Map;

import lombok.Data;

/** Baggage allowance of one passenger type: one row per baggage kind, keyed "Type" and by route. */
@Data
public class Baggage extends BaseModel {
    private String passengerType;
    private List<Map<String, String>> details;
}
