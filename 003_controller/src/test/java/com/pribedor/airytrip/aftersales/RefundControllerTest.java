/*
 * Drives the refund endpoints over HTTP on freshly seeded orders, reading the answers and, where
 * needed, the stored rows. confirm is the shared first step: it prices the chosen passengers with
 * refundInfo, overrides the user penalty, and confirms the refund, which returns the refund number
 * in data. The first test follows one refund from pricing through manual edits to supplier
 * submission. The second checks refused transitions, deletion and renumbering, and the third
 * checks the user-price calculator alone.
 */
package com.pribedor.airytrip.aftersales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;

/** Refunds of a stored order: priced, confirmed, listed, edited, sent to the supplier and followed up. */
class RefundControllerTest extends ApiTestSupport {

    @Autowired
    private JdbcTemplate jdbc;

    /** refundInfo prices the chosen passengers; the answer, with a 50 USD penalty, confirms the refund. */
    private JSONObject confirm(String o, BigDecimal penalty, String... passengers) {
        // The business number is the order number plus B, the suffix the seed gives it.
        JSONObject info = post("/refund/refundInfo", new JSONObject().fluentPut("orderNo", o).fluentPut("bizNo", o + "B").fluentPut("passengerIds", passengers));
        JSONObject fee = info.getJSONObject("data").getJSONObject("feeDetails");
        // Every priced product gets the same penalty; the rest of the fee block is sent back as
        // refundInfo returned it.
        fee.getJSONObject("flightFeeDetail").getJSONArray("orderProductInfoList")
                .forEach(p -> ((JSONObject) p).getJSONObject("flightRefundUser").put("refundPenalty", penalty));
        return post("/refund/refundConfirm", new JSONObject().fluentPut("orderNo", o).fluentPut("refundType", "Voluntary").fluentPut("feeDetails", fee));
    }

    private JSONObject details(String refundNo) {
        return get("/refund/refundDetails?refundNo=" + refundNo).getJSONObject("data");
    }

    @Test
    void refundOfAStoredOrderFromPricingToSupplierFollowUp() {
        String o = AfterSalesOrders.seed(jdbc);
        // At first both seeded passengers can be refunded.
        assertEquals(2, get("/refund/getJourneyByOrderNo?orderNo=" + o).getJSONArray("data").getJSONObject(0).getJSONArray("passengerVOInfos").size());

        JSONObject user = post("/refund/refundInfo", new JSONObject().fluentPut("orderNo", o).fluentPut("bizNo", o + "B").fluentPut("passengerIds", new String[]{o + "P1"}))
                .getJSONObject("data").getJSONObject("feeDetails").getJSONObject("flightFeeDetail").getJSONArray("orderProductInfoList").getJSONObject(0);
        assertEquals("GDS1", user.getString("supplier"));
        // The 280 is one passenger's 240 ticket plus 40 tax.
        assertEquals(0, new BigDecimal("260").compareTo(user.getJSONObject("flightRefundUser").getBigDecimal("refundedSearchPrice")), "280 - 20 service fee");

        String refundNo = confirm(o, new BigDecimal("50"), o + "P1").getString("data");
        // The first refund of an order is numbered as the order number plus RF01.
        assertEquals(o + "RF01", refundNo);
        // depCode matches the departure city code BJS stored on the flight, not the airport code
        // PEK.
        JSONObject row = post("/refund/refundList", new JSONObject().fluentPut("orderNo", o).fluentPut("depCode", "BJS").fluentPut("product", new String[]{"Flight"}))
                .getJSONObject("data").getJSONArray("records").getJSONObject(0);
        // The user refund is the priced 260 less the 50 penalty set in confirm, shown with two
        // decimals.
        assertEquals("210.00", row.getString("refundUser"));
        assertEquals("Created", row.getString("orderStatus"));
        // Only P1 is in the refund, so one flight product is counted.
        assertEquals(1, get("/refund/orderProductCount?refundOrderNo=" + refundNo).getJSONObject("data").getIntValue("flightCount"));
        assertEquals(refundNo, post("/refund/getRefundOrderNo", new JSONObject().fluentPut("orderNo", o)).getJSONArray("data").getJSONObject(0).getString("refundOrderNo"));

        JSONObject product = get("/refund/productRefundDetails?refundNo=" + refundNo + "&refundOrderType=1").getJSONObject("data");
        // The refund product id read here is the key that both price edits below pass as
        // refundBizId.
        String bizId = product.getJSONArray("refundProductRefDetails").getJSONObject(0).getJSONArray("refundInfos").getJSONObject(0).getString("refundProductId");
        // The supplier side is expected at 230, against 210 for the user; stripTrailingZeros makes
        // the check independent of decimal scale.
        assertEquals("230", product.getJSONArray("refundSupplierRefDetails").getJSONObject(0).getBigDecimal("supplierRefunded").stripTrailingZeros().toPlainString());

        // The same amount, 200, is applied to the user price and to the supplier price.
        JSONArray amount = new JSONArray().fluentAdd(new JSONObject().fluentPut("refundBizId", bizId).fluentPut("amount", 200));
        assertEquals(0, post("/refund/modifyProductPrice", amount).getIntValue("code"));
        assertEquals(0, post("/refund/modifySupplierPrice", amount).getIntValue("code"));
        assertEquals(0, post("/refund/modifyTime", new JSONObject().fluentPut("refundOrderNo", refundNo).fluentPut("userDeadline", "2027-01-05 12:00:00")).getIntValue("code"));
        assertEquals(0, post("/refund/addOperationalRemark", new JSONObject().fluentPut("refundOrderNo", refundNo).fluentPut("remark", "called the airline")).getIntValue("code"));
        // details reflects every edit: both amounts at 200.00, the new user deadline and the
        // remark.
        JSONObject d = details(refundNo);
        assertEquals("200.00", d.getString("refundUser"));
        assertEquals("200.00", d.getString("supplierRefunded"));
        assertEquals("2027-01-05 12:00:00", d.getString("userDeadline"));
        assertEquals("called the airline", d.getJSONArray("operationalRemarks").getJSONObject(0).getString("remark"));

        assertEquals(0, post("/refund/submitToSupplierRefund", new JSONObject().fluentPut("refundOrderNo", refundNo)).getIntValue("code"));
        // The supplier refund is the refund number plus SP01. Setting it to status 6 returns the
        // refund order's resulting status, 5, nested in data, which details then shows as
        // Refunding.
        JSONObject edited = post("/refund/editSupplierRefundStatus", new JSONObject().fluentPut("supplierRefOrderNo", refundNo + "SP01").fluentPut("orderStatus", 6));
        assertEquals(5, edited.getJSONObject("data").getIntValue("data"));
        assertEquals("Refunding", details(refundNo).getString("orderStatusDesc"));
        // Once P1 is under refund, P2 is expected first among the passengers the journey offers.
        assertEquals(o + "P2", get("/refund/getJourneyByOrderNo?orderNo=" + o).getJSONArray("data").getJSONObject(0).getJSONArray("passengerVOInfos").getJSONObject(0).getString("passengerId"));
    }

    @Test
    void refundStatusRulesAndMistakes() {
        String o = AfterSalesOrders.seed(jdbc);
        // Both passengers go into one refund, with no penalty.
        String refundNo = confirm(o, BigDecimal.ZERO, o + "P1", o + "P2").getString("data");
        // Confirming P1 again is refused with code 10001 and a message that names the refund
        // already holding it.
        JSONObject again = confirm(o, BigDecimal.ZERO, o + "P1");
        assertEquals(10001, again.getIntValue("code"));
        assertTrue(again.getString("msg").contains("already in refund " + refundNo));

        // the least advanced supplier refund sets the refund order's status
        post("/refund/submitToSupplierRefund", new JSONObject().fluentPut("refundOrderNo", refundNo));
        assertEquals(2, post("/refund/editSupplierRefundStatus", new JSONObject().fluentPut("supplierRefOrderNo", refundNo + "SP01").fluentPut("orderStatus", 9))
                .getJSONObject("data").getIntValue("data"));
        assertEquals(10003, post("/refund/editSupplierRefundStatus", new JSONObject().fluentPut("supplierRefOrderNo", refundNo + "SP02").fluentPut("orderStatus", 42))
                .getIntValue("code"), "a refused edit is answered with its error, not inside a success");
        // After submission, a second submit, a delete and a remark on an unknown refund each come
        // back with their own error code in the body.
        assertEquals(10002, post("/refund/submitToSupplierRefund", new JSONObject().fluentPut("refundOrderNo", refundNo)).getIntValue("code"));
        assertEquals(10004, post("/refund/delRefund", new JSONObject().fluentPut("refundOrderNo", refundNo)).getIntValue("code"));
        assertEquals(10001, post("/refund/addOperationalRemark", new JSONObject().fluentPut("refundOrderNo", "NONE").fluentPut("remark", "x")).getIntValue("code"));

        // a refund still Created can be deleted; its products can then be refunded again
        String o2 = AfterSalesOrders.seed(jdbc);
        String first = confirm(o2, BigDecimal.ZERO, o2 + "P1").getString("data");
        // A refund still in Created status can be deleted, and it then drops out of refundList.
        assertEquals(0, post("/refund/delRefund", new JSONObject().fluentPut("refundOrderNo", first)).getIntValue("code"));
        assertEquals(0, post("/refund/refundList", new JSONObject().fluentPut("refundOrderNo", first)).getJSONObject("data").getIntValue("total"));
        // Numbers are not reused: the new refund is RF02 although RF01 was deleted.
        assertEquals(o2 + "RF02", confirm(o2, BigDecimal.ZERO, o2 + "P1").getString("data"));

        // tickets of two suppliers: sending one supplier's leaves the other's to be sent after
        String o3 = AfterSalesOrders.seed(jdbc);
        String split = confirm(o3, BigDecimal.ZERO, o3 + "P1", o3 + "P2").getString("data");
        // Moving SP02's ticket to GDS2 directly in the table makes this refund span two suppliers.
        jdbc.update("update order_refund_ticket set supplier = 'GDS2' where refund_ticket_no = ?", split + "SP02");
        // Sending only GDS1's part succeeds; the later GDS2 call returns the supplier refund
        // numbers it sent, here just SP02.
        assertEquals(0, post("/refund/submitToSupplierRefund", new JSONObject().fluentPut("refundOrderNo", split).fluentPut("supplier", "GDS1")).getIntValue("code"));
        assertEquals(List.of(split + "SP02"), post("/refund/submitToSupplierRefund", new JSONObject().fluentPut("refundOrderNo", split).fluentPut("supplier", "GDS2"))
                .getJSONArray("data").toJavaList(String.class));
    }

    @Test
    void userRefundIsTicketLessPenaltyAndFeeInTheSearchCurrency() {
        // A 300 USD ticket with a 50 EUR penalty and a 20 USD fee, refunded in USD and paid back
        // in EUR.
        JSONObject f = new JSONObject().fluentPut("ticketAmount", 300).fluentPut("ticketCurrency", "USD").fluentPut("refundPenalty", 50).fluentPut("refundPenaltyCurrency", "EUR")
                .fluentPut("serviceFee", 20).fluentPut("serviceFeeCurrency", "USD").fluentPut("refundedSearchCurrency", "USD").fluentPut("refundedPayCurrency", "EUR");
        JSONObject r = post("/refund/calculateRefundUserFlightPrice", f).getJSONObject("data");
        // 300, less 50 EUR × 1.08 = 54, less 20, gives 226.
        assertEquals(0, new BigDecimal("226").compareTo(r.getBigDecimal("refundedSearchPrice")), "300 - 50 EUR at 1.08 - 20");
        // 226 × 0.925926 = 209.26 after rounding to two places.
        assertEquals(0, new BigDecimal("209.26").compareTo(r.getBigDecimal("refundedPayPrice")));
        // A 400 EUR penalty is 432 USD, so 300 − 432 − 20 = −152, and the result is clamped to
        // zero.
        r = post("/refund/calculateRefundUserFlightPrice", f.fluentPut("refundPenalty", 400)).getJSONObject("data");
        assertEquals(0, BigDecimal.ZERO.compareTo(r.getBigDecimal("refundedSearchPrice")), "never below zero");
        // Without ticketCurrency the request fails with HTTP 400, so call is used to read the
        // status code.
        assertEquals(400, call(HttpMethod.POST, "/refund/calculateRefundUserFlightPrice", f.fluentPut("ticketCurrency", null), adminToken()).getStatusCodeValue());
    }
}
