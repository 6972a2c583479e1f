/*
 * Groups Penalty rules under one passenger type and its segments, which are kept as one string.
 * Lombok setters return this for chaining.
 */
package com.pribedor.airytrip.order.basic;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;

@Data
@ApiModel(value = "PenaltyWithSegment", description = "PenaltyWithSegment")
@Accessors(chain = true)
public class PenaltyWithSegment {

    private String passengerType;

    private List<Penalty> penalties;

    private String segments;

}
