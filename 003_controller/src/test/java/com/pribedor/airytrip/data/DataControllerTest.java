/*
 * Checks the reporting endpoints over seeded activity: daily totals by cid, grouped views, hourly
 * buckets, detail lists, export links and date validation. Each test seeds events and orders for
 * one fixed day through putEvents and putOrders. It then queries that day for the cid and brand
 * provided by DataTestSupport.
 */
package com.pribedor.airytrip.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.List;

import org.junit.jupiter.api.Test;

class DataControllerTest extends DataTestSupport {
    /**
     * The day used for seeding and for every query; the two-day query starts one day earlier.
     */
    static final String DAY = "2026-10-15";

    /**
     * A one-day query for the test's cid and brand; callers add or override fields on the returned
     * object.
     */
    private JSONObject query() {
        return new JSONObject().fluentPut("startDate", DAY).fluentPut("endDate", DAY).fluentPut("cid", cid).fluentPut("brand", brand);
    }

    /**
     * Posts the body, fails with the full answer as the message unless code is 0, and returns the
     * data array.
     */
    private JSONArray data(String path, JSONObject body) {
        JSONObject answer = post(path, body);
        assertEquals(0, answer.getIntValue("code"), answer.toJSONString());
        return answer.getJSONArray("data");
    }

    @Test
    void cidReportCountsEventsAndStoredOrdersWithTotalAndAverage() throws Exception {
        putEvents(LocalDateTime.parse(DAY + "T06:00:00"));
        putOrders(LocalDateTime.parse(DAY + "T10:00:00"));
        JSONArray rows = data("/data/getBasicsDataByCid", query());
        JSONObject day = rows.getJSONObject(0);
        assertEquals(DAY, day.getString("Date"));
        assertEquals(4, day.getIntValue("Total_Searches"));
        // 75.00% is 3 successful searches out of the 4 counted, shown with two decimals and a
        // percent sign.
        assertEquals("75.00%", day.getString("Successful_Search_Rate"));
        assertEquals(3, day.getIntValue("Total_Number_of_Verifications"));
        assertEquals(2, day.getIntValue("Successful_Verifications"));
        assertEquals(2, day.getIntValue("First_Number_of_Verifications"));
        assertEquals(1, day.getIntValue("Click_Number_of_Verifications"));
        assertEquals(2, day.getIntValue("Total_Generate_Orders"));
        // One of the two order attempts succeeded, which gives 50.00%.
        assertEquals("50.00%", day.getString("Successful_Order_Generation_Rate"));
        assertEquals(3, day.getIntValue("Total_Payment_Requests"));
        assertEquals(2, day.getIntValue("Successful_Payments"));
        // After the day's row come a Total row and an Average row, each named in the Date column.
        assertEquals(List.of("Total", "Average"), List.of(rows.getJSONObject(1).getString("Date"), rows.getJSONObject(2).getString("Date")));

        JSONObject top = data("/data/getBasicsData", query()).getJSONObject(0);
        // The answer nests brand, then meta, then market; the first leaf holds the brand,
        // Skyscanner, US and the 4 searches.
        JSONObject market = top.getJSONArray("Child").getJSONObject(0).getJSONArray("Child").getJSONObject(0);
        assertEquals(List.of(brand, "Skyscanner", "US", 4), List.of(market.getString("Brand"), market.getString("Meta"), market.getString("Market"), market.getIntValue("Total_Searches")));

        // by hour the bucket is shown four hours on (06:00 UTC is 14:00 in Shanghai, shown 18:00); over two days each slot is the per-day average, rounded half up
        JSONObject hour = data("/data/getBasicsDataByCondition", query().fluentPut("condition", "searchdata_log").fluentPut("groupByType", "hour")).getJSONObject(0);
        assertEquals(List.of("18:00:00", 4), List.of(hour.getString("Date"), hour.getIntValue("Total_Searches")));
        // Over 2026-10-14 to DAY, the 4 searches average 4 / 2 = 2 per day in the 18:00 slot. The
        // 3 successful searches average 1.5, which rounds half up to 2, and both values come back
        // as strings.
        JSONObject twoDays = data("/data/getBasicsDataByCondition", query().fluentPut("startDate", "2026-10-14")
                .fluentPut("condition", "searchdata_log").fluentPut("groupByType", "hour")).getJSONObject(0);
        assertEquals(List.of("18:00:00", "2", "2"), List.of(twoDays.getString("Date"), twoDays.getString("Total_Searches"), twoDays.getString("Successful_Searches")));
    }

    @Test
    void detailListsRankRoutesAndJoinStoredOrdersAndPayments() throws Exception {
        putEvents(LocalDateTime.parse(DAY + "T07:00:00"));
        putOrders(LocalDateTime.parse(DAY + "T10:00:00"));
        JSONObject search = data("/data/getSearchLists", query()).getJSONObject(0);
        // The top route, PEK to LAX, shows 4 meta searches and 3 successful quotes.
        assertEquals(List.of("PEK", "LAX", 4, 3), List.of(search.getString("From"), search.getString("To"), search.getIntValue("MetaSearches"), search.getIntValue("QuotingSuccess")));
        assertEquals(3, data("/data/getVerifyLists", query()).size());
        // NO_SEAT is the only verification failure message.
        assertEquals(List.of("NO_SEAT"), data("/data/getVerifyMsgLists", query()));
        JSONObject topVerify = data("/data/getTopVerifyLists", query()).getJSONObject(0);
        // The top line has 3 verifications, 1 of them failed, and CA leads the carriers with price
        // changes.
        assertEquals(3, topVerify.getJSONObject("line").getIntValue("topCount"));
        assertEquals(1, topVerify.getJSONObject("lineFail").getIntValue("topCount"));
        assertEquals("CA", topVerify.getJSONObject("changePriceCarrier").getString("stackKey"));

        JSONArray orders = data("/data/getRealTimeOrderLists", query());
        // The failed order comes first, then the booked one.
        JSONObject failed = orders.getJSONObject(0), booked = orders.getJSONObject(1);
        assertEquals(List.of(brand + "O2", "Fail", "SOLD_OUT", "OW", "web"), List.of(failed.getString("orderNo"), failed.getString("Result_of_Order_Generation"),
                failed.getString("Order_Generation_Failure_Reasons"), failed.getString("Oneway_Roundtrip"), failed.getString("Device")));
        // The booked round trip lists both flights and both devices, comma-joined, and GH as
        // supplier.
        assertEquals(List.of("Success", "RT", "CA987,CA988", "iPhone,h5", "GH"), List.of(booked.getString("Result_of_Order_Generation"),
                booked.getString("Oneway_Roundtrip"), booked.getString("Flight"), booked.getString("Device"), booked.getString("supplier")));
        assertEquals(List.of("SOLD_OUT"), data("/data/getOrderMsgLists", query()));

        JSONArray pays = data("/data/getRealTimePayLists", query());
        // Three payments, matching Total_Payment_Requests; the first is paid after passing
        // third-party risk control, and the second failed with card declined.
        assertEquals(3, pays.size());
        assertEquals(List.of("Paid", "True", "True", "LAX"), List.of(pays.getJSONObject(0).getString("Payment_Status"),
                pays.getJSONObject(0).getString("Apply_Third_Party_Risk_Control"), pays.getJSONObject(0).getString("Pass_Third_Party_RC"), pays.getJSONObject(0).getString("To")));
        assertEquals(List.of("Failed", "card declined"), List.of(pays.getJSONObject(1).getString("Payment_Status"), pays.getJSONObject(1).getString("Payment_Failure")));
    }

    @Test
    void exportsGoToTheObjectStoreAndABadDateIsRefused() throws Exception {
        putEvents(LocalDateTime.parse(DAY + "T08:00:00"));
        putOrders(LocalDateTime.parse(DAY + "T10:00:00"));
        // Each export answers with a URL on the local object store at port 18082, and the file
        // fetched from it must be over 1000 bytes.
        for (String path : List.of("/data/getBasicsDataByCidExport", "/data/getTopVerifyExport", "/data/getTopOrderExport", "/data/getRealTimePayExport")) {
            String url = post(path, query()).getString("data");
            assertTrue(url.startsWith("http://127.0.0.1:18082/"), path + " " + url);
            assertTrue(rest.getForObject(java.net.URI.create(url), byte[].class).length > 1000, url);
        }
        // An endDate in day/month/year form is refused with code 60004.
        JSONObject refused = post("/data/getBasicsDataByCid", query().fluentPut("endDate", "15/10/2026"));
        assertEquals(60004, refused.getIntValue("code"));
        // The brands listed for the meta Skyscanner, in this order.
        assertEquals(List.of("Skytours", "Iwofly"), post("/data/getBasicsEnum", new JSONObject().fluentPut("type", "brand").fluentPut("meta", "Skyscanner")).getJSONArray("data"));
    }
}
