/*
 * Serializable per-ticket response holding a name and its segments, with chained Lombok setters.
 */
package com.pribedor.airytrip.order.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

@Data
@ApiModel(value = "TicketInfo", description = "TicketInfo")
@Accessors(chain = true)
public class TicketInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;

	@ApiModelProperty(value = "Name")
	private String name;

	/**
	 * Starts as an empty LinkedHashMap, so segments iterate in insertion order and a fresh object
	 * yields an empty map rather than null.
	 */
	@ApiModelProperty(value = "Segments-航段信息")
	private Map<String,SegmentInfo> segments = new LinkedHashMap<>();

}
