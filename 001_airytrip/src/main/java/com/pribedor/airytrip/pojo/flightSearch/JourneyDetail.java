/*
 * Pairs two Long values, joutney and offer, in a Lombok data class built by builder or either
 * constructor.
 */
package com.pribedor.airytrip.pojo.flightSearch;

import com.gloryfares.framework.core.runtime.BaseModel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class JourneyDetail extends BaseModel {

    private Long joutney;

    private Long offer;

}
