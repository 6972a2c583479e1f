// Stand-in for the infra service API (not available here): one airline.
package com.pribedor.infra.resp;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class InfraAirlineRes implements Serializable {
    private String airlineName;
}
