// Stand-in for the provider aggregator (not available here): a GloryHoliday carry-on baggage policy; its size comes as checkedBaggage.
package com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CarryOnBaggageBagPolicy extends BagPolicy {
    private BaggageSize checkedBaggage;
}
