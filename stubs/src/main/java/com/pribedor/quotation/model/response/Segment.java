// Stand-in for the quotation system (not available here): one flight segment.
package com.pribedor.quotation.model.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class Segment implements Serializable {
    private String segmentId, marketingFlightNo, operatingFlightNo, duration;
    private String depCityCode, depCityName, depAirportCode, depAirportName, depDateTime;
    private String arrCityCode, arrCityName, arrAirportCode, arrAirportName, arrDateTime;
}
