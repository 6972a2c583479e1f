// Stand-in for the ancillary VoucherActionService (not available here). The ancillary system keeps vouchers in the
// voucher and voucher_biz_order tables the back office reads; this one does the same from each request: it creates a
// voucher from an enabled voucher_policy row (code from the project's VoucherCodeGenerator), records the mail address,
// closes unused vouchers and releases the voucher a payment order holds.
package stubs.provider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.ancillary.model.VoucherActionResult;
import com.pribedor.ancillary.model.dto.voucher.VoucherBox;
import com.pribedor.ancillary.model.req.CloseVoucherRequest;
import com.pribedor.ancillary.model.req.CreateVoucherRequest;
import com.pribedor.ancillary.model.req.NotificationVoucherRequest;
import com.pribedor.ancillary.model.req.UnBindVoucherRequest;
import com.pribedor.ancillary.service.VoucherActionService;
import org.apache.dubbo.config.annotation.DubboService;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Objects;

@DubboService(version = "1.0.0")
public class VoucherActionServiceStandIn implements VoucherActionService {
    /** The caller's error enum; a failed result carries one of its constants. */
    private static final String ERROR_ENUM = "com.pribedor.airytrip.enums.VoucherExceptionEnum";
    private static final String CODES = "com.pribedor.airytrip.service.impl.util.VoucherCodeGenerator";
    private static final int UNUSED = 0, IN_USE = 1, USED = 2, EXPIRED = 3;

    @Autowired
    private JdbcTemplate jdbc;

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> VoucherActionResult<T> fail(String error) {
        try {
            return new VoucherActionResult<>(false, null, Enum.valueOf((Class) Class.forName(ERROR_ENUM), error));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object call(String type, Object target, String method) {
        try {
            return Class.forName(type).getMethod(method).invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static LocalDateTime time(Object v) {
        return v instanceof Timestamp ? ((Timestamp) v).toLocalDateTime() : (LocalDateTime) v;
    }

    private Map<String, Object> voucher(String code) {
        List<Map<String, Object>> rows = jdbc.queryForList("SELECT * FROM voucher WHERE voucher_code = ?", code);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public synchronized VoucherActionResult<VoucherBox> createVoucher(CreateVoucherRequest req) {
        if (req.getPolicyId() == null || req.getBizOrderNo() == null || req.getType() == null) {
            return fail("VoucherNotMeetRequirement");
        }
        int type = (Integer) call(req.getType().getClass().getName(), req.getType(), "getCode");
        List<Map<String, Object>> policies = jdbc.queryForList("SELECT * FROM voucher_policy WHERE policy_id = ? AND status = 1", req.getPolicyId());
        LocalDateTime now = LocalDateTime.now();
        Map<String, Object> p = policies.isEmpty() ? null : policies.get(0);
        if (p == null || !Objects.equals(type, p.get("voucher_scenario"))
                || p.get("policy_effective_start_time") != null && now.isBefore(time(p.get("policy_effective_start_time")))
                || p.get("policy_effective_end_time") != null && now.isAfter(time(p.get("policy_effective_end_time")))) {
            return fail("VoucherNotMeetRequirement");
        }
        if (jdbc.queryForObject("SELECT COUNT(*) FROM voucher WHERE from_biz_order_no = ? AND voucher_type = ?", Integer.class, req.getBizOrderNo(), type) > 0) {
            return fail("VoucherTypeExists");
        }
        String code;
        do {
            code = (String) call(CODES, null, "generateVoucherCode");
        } while (voucher(code) != null);
        LocalDateTime from = p.get("voucher_effective_from") == null ? now : time(p.get("voucher_effective_from"));
        from = from.isBefore(now) ? now : from;
        LocalDateTime to = from.plusMinutes(((BigDecimal) p.get("validity")).multiply(BigDecimal.valueOf(1440)).longValue());
        JSONObject policy = new JSONObject(true);
        policy.put("id", p.get("id"));
        policy.put("policyId", p.get("policy_id"));
        policy.put("voucherScenario", ((Enum<?>) req.getType()).name());
        policy.put("status", "ON");
        for (String c : new String[]{"voucher_amt", "currency_requirement", "payment_order_price_range", "source_cid_list", "usage_cid_list"}) {
            policy.put(camel(c), p.get(c) == null ? null : JSON.parse((String) p.get(c)));
        }
        for (String c : new String[]{"policy_effective_start_time", "policy_effective_end_time", "voucher_effective_from", "create_time", "update_time"}) {
            policy.put(camel(c), p.get(c) == null ? null : time(p.get(c)).toString());
        }
        policy.put("validity", p.get("validity"));
        policy.put("remark", p.get("remark"));
        jdbc.update("INSERT INTO voucher (voucher_code, voucher_type, from_biz_order_no, event, voucher_policy, voucher_available_start, "
                        + "voucher_available_end, use_status, create_channel, create_user_id, create_time, update_time) VALUES (?, ?, ?, 0, ?, ?, ?, ?, ?, ?, ?, ?)",
                code, type, req.getBizOrderNo(), policy.toJSONString(), from, to, UNUSED,
                req.getChannel() == null ? null : call(req.getChannel().getClass().getName(), req.getChannel(), "getCode"), req.getCreateUserId(), now, now);
        return new VoucherActionResult<>(true, new VoucherBox(req.getBizOrderNo(), code, null), null);
    }

    private static String camel(String column) {
        StringBuilder b = new StringBuilder();
        for (String part : column.split("_")) {
            b.append(b.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return b.toString();
    }

    @Override
    public VoucherActionResult<Void> closeVoucher(CloseVoucherRequest req) {
        Map<String, Object> v = voucher(req.getVoucherCode());
        if (v == null || v.get("voucher_email") != null && !((String) v.get("voucher_email")).equalsIgnoreCase(req.getEmail())) {
            return fail("VoucherNotFoundOrPWIncorrect");
        }
        int status = (Integer) v.get("use_status");
        if (status == IN_USE || status == USED) {
            return fail("VoucherInuseOrUsed");
        }
        if (status == EXPIRED) {
            return fail("VoucherExpired");
        }
        jdbc.update("UPDATE voucher SET use_status = ?, voucher_available_end = ?, update_time = ? WHERE voucher_code = ?",
                EXPIRED, LocalDateTime.now(), LocalDateTime.now(), req.getVoucherCode());
        return new VoucherActionResult<>(true, null, null);
    }

    @Override
    public VoucherActionResult<Void> notification(NotificationVoucherRequest req) {
        Map<String, Object> v = voucher(req.getVoucherCode());
        if (v == null) {
            return fail("VoucherNotFoundOrPWIncorrect");
        }
        if (req.getEmail() == null || req.getEmail().isBlank()) {
            return fail("ContactInfoNotFound");
        }
        if ((Integer) v.get("use_status") == EXPIRED || time(v.get("voucher_available_end")).isBefore(LocalDateTime.now())) {
            return fail("VoucherExpired");
        }
        jdbc.update("UPDATE voucher SET voucher_email = ?, update_time = ? WHERE voucher_code = ?", req.getEmail(), LocalDateTime.now(), req.getVoucherCode());
        return new VoucherActionResult<>(true, null, null);
    }

    @Override
    public VoucherActionResult<Void> unBindVoucher(UnBindVoucherRequest req) {
        if (Objects.toString(req.getPaymentOrderNo(), "").isBlank()) {
            return fail("PaymentOrderNotFound");
        }
        int released = jdbc.update("UPDATE voucher SET use_status = ?, apply_biz_order_no = NULL, apply_payment_order_no = NULL, apply_time = NULL, "
                + "update_time = ? WHERE apply_payment_order_no = ? AND use_status = ?", UNUSED, LocalDateTime.now(), req.getPaymentOrderNo(), IN_USE);
        if (released == 0) {
            return fail("VoucherNotInuse");
        }
        jdbc.update("UPDATE voucher_biz_order SET use_status = ? WHERE payment_order_no = ? AND use_status = ?", UNUSED, req.getPaymentOrderNo(), IN_USE);
        return new VoucherActionResult<>(true, null, null);
    }
}
