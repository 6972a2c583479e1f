// Stand-in for the infra PolicyChangeService (not available here): keeps which currency policies are loaded and which cids were dropped.
package stubs.provider;

import com.pribedor.infra.InfraResult;
import com.pribedor.infra.service.api.PolicyChangeService;
import org.apache.dubbo.config.annotation.DubboService;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@DubboService(version = "1.0.0")
public class PolicyChangeServiceStandIn implements PolicyChangeService {
    final Set<Long> loadedPolicyIds = ConcurrentHashMap.newKeySet();
    final Set<String> droppedCids = ConcurrentHashMap.newKeySet();

    @Override
    public InfraResult<Void> refreshCurrencyPolicy(List<Long> policyIds, List<String> removedCids) {
        if (removedCids != null) {
            droppedCids.addAll(removedCids);
        }
        if (policyIds != null) {
            loadedPolicyIds.addAll(policyIds);
        }
        return InfraResult.success(null);
    }
}
