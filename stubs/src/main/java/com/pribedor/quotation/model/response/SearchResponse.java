// Stand-in for the quotation system (not available here): a flight search result.
package com.pribedor.quotation.model.response;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class SearchResponse implements Serializable {
    private String searchRefTraceId;
    private List<Solution> solutions;
    private List<Flight> flights;
    private List<Segment> segments;
    private List<Services> services;
}
