// Stand-in for the infra service API (not available here): country, city and airport data of one airport.
package com.pribedor.infra.resp;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CountryCityAirportCodeInfo implements Serializable {
    private String airportCode;
    private String cityCode;
    private String cityName;
    private String countryCode;
    private String timeZone;
}
