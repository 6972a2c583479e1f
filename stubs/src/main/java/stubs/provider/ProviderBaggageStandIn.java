// Stand-in for the provider aggregator (not available here): reports the GloryHoliday baggage policies of a small route table as changed in the asked window, priced by the window's month.
package stubs.provider;

import com.pribedor.provider.aggregator.model.ProviderResult;
import com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.*;
import com.pribedor.provider.aggregator.service.ancillary.BaggageService;
import org.apache.dubbo.config.annotation.DubboService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

@DubboService(version = "1.0.0")
public class ProviderBaggageStandIn implements BaggageService {
    /** carrier, departure, arrival, unit */
    private static final String[][] ROUTES = {{"CA", "PEK", "LAX", "PIECE"}, {"MU", "PVG", "CDG", "WEIGHT"}, {"CZ", "CAN", "SYD", "PIECE"}};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public ProviderResult<GloryHolidayBaggageNoticeResp> gloryHolidayBaggageNotice(GloryHolidayBaggageNoticeReq req) {
        LocalDateTime[] window = window(req);
        if (window == null) {
            return ProviderResult.failure("startTime and endTime must be yyyy-MM-dd HH:mm:ss, start not after end");
        }
        GloryHolidayBaggageNoticeResp resp = new GloryHolidayBaggageNoticeResp();
        resp.setStatus(200);
        resp.setMsg("success");
        resp.setTraceId("BG" + window[1].format(DateTimeFormatter.BASIC_ISO_DATE));
        resp.setDataList(policies(window, false, BagPolicy::new));
        return ProviderResult.success(resp);
    }

    @Override
    public ProviderResult<GloryHolidayCarryOnBaggageNoticeResp> gloryHolidayCarryOnBaggageNotice(GloryHolidayBaggageNoticeReq req) {
        LocalDateTime[] window = window(req);
        if (window == null) {
            return ProviderResult.failure("startTime and endTime must be yyyy-MM-dd HH:mm:ss, start not after end");
        }
        GloryHolidayCarryOnBaggageNoticeResp resp = new GloryHolidayCarryOnBaggageNoticeResp();
        resp.setStatus(200);
        resp.setMsg("success");
        resp.setTraceId("CB" + window[1].format(DateTimeFormatter.BASIC_ISO_DATE));
        resp.setDataList(policies(window, true, CarryOnBaggageBagPolicy::new));
        return ProviderResult.success(resp);
    }

    private static LocalDateTime[] window(GloryHolidayBaggageNoticeReq req) {
        try {
            LocalDateTime start = LocalDateTime.parse(req.getStartTime(), TIME), end = LocalDateTime.parse(req.getEndTime(), TIME);
            return start.isAfter(end) ? null : new LocalDateTime[]{start, end};
        } catch (DateTimeParseException | NullPointerException e) {
            return null;
        }
    }

    private static <P extends BagPolicy> List<P> policies(LocalDateTime[] window, boolean carryOn, Supplier<P> make) {
        List<P> list = new ArrayList<>();
        int month = window[0].getMonthValue();
        for (String[] r : ROUTES) {
            P p = make.get();
            String kind = carryOn ? "C" : "B";
            p.setId(kind + r[0] + r[1] + r[2]);
            p.setDisplayNumber("GH-" + kind + "-" + r[0] + "-" + r[1] + "-" + r[2]);
            p.setEnabled(true);
            p.setCreatedAt(window[1].format(TIME));
            p.setCarrier(r[0]);
            p.setCabin("Y");
            p.setUnit(r[3]);
            p.setOriginCurrency("USD");
            p.setDepRestrict(restrict(r[1]));
            p.setArrRestrict(restrict(r[2]));
            p.setTransRestrict(restrict(null));
            p.setSaleDate(dates(window[0].toLocalDate(), window[0].toLocalDate().plusMonths(6)));
            p.setTravelDate(dates(window[0].toLocalDate(), window[0].toLocalDate().plusYears(1)));
            BaggagePriceInfo price = new BaggagePriceInfo();
            price.setPiece(1);
            price.setWeight(carryOn ? 7 : "PIECE".equals(r[3]) ? 23 : 20);
            price.setPrimaryPrice((carryOn ? 10 : 30) + month);
            price.setPrice((carryOn ? 8 : 25) + month);
            p.setPrices(Collections.singletonList(price));
            BaggageSize size = new BaggageSize();
            size.setLength(carryOn ? 55 : 90);
            size.setWidth(carryOn ? 40 : 50);
            size.setHeight(carryOn ? 20 : 30);
            if (carryOn) {
                ((CarryOnBaggageBagPolicy) p).setCheckedBaggage(size);
            } else {
                p.setBaggageSize(size);
            }
            list.add(p);
        }
        return list;
    }

    private static TimeConstraint dates(LocalDate begin, LocalDate end) {
        RangeTime range = new RangeTime();
        range.setBegin(begin.toString());
        range.setEnd(end.toString());
        TimeConstraint dates = new TimeConstraint();
        dates.setIncludeDates(Collections.singletonList(range));
        return dates;
    }

    private static DepArrRestrict restrict(String code) {
        DepArrRestrict r = new DepArrRestrict();
        r.setIncludeCodes(new ArrayList<>());
        r.setExcludeCodes(new ArrayList<>());
        if (code != null) {
            DepArrInfo info = new DepArrInfo();
            info.setCode(code);
            r.getIncludeCodes().add(info);
        }
        return r;
    }
}
