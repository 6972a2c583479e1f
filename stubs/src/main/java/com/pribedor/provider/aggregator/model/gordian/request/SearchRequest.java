// Stand-in for the provider aggregator (not available here): starts a Gordian ancillary search.
package com.pribedor.provider.aggregator.model.gordian.request;

import com.pribedor.provider.aggregator.model.gordian.Seat;
import lombok.Data;

import java.io.Serializable;

@Data
public class SearchRequest implements Serializable {
    private Seat seat;
}
