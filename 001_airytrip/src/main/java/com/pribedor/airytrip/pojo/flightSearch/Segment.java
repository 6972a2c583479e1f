/*
 * Holds one flight leg: flight numbers, departure and arrival city and airport codes with names,
 * times and duration, all kept as strings. Lombok generates accessors, equals/hashCode, toString,
 * an all-args constructor, a no-args constructor and a builder.
 */
package com.pribedor.airytrip.pojo.flightSearch;

import com.gloryfares.framework.core.runtime.BaseModel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class Segment extends BaseModel {
    private String segmentId;
    private String marketingFlightNo;
    private String operatingFlightNo;
    private String depCityCode;
    private String depCityName;
    private String depAirportCode;
    private String depAirportName;
    /**
     * Date-times and duration stay unparsed strings, so this class enforces no format or ordering
     * between departure and arrival.
     */
    private String depDateTime;
    private String arrDateTime;
    private String arrCityCode;
    private String arrCityName;
    private String arrAirportCode;
    private String arrAirportName;
    private String duration;
}
