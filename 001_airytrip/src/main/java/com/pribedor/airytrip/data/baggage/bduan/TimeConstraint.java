/*
 * Serializable holder for a list of RangeTime entries; Java serialization of it also needs each
 * element to be serializable.
 */
package com.pribedor.airytrip.data.baggage.bduan;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class TimeConstraint implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<RangeTime> includeDates;
}
