// Stand-in for the flight reservation PackageBookingService (not available here): records ticket updates and answers orders by number.
package stubs.provider;

import com.pribedor.flight.reservation.model.ReservationResult;
import com.pribedor.flight.reservation.model.gh.TicketStateUpdateNewRequest;
import com.pribedor.flight.reservation.model.resp.GeneralOrder;
import com.pribedor.flight.reservation.service.PackageBookingService;
import org.apache.dubbo.config.annotation.DubboService;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@DubboService(version = "1.0.0")
public class PackageBookingServiceStandIn implements PackageBookingService {
    final Map<String, TicketStateUpdateNewRequest> ticketUpdates = new ConcurrentHashMap<>();

    @Override
    public ReservationResult<Boolean> ghTicketInfoCallback(TicketStateUpdateNewRequest req) {
        if (req == null || req.getOrderNo() == null || req.getState() == null) {
            return ReservationResult.error("orderNo and state are required");
        }
        ticketUpdates.put(req.getOrderNo(), req);
        return ReservationResult.success(true);
    }

    @Override
    public ReservationResult<GeneralOrder> getGeneralOrder(String orderNo) {
        if (orderNo == null || orderNo.isEmpty()) {
            return ReservationResult.error("orderNo is required");
        }
        return ReservationResult.success(new GeneralOrder(UUID.nameUUIDFromBytes(orderNo.getBytes(StandardCharsets.UTF_8)).toString()));
    }
}
