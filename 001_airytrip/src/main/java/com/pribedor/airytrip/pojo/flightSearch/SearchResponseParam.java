/*
 * Carries a flight-search result: the list of solutions, a trace id for the search, journey
 * details, and supplier and meta on/off and traffic-control settings, with Lombok-generated
 * accessors, builder and constructors.
 */
package com.pribedor.airytrip.pojo.flightSearch;

import com.gloryfares.framework.core.runtime.BaseModel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class SearchResponseParam extends BaseModel {
    private List<SolutionParam> solutions;

    private String searchRefTraceId;

    private JourneyDetail journeyDetail;

    private MetaTrafficControl metaTrafficControl;

    private SupplierOnOff supplierOnOff;

    private MetaSupplierOnOff metaSupplierOnOff;

    private MetaOnOff metaOnOff;
}
