/*
 * Carries a reference trace id and a list of offer ids; Lombok supplies the builder, both
 * constructors and the accessors.
 */
package com.pribedor.airytrip.pojo.flightSearch;

import com.gloryfares.framework.core.runtime.BaseModel;

import io.swagger.annotations.ApiModel;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@ApiModel("offer-detail-self")
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class FlightSearchDetailReq extends BaseModel {

	private String refTraceId;
	private List<String> offerIds;
}
