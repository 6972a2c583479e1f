// Stand-in for the infra service API (not available here): lookup of an airport code (with allFind also city and country codes).
package com.pribedor.infra.req;

import lombok.Data;

import java.io.Serializable;

@Data
public class CountryCityAirportCodeReq implements Serializable {
    private String airportCode;
    private String lang;
    private boolean allFind;
}
