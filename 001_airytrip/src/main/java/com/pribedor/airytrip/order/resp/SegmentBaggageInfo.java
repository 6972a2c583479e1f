/*
 * Holds a baggage type with weights keyed by string. The map starts as a LinkedHashMap, so entries
 * keep insertion order and callers can add to it without a null check.
 */
package com.pribedor.airytrip.order.resp;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

@ApiModel(value = "SegmentBaggageInfo", description = "SegmentBaggageInfo")
public class SegmentBaggageInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String baggageType;
    private Map<String, String> baggageWeight = new LinkedHashMap<>();

    public String getBaggageType() {
        return baggageType;
    }

    public void setBaggageType(String baggageType) {
        this.baggageType = baggageType;
    }

    public Map<String, String> getBaggageWeight() {
        return baggageWeight;
    }

    /**
     * Stores the given map itself in place of the default, so passing null makes the getter return
     * null.
     */
    public void setBaggageWeight(Map<String, String> baggageWeight) {
        this.baggageWeight = baggageWeight;
    }
}
