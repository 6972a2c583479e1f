// Stand-in for the provider aggregator (not available here): a Gordian trip with its access token.
package com.pribedor.provider.aggregator.model.gordian.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class GordianGetTripResponse implements Serializable {
    private String tripId;
    private String tripAccessToken;
}
