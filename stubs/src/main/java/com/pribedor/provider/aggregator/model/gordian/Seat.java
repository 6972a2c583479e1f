// Stand-in for the provider aggregator (not available here): the seat part of a Gordian search.
package com.pribedor.provider.aggregator.model.gordian;

import lombok.Data;

import java.io.Serializable;

@Data
public class Seat implements Serializable {
    private Boolean search;
    private Markup markup;
}
