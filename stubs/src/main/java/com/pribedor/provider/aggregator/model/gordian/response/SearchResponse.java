// Stand-in for the provider aggregator (not available here): the id of a started Gordian search.
package com.pribedor.provider.aggregator.model.gordian.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class SearchResponse implements Serializable {
    private String searchId;
}
