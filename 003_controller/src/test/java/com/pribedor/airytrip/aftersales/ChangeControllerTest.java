/*
 * Drives the change endpoints over HTTP against a freshly seeded order, checking both the JSON
 * answers and the rows the service writes. The main test walks one change order through its life:
 * journeys before and after submit, pricing in the search and pay currencies, an edit that
 * rewrites the stored flight, remarks, a status update that opens an ad-hoc payment, history
 * logging, an Excel report and logical delete. Its later steps rely on the change number and rows
 * made by earlier ones. The other two tests check the price calculator on its own and that wrong
 * requests are refused.
 */
package com.pribedor.airytrip.aftersales;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import java.math.BigDecimal;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

/** Changes of a stored USD order paid in EUR (stand-in rates EUR-USD 1.08, USD-EUR 0.925926). */
class ChangeControllerTest extends ApiTestSupport {

    /**
     * Reads and writes the same database as the application, both to seed orders and to check the
     * rows it stores.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Needed for the java.net.http calls, which do not use TestRestTemplate's base address.
     */
    @LocalServerPort
    private int port;

    /**
     * Builds one passenger's fee entry. The user pays the gap, plus a 50 penalty in the given
     * currency, plus a 10 USD fee. Supplier GDS1 charges a 90 gap plus a 40 penalty in USD. The
     * new product is one PEK-LHR segment with ticket 999-9.
     */
    private static JSONObject fee(String name, Number gap, String penaltyCurrency) {
        JSONObject seg = new JSONObject().fluentPut("depAirportCode", "PEK").fluentPut("arrAirportCode", "LHR").fluentPut("jsonObject", new JSONObject().fluentPut("TicketNo", "999-9"));
        return new JSONObject().fluentPut("passengerName", name)
                .fluentPut("userChange", JSON.parseObject("{\"priceGap\":" + gap + ",\"priceGapCurrency\":\"USD\",\"changePenalty\":50,\"changePenaltyCurrency\":\"" + penaltyCurrency + "\",\"serviceFee\":10,\"serviceFeeCurrency\":\"USD\"}"))
                .fluentPut("supplierChange", JSON.parseArray("[{\"supplier\":\"GDS1\",\"priceGap\":90,\"priceGapCurrency\":\"USD\",\"changePenalty\":40,\"changePenaltyCurrency\":\"USD\",\"serviceFee\":0,\"serviceFeeCurrency\":\"USD\"}]"))
                .fluentPut("afterProductDetails", new JSONArray().fluentAdd(new JSONObject().fluentPut("flightSequence", 1).fluentPut("segmentInfoDetails", new JSONArray().fluentAdd(seg))));
    }

    /**
     * A PEK-LHR segment on CA938 with the given departure and arrival times in yyyy-MM-dd HH:mm:ss
     * form.
     */
    private static JSONObject segment(String dep, String arr) {
        return new JSONObject().fluentPut("depAirport", "PEK").fluentPut("arrAirport", "LHR").fluentPut("market", "CA").fluentPut("marketFlightNo", "CA938").fluentPut("depTime", dep).fluentPut("arrTime", arr);
    }

    /**
     * Submits a changeType 0 change for one passenger onto the same route two days later, with a
     * 100 USD gap and the penalty in EUR; a successful answer has code 0.
     */
    private JSONObject submit(String o, String passengerId) {
        JSONObject journey = new JSONObject().fluentPut("tripType", "one way").fluentPut("flightSequence", 1)
                .fluentPut("segmentInfos", new JSONArray().fluentAdd(segment("2027-01-12 10:00:00", "2027-01-12 15:00:00")));
        return post("/change/submitChangeInfo", new JSONObject().fluentPut("orderNo", o).fluentPut("changeType", 0).fluentPut("remark", "two days later")
                .fluentPut("passengerDetailsList", new JSONArray().fluentAdd(new JSONObject().fluentPut("passengerId", passengerId).fluentPut("passengerName", "LEE/ANNA")))
                .fluentPut("changeDetails", new JSONObject().fluentPut("changeJourney", new JSONArray().fluentAdd(journey)))
                .fluentPut("feeDetails", new JSONObject().fluentPut("flight", new JSONArray().fluentAdd(fee("LEE/ANNA", 100, "EUR")))));
    }

    @Test
    void changeOfAStoredOrderFromSubmitToPaymentAndDelete() throws Exception {
        String o = AfterSalesOrders.seed(jdbc);
        // Before any change the order has one journey, the original, carrying both seeded
        // passengers.
        JSONArray journeys = get("/change/getChangeJourneyByOrderNo?orderNo=" + o).getJSONObject("data").getJSONArray("changeJourneyInfo");
        assertEquals(2, journeys.getJSONObject(0).getJSONArray("changePassengerVOInfos").size());
        // The original journey is named by the order number itself, and only passenger P1 is asked
        // for.
        JSONObject page = post("/change/getChangeConfigurationPage", new JSONObject().fluentPut("orderNo", o).fluentPut("journeyName", o)
                .fluentPut("passengerIds", new String[]{o + "P1"}).fluentPut("journeyTypeEnum", "ORIGINAL")).getJSONObject("data");
        // The seeded offer type is Flexible, yet the page is expected to show Baggage Included.
        assertEquals("Baggage Included", page.getString("offerType"));
        // beforeProductDetails carries P1's stored ticket 999-1 from the seeded order_ticket row.
        assertEquals("999-1", page.getJSONObject("feeDetails").getJSONArray("flight").getJSONObject(0).getJSONArray("beforeProductDetails")
                .getJSONObject(0).getJSONArray("segmentInfoDetails").getJSONObject(0).getJSONObject("jsonObject").getString("TicketNo"));

        assertEquals(0, submit(o, o + "P1").getIntValue("code"));
        // The first change of an order is expected to be numbered as the order number plus CHG01.
        String chg = o + "CHG01";
        // The submitted arrival time is stored in the compact yyyyMMddHHmm form rather than as
        // sent.
        assertEquals("202701121500", jdbc.queryForObject("SELECT arr_time FROM order_change_flight WHERE change_order_no = ?", String.class, chg));
        // Filtering changeList by the change number returns this order as the first record, in
        // status Created and with GDS1 taken from the supplier fee.
        JSONObject row = post("/change/changeList", new JSONObject().fluentPut("pageNum", 1).fluentPut("pageSize", 10).fluentPut("changeOrderNo", chg))
                .getJSONObject("data").getJSONArray("records").getJSONObject(0);
        assertEquals("Created", row.getString("status"));
        assertEquals("GDS1", row.getString("flightSupplier"));
        // After submit the change shows up as a second journey, named by its change number and
        // holding only P1.
        journeys = get("/change/getChangeJourneyByOrderNo?orderNo=" + o).getJSONObject("data").getJSONArray("changeJourneyInfo");
        assertEquals(chg, journeys.getJSONObject(1).getString("journeyName"));
        assertEquals(o + "P1", journeys.getJSONObject(1).getJSONArray("changePassengerVOInfos").getJSONObject(0).getString("passengerId"));

        JSONObject general = get("/change/getChangeInfoDetail?changeNo=" + chg + "&changeOrderType=1").getJSONObject("data").getJSONObject("changeProductGeneralInfo");
        // Search amount in USD: gap 100, plus 50 EUR × 1.08 = 54, plus fee 10, gives 164.
        assertEquals(0, new BigDecimal("164").compareTo(general.getJSONObject("amountPaidByUser").getBigDecimal("searchAmount")), "100 + 50 EUR at 1.08 + 10");
        // Pay amount in EUR: 164 × 0.925926 = 151.85 after rounding to two places.
        assertEquals(0, new BigDecimal("151.85").compareTo(general.getJSONObject("amountPaidByUser").getBigDecimal("payAmount")));
        // Supplier settlement: gap 90 + penalty 40 + fee 0 = 130 USD.
        assertEquals(0, new BigDecimal("130").compareTo(general.getBigDecimal("settlePriceWithSupplier")));

        // The edit carries the stored flight and segment ids. The queryForObject on dep_time below
        // needs exactly one flight row, so the edit must update that row rather than add another.
        Map<String, Object> ids = jdbc.queryForMap("SELECT f.flight_id, s.segment_id FROM order_change_flight f JOIN order_change_segment s ON s.flight_id = f.flight_id WHERE f.change_order_no = ?", chg);
        JSONObject journey = new JSONObject().fluentPut("flightId", ids.get("flight_id")).fluentPut("flightSequence", 1)
                .fluentPut("segmentInfos", new JSONArray().fluentAdd(segment("2027-01-13 09:00:00", "2027-01-13 14:00:00").fluentPut("segmentId", ids.get("segment_id"))));
        // The edit moves the flight one more day and sets changeType 1, a 120 USD gap and the
        // penalty in USD.
        assertEquals(0, post("/change/editChangeInfo", new JSONObject().fluentPut("changeOrderNo", chg).fluentPut("changeProductOrderNo", chg + "FT01").fluentPut("changeType", 1)
                .fluentPut("changeProductType", 1).fluentPut("changeJourney", new JSONArray().fluentAdd(journey))
                .fluentPut("changeDetails", new JSONArray().fluentAdd(fee("LEE/ANNA", 120, "USD")))).getIntValue("code"));
        // All fee parts are now in USD, so user_total is 120 + 50 + 10 = 180.
        assertEquals(0, new BigDecimal("180").compareTo(jdbc.queryForObject("SELECT user_total FROM order_change WHERE change_order_no = ?", BigDecimal.class, chg)));
        assertEquals("202701130900", jdbc.queryForObject("SELECT dep_time FROM order_change_flight WHERE change_order_no = ?", String.class, chg));
        assertEquals(1, jdbc.queryForObject("SELECT change_type FROM order_change WHERE change_order_no = ?", Integer.class, chg));

        assertEquals(0, post("/change/changeRemarkAdd", new JSONObject().fluentPut("changeOrderNo", chg).fluentPut("remark", "confirmed")).getIntValue("code"));
        // a remark the service cannot store is answered with its error, not inside a success
        assertEquals(500001, post("/change/changeRemarkAdd", new JSONObject().fluentPut("changeOrderNo", "C".repeat(300)).fluentPut("remark", "x")).getIntValue("code"));
        // confirming a fee above zero opens an ad-hoc payment for the pay-currency total
        assertEquals(1, post("/change/updateChangeStatus", new JSONObject().fluentPut("changeOrderNo", chg).fluentPut("oldStatus", 1).fluentPut("newStatus", 2)).getIntValue("data"));
        // The ad-hoc payment is in the pay currency, 180 × 0.925926 = 166.67 EUR, and is linked to
        // the change through user_order.
        assertEquals(0, new BigDecimal("166.67").compareTo(jdbc.queryForObject("SELECT price FROM order_ad WHERE user_order = ?", BigDecimal.class, chg)));
        // a GET with a JSON body, which RestTemplate's default client cannot send
        String body = new JSONObject().fluentPut("changeNo", chg).fluentPut("oldValue", new JSONObject().fluentPut("seat", "12A"))
                .fluentPut("newValue", new JSONObject().fluentPut("seat", "14C")).toJSONString();
        // A request that carries both old and new values succeeds with code 0, which comes back
        // nested inside data rather than at the top level.
        HttpResponse<String> logged = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/change/changeHistoryLog"))
                .header("Content-Type", "application/json").header("token", adminToken()).method("GET", HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(0, JSON.parseObject(logged.body()).getJSONObject("data").getIntValue("code"));
        // The same call with only changeNo, and no old or new value, is the failing case checked
        // next.
        HttpResponse<String> unlogged = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/change/changeHistoryLog"))
                .header("Content-Type", "application/json").header("token", adminToken()).method("GET", HttpRequest.BodyPublishers.ofString("{\"changeNo\":\"" + chg + "\"}")).build(), HttpResponse.BodyHandlers.ofString());
        assertEquals(500, JSON.parseObject(unlogged.body()).getIntValue("code"), "a history without its values is answered with the error");
        // The confirmation written by updateChangeStatus must appear in the history, and the last
        // entry is expected to be the seat change logged above.
        JSONArray history = get("/change/getHistoryLog?changeNo=" + chg).getJSONArray("data");
        assertTrue(history.toJSONString().contains("Change Fee Confirmed"), history.toJSONString());
        assertEquals("14C", history.getJSONObject(history.size() - 1).getJSONObject("newValue").getString("seat"));
        // Six change statuses are offered.
        assertEquals(6, get("/change/changeStatusList").getJSONArray("data").size());

        // byte[] keeps the spreadsheet binary, and the headers come from headers() because call
        // only returns String bodies.
        ResponseEntity<byte[]> report = rest.exchange("/change/changeReport", HttpMethod.POST, new org.springframework.http.HttpEntity<>(
                new JSONObject().fluentPut("changeOrderNo", chg).toJSONString(), headers()), byte[].class);
        assertTrue(report.getHeaders().getFirst("Content-disposition").contains("change_data.xlsx"));
        // xlsx files are zip archives, which begin with the bytes PK.
        assertEquals('P', (char) report.getBody()[0], "an xlsx (zip) file");

        // logicDelete returns 1 for this change, and the deleted change then drops out of
        // changeList.
        assertEquals(1, get("/change/logicDelete?changeNo=" + chg).getIntValue("data"));
        assertEquals(0, post("/change/changeList", new JSONObject().fluentPut("pageNum", 1).fluentPut("pageSize", 10).fluentPut("changeOrderNo", chg)).getJSONObject("data").getIntValue("total"));
    }

    /**
     * Builds the same JSON content type and token header that call sets, for requests that need a
     * non-String response type.
     */
    private org.springframework.http.HttpHeaders headers() {
        org.springframework.http.HttpHeaders h = new org.springframework.http.HttpHeaders();
        h.setContentType(org.springframework.http.MediaType.APPLICATION_JSON);
        h.set("token", adminToken());
        return h;
    }

    @Test
    void changePriceIsConvertedToTheOrderCurrencyForUsersAndUsdForSuppliers() {
        String o = AfterSalesOrders.seed(jdbc);
        // One request object is reused, and each fluentPut changes one field while keeping the
        // rest. The second call is therefore type 1 with productType 2, the third type 2 with
        // productType 2, and the fourth type 3 with productType 2.
        JSONObject rq = JSON.parseObject("{\"priceGap\":100,\"priceGapCurrency\":\"EUR\",\"changePenalty\":50,\"changePenaltyCurrency\":\"USD\",\"serviceFee\":10,\"serviceFeeCurrency\":\"EUR\"}").fluentPut("orderNo", o);
        JSONObject user = post("/change/calculateChangePrice", rq.fluentPut("type", 1).fluentPut("productType", 1)).getJSONObject("data");
        // Amounts come back in USD, the order currency, whatever currencies the inputs use.
        assertEquals("USD", user.getString("amountCurrency"));
        // 100 EUR × 1.08 = 108, plus 50 USD, plus 10 EUR × 1.08 = 10.8, totals 168.8.
        assertEquals(0, new BigDecimal("168.8").compareTo(user.getBigDecimal("amount")), "108 + 50 + 10.8");
        // With productType 2 only the converted gap, 108, counts.
        assertEquals(0, new BigDecimal("108").compareTo(post("/change/calculateChangePrice", rq.fluentPut("productType", 2)).getJSONObject("data").getBigDecimal("amount")), "ancillaries: gap only");
        // type 2, still with productType 2, also gives 108.
        assertEquals(0, new BigDecimal("108").compareTo(post("/change/calculateChangePrice", rq.fluentPut("type", 2)).getJSONObject("data").getBigDecimal("amount")));
        // type 3 is answered with no data.
        assertNull(post("/change/calculateChangePrice", rq.fluentPut("type", 3)).get("data"));
    }

    @Test
    void changeMistakesAreAnswered() {
        String o = AfterSalesOrders.seed(jdbc);
        // A passenger id that is not on the order is refused with code 50016, and the next line
        // checks that no change order was made.
        assertEquals(50016, submit(o, "someone-else").getIntValue("code"));
        assertEquals(0, post("/change/changeList", new JSONObject().fluentPut("pageNum", 1).fluentPut("pageSize", 10).fluentPut("changeOrderNo", o + "CHG01")).getJSONObject("data").getIntValue("total"));
        // Updating a change that does not exist fails the whole request with HTTP 500, so call is
        // used to read the status code instead of the body.
        assertEquals(500, call(HttpMethod.POST, "/change/updateChangeStatus", new JSONObject().fluentPut("changeOrderNo", o + "CHG09").fluentPut("oldStatus", 1).fluentPut("newStatus", 2), adminToken()).getStatusCodeValue());
    }
}
