// Stand-in for the infra service API (not available here): country, city and airport codes of one airport.
package com.pribedor.infra.client.ccap;

import lombok.Data;

import java.io.Serializable;

@Data
public class Ccap implements Serializable {
    private String airportCode;
    private String cityCode;
    private String countryCode;
    private String timeZone;
}
