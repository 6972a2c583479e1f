/*
 * Mutable holder grouping one trip direction's segment details with its flight sequence.
 */
package com.pribedor.airytrip.change.resp;

import lombok.Data;

import java.util.List;

@Data
public class ChangeProductDetails {

    private String tripType;

    private List<ChangeProductSegmentDetails> segmentInfoDetails;

    private Integer flightSequence;
}
