// Stand-in for the infra CcapService (not available here): country, city and airport lookups from a small in-code table.
package stubs.provider;

import com.pribedor.infra.InfraResult;
import com.pribedor.infra.req.CountryCityAirportCodeReq;
import com.pribedor.infra.resp.CcapCountryData;
import com.pribedor.infra.resp.CountryCityAirportCodeInfo;
import com.pribedor.infra.service.api.CcapService;
import org.apache.dubbo.config.annotation.DubboService;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@DubboService(version = "1.0.0")
public class CcapServiceStandIn implements CcapService {
    private static final List<CountryCityAirportCodeInfo> AIRPORTS = Stream.of(
            "PEK BJS Beijing CN Asia/Shanghai", "PVG SHA Shanghai CN Asia/Shanghai", "CAN CAN Guangzhou CN Asia/Shanghai",
            "HKG HKG Hong_Kong HK Asia/Hong_Kong", "SIN SIN Singapore SG Asia/Singapore", "NRT TYO Tokyo JP Asia/Tokyo",
            "DXB DXB Dubai AE Asia/Dubai", "LHR LON London GB Europe/London", "CDG PAR Paris FR Europe/Paris",
            "FRA FRA Frankfurt DE Europe/Berlin", "JFK NYC New_York US America/New_York",
            "LAX LAX Los_Angeles US America/Los_Angeles", "YYZ YTO Toronto CA America/Toronto", "SYD SYD Sydney AU Australia/Sydney")
            .map(s -> s.split(" "))
            .map(a -> new CountryCityAirportCodeInfo(a[0], a[1], a[2].replace('_', ' '), a[3], a[4]))
            .collect(Collectors.toList());

    private static final List<CcapCountryData> COUNTRIES = Stream.of(
            "CN 86 China 中国", "HK 852 Hong_Kong 中国香港", "SG 65 Singapore 新加坡", "JP 81 Japan 日本",
            "AE 971 United_Arab_Emirates 阿联酋", "GB 44 United_Kingdom 英国", "FR 33 France 法国", "DE 49 Germany 德国",
            "US 1 United_States 美国", "CA 1 Canada 加拿大", "AU 61 Australia 澳大利亚")
            .map(s -> s.split(" "))
            .map(a -> new CcapCountryData(a[0], a[1], Map.of("en", a[2].replace('_', ' '), "zh", a[3])))
            .collect(Collectors.toList());

    @Override
    public InfraResult<List<CountryCityAirportCodeInfo>> getCodeDetail(CountryCityAirportCodeReq req) {
        String code = req == null || req.getAirportCode() == null ? "" : req.getAirportCode().trim().toUpperCase();
        List<CountryCityAirportCodeInfo> found = AIRPORTS.stream()
                .filter(a -> a.getAirportCode().equals(code)
                        || req.isAllFind() && (a.getCityCode().equals(code) || a.getCountryCode().equals(code)))
                .collect(Collectors.toList());
        return found.isEmpty() ? InfraResult.error("no airport for code " + code) : InfraResult.success(found);
    }

    @Override
    public InfraResult<List<CcapCountryData>> getCountryData() {
        return InfraResult.success(COUNTRIES);
    }
}
