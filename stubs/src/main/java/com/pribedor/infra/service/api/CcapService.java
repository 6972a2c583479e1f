// Stand-in for the infra service API (not available here): Dubbo country/city/airport (ccap) service.
package com.pribedor.infra.service.api;

import com.pribedor.infra.InfraResult;
import com.pribedor.infra.req.CountryCityAirportCodeReq;
import com.pribedor.infra.resp.CcapCountryData;
import com.pribedor.infra.resp.CountryCityAirportCodeInfo;

import java.util.List;

public interface CcapService {
    InfraResult<List<CountryCityAirportCodeInfo>> getCodeDetail(CountryCityAirportCodeReq req);

    InfraResult<List<CcapCountryData>> getCountryData();
}
