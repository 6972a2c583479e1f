/*
 * Holds a flight's supplier and segment list plus departure, arrival and duration, all kept as
 * strings.
 */
package com.pribedor.airytrip.pojo.flightSearch;

import com.gloryfares.framework.core.runtime.BaseModel;

import lombok.Data;

import java.util.List;

@Data
public class FlightParam extends BaseModel {

	private String supplier;

	private List<Segment> segments;

	private String depDateTime;
	private String arrDateTime;
	private String duration;
}
