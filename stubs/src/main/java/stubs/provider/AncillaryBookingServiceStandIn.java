// Stand-in for the flight reservation AncillaryBookingService (not available here): records each ancillary booking request and answers success.
package stubs.provider;

import com.pribedor.flight.reservation.model.ReservationResult;
import com.pribedor.flight.reservation.model.req.GordianOrderFulfillReq;
import com.pribedor.flight.reservation.model.req.SwitchMerchantOrderStatusReq;
import com.pribedor.flight.reservation.service.AncillaryBookingService;
import org.apache.dubbo.config.annotation.DubboService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@DubboService(version = "1.0.0")
public class AncillaryBookingServiceStandIn implements AncillaryBookingService {
    final Map<String, Object> requests = new ConcurrentHashMap<>();

    private <T> ReservationResult<T> record(String key, Object req, T answer) {
        if (key.endsWith(":null") || req == null) {
            return ReservationResult.error("missing " + key);
        }
        requests.put(key, req);
        return ReservationResult.success(answer);
    }

    @Override
    public ReservationResult<Boolean> gordianFulfill(GordianOrderFulfillReq req) {
        return record("fulfill:" + (req == null ? null : req.getTripId()), req, true);
    }

    @Override
    public ReservationResult<Boolean> updateGordianSeat(String supplierOrder, String tripId) {
        return record("seat:" + supplierOrder, tripId, true);
    }

    @Override
    public ReservationResult<Boolean> switchMerchantOrderStatus(SwitchMerchantOrderStatusReq req) {
        return record("merchant:" + (req == null ? null : req.getAncillaryMerchantOrderNo()), req == null ? null : req.getStatus(), true);
    }

    @Override
    public ReservationResult<String> koalaClaimContract(String orderNo) {
        return record("koala:" + orderNo, orderNo, "CLAIMED");
    }

    @Override
    public ReservationResult<String> tripAddCancelOrder(String orderNo) {
        return record("tripAdd:" + orderNo, orderNo, "CANCELLED");
    }
}
