// Stand-in for the infra service API (not available here): lookup of an airline by its code.
package com.pribedor.infra.req;

import lombok.Data;

import java.io.Serializable;

@Data
public class InfraAirlineReq implements Serializable {
    private String airlineCode;
    private String lang;
}
