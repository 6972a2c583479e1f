// Stand-in for the ancillary VoucherActionService (not available here): creates, mails, closes and unbinds vouchers kept in a map.
package stubs.provider;

import com.pribedor.ancillary.model.VoucherActionResult;
import com.pribedor.ancillary.model.dto.voucher.VoucherBox;
import com.pribedor.ancillary.model.req.CloseVoucherRequest;
import com.pribedor.ancillary.model.req.CreateVoucherRequest;
import com.pribedor.ancillary.model.req.NotificationVoucherRequest;
import com.pribedor.ancillary.model.req.UnBindVoucherRequest;
import com.pribedor.ancillary.service.VoucherActionService;
import org.apache.dubbo.config.annotation.DubboService;

import java.security.SecureRandom;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@DubboService(version = "1.0.0")
public class VoucherActionServiceStandIn implements VoucherActionService {
    /** The caller's error enum; a failed result carries one of its constants. */
    private static final String ERROR_ENUM = "com.pribedor.airytrip.enums.VoucherExceptionEnum";
    private static final String LETTERS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    final Map<String, VoucherBox> vouchers = new ConcurrentHashMap<>();
    final Map<String, String> codeByOrderAndType = new ConcurrentHashMap<>();
    final Set<String> closed = ConcurrentHashMap.newKeySet();
    final Set<String> unboundPaymentOrders = ConcurrentHashMap.newKeySet();

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> VoucherActionResult<T> fail(String error) {
        try {
            return new VoucherActionResult<>(false, null, Enum.valueOf((Class) Class.forName(ERROR_ENUM), error));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized VoucherActionResult<VoucherBox> createVoucher(CreateVoucherRequest req) {
        if (req.getPolicyId() == null || req.getBizOrderNo() == null) {
            return fail("VoucherNotMeetRequirement");
        }
        String key = req.getBizOrderNo() + "/" + req.getType();
        if (codeByOrderAndType.containsKey(key)) {
            return fail("VoucherTypeExists");
        }
        StringBuilder code = new StringBuilder();
        while (code.length() < 10 || vouchers.containsKey(code.toString())) {
            if (code.length() == 10) {
                code.setLength(0);
            }
            code.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        }
        VoucherBox box = new VoucherBox(req.getBizOrderNo(), code.toString(), null);
        vouchers.put(box.getVoucherCode(), box);
        codeByOrderAndType.put(key, box.getVoucherCode());
        return new VoucherActionResult<>(true, box, null);
    }

    @Override
    public VoucherActionResult<Void> closeVoucher(CloseVoucherRequest req) {
        VoucherBox box = vouchers.get(String.valueOf(req.getVoucherCode()));
        if (box == null || box.getVoucherEmail() != null && !box.getVoucherEmail().equalsIgnoreCase(req.getEmail())) {
            return fail("VoucherNotFoundOrPWIncorrect");
        }
        return closed.add(box.getVoucherCode()) ? new VoucherActionResult<>(true, null, null) : fail("VoucherInuseOrUsed");
    }

    @Override
    public VoucherActionResult<Void> notification(NotificationVoucherRequest req) {
        VoucherBox box = vouchers.get(String.valueOf(req.getVoucherCode()));
        if (box == null || closed.contains(box.getVoucherCode())) {
            return fail("VoucherNotFoundOrPWIncorrect");
        }
        if (req.getEmail() == null || req.getEmail().isBlank()) {
            return fail("ContactInfoNotFound");
        }
        box.setVoucherEmail(req.getEmail());
        return new VoucherActionResult<>(true, null, null);
    }

    @Override
    public VoucherActionResult<Void> unBindVoucher(UnBindVoucherRequest req) {
        if (Objects.toString(req.getPaymentOrderNo(), "").isBlank()) {
            return fail("PaymentOrderNotFound");
        }
        return unboundPaymentOrders.add(req.getPaymentOrderNo()) ? new VoucherActionResult<>(true, null, null) : fail("VoucherNotInuse");
    }
}
