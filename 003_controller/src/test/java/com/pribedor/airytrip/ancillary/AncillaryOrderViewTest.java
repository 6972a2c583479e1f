/*
 * Seeds one order with two round-trip flights, two passengers, a stored EUR-USD rate of 1.1 and
 * baggage, check-in seat, extra, insurance, service and bundle orders, most with merchant-side
 * rows. Each view is then read back through the HTTP API, and the test checks its labels,
 * passenger grouping and earnings converted to USD. Every test that needs rows calls seedOrder,
 * which gives it a fresh order number, so tests share the database but not their rows. The view
 * helper asserts a zero result code before handing back the data array, and item picks one
 * passenger's first ancillary line out of a named list.
 */
package com.pribedor.airytrip.ancillary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.ApiTestSupport;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

/** Platform and supplier views of the ancillary orders of one stored order (EUR, stored rate EUR-USD 1.1). */
class AncillaryOrderViewTest extends ApiTestSupport {

    /**
     * Used both to insert the fixture and to read statuses straight from the tables after calls.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Builds a unique order number from System.nanoTime and inserts the whole fixture under it.
     * Every "#O" in the SQL becomes that number, so "#OBG" turns into the order number plus "BG",
     * which is how tests later address rows such as o + "IN1". The order_ad row names the baggage
     * and seat orders in product_no with channel MMB; the baggage order also uses MMB while the
     * seat order uses WEB, and the ad-payment checks depend on that difference.
     */
    private String seedOrder() {
        String o = "AO" + System.nanoTime();
        for (String sql : new String[]{
                "INSERT INTO order_flight(order_no,flight_id,trip_type,flight_sequence,dep_airport_code,arr_airport_code) VALUES ('#O','#OF1','round trip',1,'PEK','LHR'),('#O','#OF2','round trip',2,'LHR','PEK')",
                "INSERT INTO order_segment(order_no,flight_id,segment_id,dep_airport_code,arr_airport_code,flight_no,dep_terminal,arr_terminal) VALUES ('#O','#OF1','#OS1','PEK','LHR','CA937','T3','T2'),('#O','#OF2','#OS2','LHR','PEK','CA938','T2','T3')",
                "INSERT INTO order_passenger(order_no,passenger_id,first_name,last_name,passenger_type) VALUES ('#O','P1','LEI','WANG','ADT'),('#O','P2','MEI','LI','CHD')",
                "INSERT INTO order_contact(order_no,contact_id,name,email) VALUES ('#O','C1','WANG LEI','w@x.com')",
                "INSERT INTO order_biz_air(order_no,order_exchange_rate) VALUES ('#O','{\"EUR-USD\":{\"exChangeRate\":1.1}}')",
                "INSERT INTO order_ad(order_no,ad_order_no,channel,product_no,currency,price,business_currency,pay_to_business_amount) VALUES ('#O','#OAD','MMB','[\"#OBG\",\"#OCS\"]','EUR',50,'USD',55)",
                "INSERT INTO baggage_order(logical_delete,order_no,baggage_order_no,status,currency,total_promotion_price,channel) VALUES (0,'#O','#OBG',9,'EUR',50,'MMB')",
                "INSERT INTO baggage_order_item(logical_delete,order_no,baggage_order_no,passenger_no,segment_no,flight_no,baggage_category,rule_detail_map,promotion_price,sale_price,mark_up_price,real_supplier_profit) VALUES "
                        + "(0,'#O','#OBG','P1','#OS1','#OF1','CHECKED','{\"way\":\"WEIGHTING\",\"weight\":\"23\",\"piece\":\"1\"}',30,20,5,2),(0,'#O','#OBG','P2',NULL,'#OF2','CHECKED','{\"way\":\"PIECE\",\"weight\":\"20\",\"piece\":\"2\"}',20,18,1,0)",
                "INSERT INTO merchant_baggage_order(logical_delete,order_no,baggage_order_no,merchant_baggage_order_no,status,purchase_price,currency,provider) VALUES (0,'#O','#OBG','#OMBG',9,38,'EUR','GlobalBag')",
                "INSERT INTO merchant_baggage_item(logical_delete,merchant_order_no,merchant_baggage_order_no,passenger_no,segment_no,baggage_category,rule_detail_map,to_price,status) VALUES (0,'#O','#OBG','P1','#OS1','CHECKED','{\"way\":\"WEIGHTING\",\"weight\":\"23\",\"piece\":\"1\"}',20,9)",
                "INSERT INTO checkin_seat_order(logical_delete,order_no,checkin_seat_order_no,status,total_sale_price,currency,channel) VALUES (0,'#O','#OCS',6,40,'EUR','WEB')",
                "INSERT INTO checkin_seat_order_item(logical_delete,order_no,checkin_seat_order_no,passenger_no,segment_no,checkin_seat_item_type,seat_type,seat_map_row,seat_map_column,sale_price,cost_price,mark_up_price,real_supplier_profit) VALUES "
                        + "(0,'#O','#OCS','P1','#OS1',2,'GORDIAN','12','A',25,15,5,1),(0,'#O','#OCS','P2','#OS1',2,'EXTRA_LEGROOM',NULL,NULL,15,10,2,1)",
                "INSERT INTO merchant_checkin_seat_order(logical_delete,order_no,checkin_seat_order_no,merchant_checkin_seat_order_no,status,sale_price,currency,provider) VALUES (0,'#O','#OCS','#OMCS',9,15,'EUR','Gordian')",
                "INSERT INTO merchant_checkin_seat_item(logical_delete,order_no,merchant_checkin_seat_order_no,merchant_order_no_relate,passenger_no,segment_no,checkin_seat_item_type,seat_type,seat_map_row,seat_map_column,to_price,status) VALUES (0,'#O','#OCS','#OMCS','P1','#OS1',2,'GORDIAN','12','A',15,9)",
                "INSERT INTO extra_order(logical_delete,order_no,extra_order_no,product_type,status,total_sale_price,currency) VALUES (0,'#O','#OEX','LOUNGE',9,35,'EUR')",
                "INSERT INTO extra_order_item(logical_delete,order_no,extra_order_no,passenger_no,extra_type,rule_detail_map,sale_price,cost_price,mark_up_price) VALUES (0,'#O','#OEX','P1','AIRPORT_LOUNGES','{\"productShortDescription\":\"Lounge T3\"}',30,20,10),(0,'#O','#OEX',NULL,'ESIM2',NULL,5,3,2)",
                "INSERT INTO merchant_extra_order(logical_delete,order_no,extra_order_no,merchant_extra_order_no,status,purchase_price,currency) VALUES (0,'#O','#OEX','#OMEX',9,20,'EUR')",
                "INSERT INTO merchant_extra_item(logical_delete,order_no,merchant_extra_order_no,passenger_no,extra_type,to_price,policy_number) VALUES (0,'#O','#OEX','P1','ESIM2',NULL,'POL-9')",
                "INSERT INTO insurance_order(logical_delete,order_no,insurance_order_no,product_type,product_provider,status,total_sale_price,currency,cost_mark_up_currency) VALUES (0,'#O','#OIN1','SMS','TripAdd',9,12,'EUR','EUR'),(0,'#O','#OIN2','TRAVEL','Hepstar',9,20,'EUR','USD')",
                "INSERT INTO insurance_order_item(logical_delete,order_no,insurance_order_no,passenger_no,insurance_type,sale_price,cost_price,mark_up_price,status) VALUES (0,'#O','#OIN1',NULL,'FLIGHT_NOTIFICATIONS',12,4,2,9),(0,'#O','#OIN2','P1','COMPREHENSIVE',20,10,3,9)",
                "INSERT INTO merchant_insurance_order(logical_delete,order_no,insurance_order_no,merchant_insurance_order_no,status,purchase_price,currency,provider) VALUES (0,'#O','#OIN1','#OMIN',9,4,'EUR','TripAdd')",
                "INSERT INTO merchant_insurance_item(logical_delete,merchant_order_no,merchant_insurance_order_no,insurance_type,to_price,policy_number,status) VALUES (0,'#O','#OIN1','FLIGHT_NOTIFICATIONS',4,'TP-1',9)",
                "INSERT INTO service_order(logical_delete,order_no,service_order_no,status,total_sale_price,currency) VALUES (0,'#O','#OSV',9,9,'EUR'),(0,'#O','#OSV0',9,0,'EUR'),(0,'#O','#OSVC',9,100,'CNY')",
                "INSERT INTO service_order_item(logical_delete,order_no,service_order_no,service_category,rule_detail_map,sale_price) VALUES (0,'#O','#OSV','VIP','{\"level\":\"gold\"}',9)",
                "INSERT INTO ancillary_bundle_order(logical_delete,order_no,ancillary_bundle_order_no,bundle_type,status,total_sale_price,currency,discount_rate,order_profit) VALUES (0,'#O','#OAB',2,9,25,'EUR',0.9,8)",
                "INSERT INTO ancillary_bundle_order_item(logical_delete,order_no,ancillary_bundle_order_no,bundle_category,sale_price,cost_price,mark_up_price,item_profit) VALUES (0,'#O','#OAB','CheckIn',15,10,3,5)"}) {
            // String.replace substitutes every occurrence, including those inside JSON values and
            // composite ids.
            jdbc.update(sql.replace("#O", o));
        }
        return o;
    }

    /**
     * Posts with the order number in the query string and no body. A non-zero code fails the test
     * with the full response as its message; otherwise the data array is returned, and it may be
     * empty.
     */
    private JSONArray view(String path, String orderNo) {
        JSONObject answer = post(path + "?orderNo=" + orderNo, null);
        assertEquals(0, answer.getIntValue("code"), answer.toJSONString());
        return answer.getJSONArray("data");
    }

    /**
     * Finds the first entry of the named list whose passengerName equals the given name. Names are
     * written LAST/FIRST, so first name LEI and last name WANG give WANG/LEI, and lines without a
     * passenger are expected under ALL. No match throws NoSuchElementException from orElseThrow;
     * only the first ancillaryTypeList entry is returned.
     */
    private static JSONObject item(JSONObject vo, String list, String passenger) {
        return vo.getJSONArray(list).stream().map(JSONObject.class::cast).filter(a -> passenger.equals(a.getString("passengerName")))
                .findFirst().orElseThrow().getJSONArray("ancillaryTypeList").getJSONObject(0);
    }

    @Test
    void baggageViewsComputeEarningInUsdAndAttachMmbAdPayments() {
        String o = seedOrder();
        JSONObject vo = view("/ancillaryBaggage/platformOrder", o).getJSONObject(0);
        // Baggage order status 9 is expected to read Issued.
        assertEquals("Issued", vo.getString("status"));
        // P1's WEIGHTING rule with weight 23 and piece 1 is expected as "23KG (1P)".
        assertEquals("23KG (1P)", item(vo, "ancillaryInfoList", "WANG/LEI").getString("ancillaryDetails"));
        JSONObject child = item(vo, "ancillaryInfoList", "LI/MEI");
        // P2's PIECE rule with piece 2 and weight 20 is expected as "2 x 20 KG"; this row also has
        // a NULL segment_no.
        assertEquals("2 x 20 KG", child.getString("ancillaryDetails"));
        assertEquals("LHR-PEK", child.getString("segmentNo"), "no segment: the flight's route");
        // (50 - (20 + 18) - (2 + 0)) EUR * 1.1
        assertEquals("11.00", vo.getJSONObject("costProfitInfo").getString("expectedEarningCount"));
        // P1's real supplier profit of 2 EUR times 1.1 gives the 2.20 expected somewhere in the
        // mark-up list.
        assertTrue(vo.getJSONObject("costProfitInfo").getJSONArray("costMarkUpInfoList").stream()
                .anyMatch(c -> "2.20".equals(((JSONObject) c).getString("supplierProfitSharePrice"))));
        // The MMB ad row, whose product_no names this baggage order, is expected as the payment
        // under its own number o + "AD".
        assertEquals(o + "AD", vo.getJSONArray("paymentDetailInfoList").getJSONObject(0).getString("adPaymentOrderNo"));
        // Both flights of the round trip appear as journeys; the second, with flight_sequence 2,
        // is labelled Return flight.
        assertEquals(2, vo.getJSONArray("journeyInfoList").size());
        assertEquals("Return flight", vo.getJSONArray("journeyInfoList").getJSONObject(1).getString("journeyType"));

        JSONObject supplier = view("/ancillaryBaggage/supplierOrder", o).getJSONObject(0);
        // The supplier total is the merchant baggage purchase price of 38 EUR, shown with two
        // decimals and not converted.
        assertEquals("38.00", supplier.getString("totalPromotionPrice"));
        // The merchant item's status 9 is expected in capitals, unlike the platform status.
        assertEquals("ISSUED", item(supplier, "ancillaryInfoList", "WANG/LEI").getString("status"));
        // An unknown order number yields code 0 and an empty list, since view would fail the test
        // on any non-zero code.
        assertEquals(0, view("/ancillaryBaggage/platformOrder", "NO" + o).size());
    }

    @Test
    void checkInSeatViewsNameSeatsAndPairMerchantLinesWithPlatformPrices() {
        String o = seedOrder();
        JSONObject vo = view("/ancillaryCheckInSeat/platformOrder", o).getJSONObject(0);
        // Seat type GORDIAN with row 12 and column A is expected as "Gordian 12A"; P2's
        // EXTRA_LEGROOM row has no row or column and is expected as Adjacent.
        assertEquals("Gordian 12A", item(vo, "ancillaryInfoList", "WANG/LEI").getString("ancillaryDetails"));
        assertEquals("Adjacent", item(vo, "ancillaryInfoList", "LI/MEI").getString("ancillaryDetails"));
        // Matches the 40 EUR sale total minus (15 + 10) cost minus (1 + 1) supplier profit, which
        // is 13 EUR, times 1.1.
        assertEquals("14.30", vo.getJSONObject("costProfitInfo").getString("expectedEarningCount"));
        assertTrue(vo.get("paymentDetailInfoList") == null, "only MMB seat orders list ad payments");
        // P1 on segment OS1 is the only seat with a merchant item: amount is its to_price of 15,
        // and orderAmount is the platform sale price of 25 for P1's OS1 seat.
        JSONObject merchant = item(view("/ancillaryCheckInSeat/supplierOrder", o).getJSONObject(0), "ancillaryInfoList", "WANG/LEI");
        assertEquals("15.00", merchant.getString("amount"));
        assertEquals("25.00", merchant.getString("orderAmount"));

        // an item whose passenger is not on the order ends the request with the code's error
        jdbc.update("INSERT INTO checkin_seat_order_item(logical_delete,order_no,checkin_seat_order_no,passenger_no,segment_no,checkin_seat_item_type,seat_type,sale_price) VALUES (0,?,?,'P9',?,2,'WINDOW',1)", o, o + "CS", o + "S1");
        // post is called directly here because view would assert code 0.
        assertEquals(10001, post("/ancillaryCheckInSeat/platformOrder?orderNo=" + o, null).getIntValue("code"));
    }

    @Test
    void gordianCallsGoThroughTheStandIns() {
        // These calls use fixed ids and no seeded order; only result codes and echoed values are
        // checked.
        assertEquals(0, post("/ancillaryCheckInSeat/gordianFulfill?orderNo=O1&tripId=T1", null).getIntValue("code"));
        assertEquals(0, post("/ancillaryCheckInSeat/updateGordianSeat?supplierOrder=M1&supplierID=T1", null).getIntValue("code"));
        // A blank supplierOrder is refused with 400 in the body's code, while the blank tripId
        // below gives 10001 instead.
        assertEquals(400, post("/ancillaryCheckInSeat/updateGordianSeat?supplierOrder=&supplierID=T1", null).getIntValue("code"));
        assertEquals("T1", post("/ancillaryCheckInSeat/gordianGetToken?tripId=T1", null).getJSONObject("data").getString("tripId"));
        assertEquals(10001, post("/ancillaryCheckInSeat/gordianGetToken?tripId=", null).getIntValue("code"));
        String searchId = post("/ancillaryCheckInSeat/gordianGetSearchId?tripId=T1", null).getString("data");
        // Two searches for the same trip are expected to return the same search id.
        assertEquals(searchId, post("/ancillaryCheckInSeat/gordianGetSearchId?tripId=T1", null).getString("data"));
        // fluentPut changes req in place, so the second switch call sends the same order with
        // status 99 instead of 12.
        JSONObject req = new JSONObject().fluentPut("orderNo", "O1").fluentPut("ancillaryMerchantOrderNo", "M1").fluentPut("ancillaryProduct", "SeatMap");
        // Status 12 is accepted, while 99 is refused with 10001.
        assertEquals(0, post("/ancillaryCheckInSeat/switchMerchantOrderStatus", req.fluentPut("status", 12)).getIntValue("code"));
        assertEquals(10001, post("/ancillaryCheckInSeat/switchMerchantOrderStatus", req.fluentPut("status", 99)).getIntValue("code"));
    }

    @Test
    void extraViewsUseShortDescriptionsAndEarnSaleMinusCost() {
        String o = seedOrder();
        JSONObject vo = view("/ancillaryExtra/platformOrder", o).getJSONObject(0);
        // The lounge line shows productShortDescription from its rule_detail_map.
        assertEquals("Lounge T3", item(vo, "extraDetailInfoList", "WANG/LEI").getString("ancillaryDetails"));
        // The ESIM2 item has no passenger and no rule map; it is expected under ALL as "ESIM".
        assertEquals("ESIM", item(vo, "extraDetailInfoList", "ALL").getString("ancillaryDetails"));
        // Matches sale minus cost, (30 + 5) - (20 + 3) = 12 EUR, times 1.1; subtracting the
        // mark-ups too would give zero.
        assertEquals("13.20", vo.getJSONObject("ancillaryExtraCostProfitInfo").getString("expectedEarningCount"));
        JSONObject merchant = item(view("/ancillaryExtra/supplierOrder", o).getJSONObject(0), "extraDetailInfoList", "WANG/LEI");
        assertEquals("0.00", merchant.getString("amount"), "no supplier price reads as zero");
        assertEquals("POL-9", merchant.getString("policyNumber"));
    }

    @Test
    void insuranceViewsKeepHepstarCostInUsdAndTripAddCancelClosesTheSmsOrder() {
        String o = seedOrder();
        // Index 0 is taken as IN1 (SMS, TripAdd) and index 1 as IN2 (TRAVEL, Hepstar).
        JSONArray vos = view("/ancillaryInsurance/platformOrder", o);
        // IN1 has 12 sale minus 4 cost, which is 8 EUR, times 1.1; its cost_mark_up_currency is
        // EUR, unlike IN2's USD.
        assertEquals("8.80", vos.getJSONObject(0).getJSONObject("ancillaryInsuranceCostProfitInfo").getString("expectedEarningCount"));
        // Hepstar: 20 EUR * 1.1 - 10 USD cost, not converted
        assertEquals("12.00", vos.getJSONObject(1).getJSONObject("ancillaryInsuranceCostProfitInfo").getString("expectedEarningCount"));
        assertEquals("CIM", vos.getJSONObject(1).getJSONObject("ancillaryInsuranceCostProfitInfo").getJSONArray("costMarkUpInfoList").getJSONObject(0).getString("productType"));
        // The merchant insurance item has no passenger, so its policy number is read from the ALL
        // entry.
        assertEquals("TP-1", item(view("/ancillaryInsurance/supplierOrder", o).getJSONObject(0), "insuranceDetailInfoList", "ALL").getString("policyNumber"));

        // The claim and cancel calls return their outcome as a string in data.
        assertEquals("CLAIMED", post("/ancillaryInsurance/koalaClaimContract?orderNo=" + o, null).getString("data"));
        assertEquals("CANCELLED", post("/ancillaryInsurance/tripAddCancelOrder?orderNo=" + o, null).getString("data"));
        // Afterwards the SMS order IN1 and its merchant item hold status 12, while the TRAVEL
        // order IN2 keeps 9.
        assertEquals(12, jdbc.queryForObject("SELECT status FROM insurance_order WHERE insurance_order_no=?", Integer.class, o + "IN1"));
        assertEquals(9, jdbc.queryForObject("SELECT status FROM insurance_order WHERE insurance_order_no=?", Integer.class, o + "IN2"));
        assertEquals(12, jdbc.queryForObject("SELECT status FROM merchant_insurance_item WHERE merchant_order_no=?", Integer.class, o));
        // With IN1 now at 12, the first platform view is expected to read Closed.
        assertEquals("Closed", view("/ancillaryInsurance/platformOrder", o).getJSONObject(0).getString("status"));
    }

    @Test
    void servicePackagesSkipZeroTotalsAndConvertWithTheLiveRateWhenTheOrderHasNone() {
        String o = seedOrder();
        JSONArray vos = view("/ancillaryServicePackage/platformOrder", o);
        // Three service orders are seeded; the zero-total OSV0 is expected to be left out, leaving
        // OSV and OSVC.
        assertEquals(2, vos.size());
        // 9 EUR times the stored rate of 1.1.
        assertEquals("9.90", vos.getJSONObject(0).getJSONObject("costProfitInfo").getString("expectedEarningCount"));
        // no CNY-USD rate stored with the order: the currency converter's 0.138
        assertEquals("13.80", vos.getJSONObject(1).getJSONObject("costProfitInfo").getString("expectedEarningCount"));
    }

    @Test
    void bundleViewEarnsTheOrderProfitInUsd() {
        String o = seedOrder();
        JSONObject vo = view("/ancillaryBundlePackage/platformOrder", o).getJSONObject(0);
        // The seeded bundle_type 2 is expected to read Premium.
        JSONObject line = vo.getJSONArray("ancillaryBundleInfoList").getJSONObject(0).getJSONArray("ancillaryTypeList").getJSONObject(0);
        assertEquals("Premium", line.getString("ancillaryType"));
        // order_profit of 8 EUR times 1.1.
        assertEquals("8.80", vo.getJSONObject("costProfitInfo").getString("expectedEarningCount"));
        // item_profit of 5 times 1.1 gives 5.5; compareTo ignores scale, so both 5.5 and 5.50
        // pass.
        assertEquals(0, vo.getJSONObject("costProfitInfo").getJSONArray("costMarkUpInfoList").getJSONObject(0).getBigDecimal("profitPrice").compareTo(new java.math.BigDecimal("5.5")));
    }
}
