// Stand-in for the quotation system (not available here): baggage product package: pre-sold baggage per segment and passenger type.
package com.pribedor.quotation.model.productpackage;

import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Getter
@Setter
public class ProductPackageBaggage extends RecordProductPackagePolicy {
    private List<ProductPackageSegmentBaggage> packageSegmentBaggageList;
}
