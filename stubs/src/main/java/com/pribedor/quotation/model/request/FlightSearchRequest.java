// Stand-in for the quotation system (not available here): a flight search request.
package com.pribedor.quotation.model.request;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class FlightSearchRequest implements Serializable {
    private Integer adtNum;
    private Integer chdNum;
    private Integer infNum;
    private String currency;
    private String cabinGrade;
    private Integer tripType;
    private List<Route> routes;
}
