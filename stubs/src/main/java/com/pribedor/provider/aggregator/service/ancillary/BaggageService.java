// Stand-in for the provider aggregator (not available here): the Dubbo service that reports GloryHoliday baggage policy changes.
package com.pribedor.provider.aggregator.service.ancillary;

import com.pribedor.provider.aggregator.model.ProviderResult;
import com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.GloryHolidayBaggageNoticeReq;
import com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.GloryHolidayBaggageNoticeResp;
import com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.GloryHolidayCarryOnBaggageNoticeResp;

public interface BaggageService {
    ProviderResult<GloryHolidayBaggageNoticeResp> gloryHolidayBaggageNotice(GloryHolidayBaggageNoticeReq request);

    ProviderResult<GloryHolidayCarryOnBaggageNoticeResp> gloryHolidayCarryOnBaggageNotice(GloryHolidayBaggageNoticeReq request);
}
