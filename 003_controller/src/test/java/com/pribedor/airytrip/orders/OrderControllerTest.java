/*
 * Tests the reservation endpoints against orders that are seeded again before each test under a
 * fresh prefix. The search helper sends a relaxed-JSON filter limited to that prefix and returns
 * the order suffixes, so each assertion reads as a list such as A, B. Further tests check that
 * details are built from the stored tables, that break-off updates three tables, writes a remark
 * and sends a status message, and that ticketing, contact and email endpoints give their codes.
 */
package com.pribedor.airytrip.orders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.apache.rocketmq.client.consumer.DefaultLitePullConsumer;
import org.apache.rocketmq.common.consumer.ConsumeFromWhere;
import org.apache.rocketmq.common.message.MessageExt;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.jdbc.core.JdbcTemplate;

class OrderControllerTest extends ApiTestSupport {

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Name server address used by the pull consumer in received.
     */
    @Value("${rocketmq.name-server}")
    private String nameServer;

    /**
     * Prefix of the orders seeded for the current test.
     */
    private String p;

    /**
     * Seeds again before every test, so changes such as break-off do not carry over between tests.
     */
    @BeforeEach
    void seed() throws Exception {
        p = OrderSeed.seed(jdbc);
    }

    /**
     * Parses the unquoted JSON filter with fastjson and always adds userOrder p, so only this
     * test's orders come back. Each order number has the prefix cut off, so "T123B" with p "T123"
     * gives "B".
     */
    private List<String> search(String filters, int pageSize) {
        JSONObject page = post("/reservation/reservationList?pageNum=1&pageSize=" + pageSize,
                JSONObject.parseObject(filters).fluentPut("userOrder", p)).getJSONObject("data");
        return page.getJSONArray("records").stream().map(r -> ((JSONObject) r).getString("orderNo").substring(p.length()))
                .collect(Collectors.toList());
    }

    @Test
    void reservationListPagesNewestFirst() {
        // With a page size of 2 the total still counts all 3 unpaid-inclusive orders.
        JSONObject page = post("/reservation/reservationList?pageNum=1&pageSize=2",
                new JSONObject().fluentPut("userOrder", p).fluentPut("paidStatus", false)).getJSONObject("data");
        assertEquals(3, page.getIntValue("total"));
        // Newest first: C, then B, on the first page of two.
        assertEquals(List.of("C", "B"), search("{paidStatus:false}", 2));
    }

    @Test
    void reservationSearchFilters() {
        assertEquals(List.of("B", "A"), search("{}", 10), "paid orders only by default");
        assertEquals(List.of("A"), search("{passengerName:'zhang'}", 10));
        assertEquals(List.of("A"), search("{product:['Flight','Baggage']}", 10));
        assertEquals(List.of("A"), search("{ancillarySupplier:['Gordian']}", 10));
        assertEquals(List.of("B"), search("{marketAir:'CZ'}", 10));
        assertEquals(List.of("B"), search("{operationAir:'MU'}", 10));
        assertEquals(List.of("C"), search("{paidStatus:false,deptCode:'FRA'}", 10));
        assertEquals(List.of("A"), search("{ticketNo:'999-0002',pnr:'PNR1'}", 10));
        assertEquals(List.of("B"), search("{cid:['Iwofly_Iwofly_CN'],orderStatus:[6,9]}", 10));
        assertEquals(List.of("A"), search("{voucherLabel:true}", 10));
        assertEquals(List.of("B"), search("{startCreatedTime:'2026-12-01 10:00:00',endCreatedTime:'2026-12-02 08:50:00'}", 10),
                "start bound is exclusive, end bound inclusive");
        // Sorting by pay price puts orders in currency order first, then by price descending
        // within a currency.
        assertEquals(List.of("A", "B"), search("{payPriceDesc:true}", 10), "currency first, then price descending");
    }

    @Test
    void orderDetailsAreBuiltFromTheStoredOrder() {
        JSONObject order = get("/reservation/userOrder?orderNo=" + p + "A").getJSONObject("data");
        assertEquals("Issued", order.getString("orderStatus"));
        // The advance is shown as the amount followed by the currency code.
        assertEquals("8.00USD", order.getJSONArray("costDetails").getJSONObject(0).getString("metaAdvance"));
        JSONObject user = order.getJSONObject("userInfo");
        assertEquals("zs@example.com", user.getJSONObject("contactInfo").getString("email"));
        JSONArray flights = user.getJSONArray("products").getJSONObject(0).getJSONArray("productInfos");
        assertEquals(List.of("999-0001", "999-0002"), flights.stream().map(f -> ((JSONObject) f).getString("productDetail")).collect(Collectors.toList()));
        // An order number that was not seeded gives null data rather than an error code.
        assertNull(get("/reservation/userOrder?orderNo=" + p + "X").get("data"));

        JSONObject flight = get("/reservation/flightOrder?orderNo=" + p + "A").getJSONObject("data");
        JSONObject product = flight.getJSONArray("productOrders").getJSONObject(0);
        // compareTo ignores scale, so 1000.00 and 1000 count as equal.
        assertEquals(0, product.getJSONObject("offerDetail").getBigDecimal("orderTotal").compareTo(new java.math.BigDecimal("1000")));
        JSONObject supplier = flight.getJSONArray("supplierOrders").getJSONObject(0);
        assertEquals(0, supplier.getJSONObject("offerDetail").getBigDecimal("orderTotal").compareTo(new java.math.BigDecimal("900")));
        assertEquals("GH-1", supplier.getJSONObject("supplierOrder").getString("supplierId"));
        // Only the pay currency of C changes; the order currency stays EUR.
        jdbc.update("update order_biz_air set pay_currency = 'USD' where order_no = ?", p + "C");
        assertEquals("EUR", get("/reservation/flightOrder?orderNo=" + p + "C").getJSONObject("data").getJSONArray("productOrders").getJSONObject(0)
                .getJSONObject("productOrder").getString("currency"), "the order price is shown in the order currency, not the pay currency");
        assertNull(get("/reservation/ffOrder?orderNo=" + p + "A").getJSONObject("data").get("supplierOrders"));
        assertEquals(1, get("/reservation/orderProductCount?orderNo=" + p + "A").getJSONObject("data").getIntValue("flightCount"));
    }

    @Test
    void breakOffClosesTheOrderAndSendsItsStatus() throws Exception {
        String orderNo = p + "C";
        // The break-off closes C with close code 12 and a remark.
        assertEquals(0, post("/reservation/breakOff", Map.of("orderNo", orderNo, "closeCode", 12, "remark", "customer asked")).getIntValue("code"));
        for (String table : List.of("order_general", "order_biz_air", "order_biz_air_supplier")) {
            assertEquals(12, jdbc.queryForObject("select order_status from " + table + " where order_no = ?", Integer.class, orderNo));
        }
        assertEquals("customer asked", jdbc.queryForObject("select remark_content from order_remark where order_no = ?", String.class, orderNo));
        // Reads the topic from its first offset, so a message sent before the check still counts.
        assertTrue(received("Topic_Alter_Status", orderNo), "no status message for " + orderNo);

        // an unknown order changes no row, so the break-off is refused and rolled back
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, call(HttpMethod.POST, "/reservation/breakOff",
                Map.of("orderNo", p + "X", "closeCode", 12), adminToken()).getStatusCode());
        // No remark row is left for the unknown order, so the whole break-off was rolled back.
        assertEquals(0, jdbc.queryForObject("select count(*) from order_remark where order_no = ?", Integer.class, p + "X"));
    }

    /**
     * Starts a lite pull consumer in a fresh group and subscribes to all tags. It polls in 1 s
     * batches for up to 60 s and returns true as soon as a message body, read as UTF-8, contains
     * the text. The consumer is shut down in finally on every path.
     */
    private boolean received(String topic, String text) throws Exception {
        // A fresh group name means the group has no stored offset, so the first-offset setting
        // applies.
        DefaultLitePullConsumer consumer = new DefaultLitePullConsumer("orders_test_" + System.nanoTime());
        consumer.setNamesrvAddr(nameServer);
        consumer.setConsumeFromWhere(ConsumeFromWhere.CONSUME_FROM_FIRST_OFFSET);
        consumer.subscribe(topic, "*");
        consumer.start();
        try {
            long end = System.currentTimeMillis() + 60_000;
            while (System.currentTimeMillis() < end) {
                for (MessageExt m : consumer.poll(1000)) {
                    if (new String(m.getBody(), StandardCharsets.UTF_8).contains(text)) {
                        return true;
                    }
                }
            }
            return false;
        } finally {
            consumer.shutdown();
        }
    }

    @Test
    void ticketingContactTicketInfoAndEmail() {
        // Updates the two segments of the seeded supplier order S2 for passenger WANG/WU, with
        // PNR2 and two ticket numbers.
        JSONObject update = JSONObject.parseObject("{supplierOrderId:'" + p + "S2',passengerList:[{name:'WANG/WU',segmentList:"
                + "[{segmentName:'CAN-HKG',pnr:'PNR2',ticketNo:'784-1'},{segmentName:'HKG-CAN',pnr:'PNR2',ticketNo:'784-2'}]}]}");
        assertEquals(0, post("/reservation/updateTicketingInfo", update).getIntValue("code"));
        // the booking service refuses a supplier order without its supplier number
        jdbc.update("update order_biz_air_supplier set supplier_order_no = null where biz_supplier_no = ?", p + "S2");
        JSONObject refused = post("/reservation/updateTicketingInfo", update);
        // The failure comes back as code 500 in the body, together with its message.
        assertEquals(500, refused.getIntValue("code"));
        assertEquals("rpc interface update is fail", refused.getString("msg"));
        // An empty supplierOrderId is rejected with HTTP 400 before the update runs.
        assertEquals(HttpStatus.BAD_REQUEST, call(HttpMethod.POST, "/reservation/updateTicketingInfo",
                update.fluentPut("supplierOrderId", ""), adminToken()).getStatusCode());

        assertEquals(0, post("/reservation/updateContact", Map.of("contactId", p + "K2", "name", "WANG WU",
                "email", "new@example.com", "mobile", "139", "areaCode", "86")).getIntValue("code"));
        // The new email is read back from the contact row to confirm it was stored.
        assertEquals("new@example.com", jdbc.queryForObject("select email from order_contact where contact_id = ?", String.class, p + "K2"));

        assertEquals(0, get("/reservation/ticketInfo?orderNo=" + p + "A").getIntValue("code"));
        assertEquals(0, get("/reservation/sendEmail?orderNo=" + p + "A").getIntValue("code"));
        // Sending email for an order that does not exist gives code 500.
        assertEquals(500, get("/reservation/sendEmail?orderNo=" + p + "X").getIntValue("code"));
    }
}
