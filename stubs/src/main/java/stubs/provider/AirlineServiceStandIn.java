// Stand-in for the infra AirlineService (not available here): airline lookups from a small in-code table.
package stubs.provider;

import com.pribedor.infra.InfraResult;
import com.pribedor.infra.req.InfraAirlineReq;
import com.pribedor.infra.resp.InfraAirlineRes;
import com.pribedor.infra.service.api.AirlineService;
import org.apache.dubbo.config.annotation.DubboService;

import java.util.Map;

@DubboService(version = "1.0.0")
public class AirlineServiceStandIn implements AirlineService {
    private static final Map<String, String> AIRLINES = Map.ofEntries(
            Map.entry("CA", "Air China"), Map.entry("MU", "China Eastern Airlines"), Map.entry("CZ", "China Southern Airlines"),
            Map.entry("CX", "Cathay Pacific"), Map.entry("SQ", "Singapore Airlines"), Map.entry("NH", "All Nippon Airways"),
            Map.entry("EK", "Emirates"), Map.entry("BA", "British Airways"), Map.entry("AF", "Air France"),
            Map.entry("LH", "Lufthansa"), Map.entry("AA", "American Airlines"), Map.entry("UA", "United Airlines"),
            Map.entry("QF", "Qantas"));

    @Override
    public InfraResult<InfraAirlineRes> getAirline(InfraAirlineReq req) {
        String code = req == null || req.getAirlineCode() == null ? "" : req.getAirlineCode().trim().toUpperCase();
        String name = AIRLINES.get(code);
        return name == null ? InfraResult.error("no airline for code " + code) : InfraResult.success(new InfraAirlineRes(name));
    }
}
