// Stand-in for the infra service API (not available here): Dubbo airline service.
package com.pribedor.infra.service.api;

import com.pribedor.infra.InfraResult;
import com.pribedor.infra.req.InfraAirlineReq;
import com.pribedor.infra.resp.InfraAirlineRes;

public interface AirlineService {
    InfraResult<InfraAirlineRes> getAirline(InfraAirlineReq req);
}
