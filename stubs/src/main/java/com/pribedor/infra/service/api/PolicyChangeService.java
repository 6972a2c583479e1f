// Stand-in for the infra service API (not available here): Dubbo service that reloads currency policies after they change.
package com.pribedor.infra.service.api;

import com.pribedor.infra.InfraResult;

import java.util.List;

public interface PolicyChangeService {
    InfraResult<Void> refreshCurrencyPolicy(List<Long> policyIds, List<String> removedCids);
}
