/*
 * Checks the finance report endpoints against orders that the inherited seed step writes before
 * each test. Report rows are read through the rows helper and compared as formatted strings, so
 * every expected value already carries its rounding to two places. The tests cover row order and
 * per-product cost shares, how a spliced order's price is split, insurance settlement, the error
 * for an unknown status, and the refund platform and refund supplier reports within a creation
 * time window.
 */
package com.pribedor.airytrip.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FinanceReportControllerTest extends ReportSheets {

    /**
     * Runs seed before every test, so each one starts from the same seeded orders.
     */
    @BeforeEach
    void seedOrders() throws Exception {
        seed();
    }

    /**
     * Fetches the issued platform report for the given filter body, with rows keyed by the User
     * Order column.
     */
    private List<Map<String, String>> issued(String body) {
        return rows("/report/issuedPlatform", body, "User Order");
    }

    @Test
    void issuedPlatformGivesARowPerSoldProductWithItsSharesOfTheOrderCosts() {
        List<Map<String, String>> rows = issued(WINDOW);
        // Seven rows, newest order first: three for C, two for B and two for A.
        assertEquals(List.of("C", "C", "C", "B", "B", "A", "A"),
                rows.stream().map(r -> r.get("User Order").substring(p.length())).collect(Collectors.toList()), "newest order first");

        Map<String, String> flight = rowsOf(rows, "User Order", "A").get(0);
        assertEquals("Flight", flight.get("Order Type"));
        assertEquals("600.00", flight.get("Product Price"));
        // 6 x 1.1 = 6.6, and 6.6 x 0.92 = 6.072, shown as 6.07.
        assertEquals("6.07", flight.get("Gateway Cost USD"), "6 EUR fee x 1.1 x 600/650 rounded to 0.92");
        // 10 x 1.1 x 0.92 = 10.12.
        assertEquals("10.12", flight.get("Meta Cost USD"), "10 EUR policy markup x 1.1 x 0.92");
        assertEquals("30.00", flight.get("Product Profit"), "the order's expected profit");
        assertEquals("570.00", flight.get("Supplier Settlement Price"));
        // 570 x 1.1 = 627.00.
        assertEquals("627.00", flight.get("Supplier Settlement Price USD"));

        // The baggage row follows the flight row of the same order.
        Map<String, String> baggage = rowsOf(rows, "User Order", "A").get(1);
        assertEquals("Baggage", baggage.get("Order Type"));
        assertEquals("GP-1", baggage.get("Supplier booking No（供应订单号）"), "Gordian's product id is the booking number");
        assertEquals("0.53", baggage.get("Gateway Cost USD"));
        assertEquals("8.80", baggage.get("Product Profit"));
        assertEquals("44.00", baggage.get("Supplier Settlement Cost"));
        assertEquals("1.50", baggage.get("Supplier Profit Share After Adjustment"));
        assertEquals("45.00", baggage.get("Supplier Settlement Price USD"));

        assertEquals(3, issued("{userOrder:'" + p + "C'}").size(), "the user order filter");
    }

    @Test
    void splicedTicketsShareThePriceByTheirSupplierCost() {
        // Maps supplier name to product price and USD settlement price for the two tickets of
        // order B.
        Map<String, String> bySupplier = issued("{userOrder:'" + p + "B'}").stream()
                .collect(Collectors.toMap(r -> r.get("Supplier Name"), r -> r.get("Product Price") + " " + r.get("Supplier Settlement Price USD")));
        // 2300 CNY over costs of 1100 and 1000: ratios 0.5238 and 0.4762
        assertEquals(Map.of("GloryFare", "1204.74 154.00", "SZJZLCC", "1095.26 140.00"), bySupplier);
    }

    @Test
    void koalaInsuranceNamesEveryPassengerAndSettlesAtTheActualAmount() {
        List<Map<String, String>> rows = issued("{userOrder:'" + p + "C'}");
        // The insurance row is the one whose order type is Delay; orElseThrow fails the test if
        // there is none.
        Map<String, String> insurance = rows.stream().filter(r -> "Delay".equals(r.get("Order Type"))).findFirst().orElseThrow();
        assertEquals("SMITH/JOHN,SMITH/LILY", insurance.get("Passenger Name"));
        assertEquals("8.50", insurance.get("Supplier Settlement Cost"));
        assertEquals("0.50", insurance.get("Supplier Profit Share After Adjustment"), "the EU tax refund");
        assertEquals("8.80", insurance.get("Supplier Settlement Price"), "the actual supplier amount replaces toPrice");
        assertEquals("4.00", insurance.get("Product Profit"), "item profit before markup");
        // flights of an order paid in another currency: GBP prices at the stored GBP-USD rate of 1.25
        assertEquals(List.of("325.00", "450.00"), rows.stream().filter(r -> "Flight".equals(r.get("Order Type")))
                .map(r -> r.get("Product Price")).sorted().collect(Collectors.toList()));
    }

    @Test
    void anUnknownOrderStatusIsAnsweredWithTheReportError() {
        // Status 99 matches no order status, and the answer carries code 10010.
        assertEquals(10010, post("/report/issuedPlatform", "{\"orderStatus\":[99]}").getIntValue("code"));
    }

    @Test
    void refundPlatformConvertsBothRefundsToUsdAndLeavesOutClosedRefunds() {
        // The refund report is filtered on a creation time window.
        List<Map<String, String>> rows = rows("/report/refundPlatform", "{creatStartTime:'2026-11-10 00:00:00',creatEndTime:'2026-11-11 23:59:59'}", "User Order");
        assertEquals(2, rows.size(), "the closed refund of C is left out");
        Map<String, String> flight = rowsOf(rows, "Product Refund Order", "RAB1").get(0);
        assertEquals("648.00", flight.get("Product Order Price USD"), "600 EUR at 1.08");
        // 615.60, 324.00 and 302.40 are 570, 300 and 280 at the same 1.08, and the refund profit
        // of -21.60 is 302.40 minus 324.00.
        assertEquals("615.60", flight.get("Product Supplier Price USD"));
        assertEquals("324.00", flight.get("Refund To User USD"));
        assertEquals("302.40", flight.get("Supplier Refund USD"));
        assertEquals("-21.60", flight.get("Refund Profit USD"));
        assertEquals("LH", flight.get("Airline Code"));
        Map<String, String> baggage = rowsOf(rows, "Product Refund Order", "RAB2").get(0);
        assertEquals("54.00", baggage.get("Product Order Price USD"));
        assertEquals("45.00", baggage.get("Product Supplier Price USD"), "merchant items priced in USD");
        assertEquals("-9.00", baggage.get("Refund Profit USD"));

        // Order number, departure code, product and supplier filters combine, leaving only the
        // baggage refund RAB2.
        assertEquals(List.of(p + "RAB2"), rows("/report/refundPlatform", "{orderNo:'" + p + "A',depCode:'FRA',product:['Baggage'],supplier:['gordian']}", "User Order")
                .stream().filter(r -> "Baggage".equals(r.get("Order Type"))).map(r -> r.get("Product Refund Order")).collect(Collectors.toList()));
        // NYC is not an arrival on order A, so nothing matches.
        assertTrue(rows("/report/refundPlatform", "{orderNo:'" + p + "A',arrCode:'NYC'}", "User Order").isEmpty(), "journey filter");
    }

    @Test
    void refundSupplierListsEverySupplierRefundWithItsStatus() {
        List<Map<String, String>> rows = rows("/report/refundSupplier", "{creatStartTime:'2026-11-10 00:00:00',creatEndTime:'2026-11-11 23:59:59'}", "Supplier Refund Order");
        // Each supplier refund is summed up as status, amount and currency, one entry per refund
        // order; toMap would throw on a repeated order number.
        Map<String, String> status = rows.stream().collect(Collectors.toMap(r -> r.get("Supplier Refund Order").substring(p.length()),
                r -> r.get("Supplier Refund Status") + " " + r.get("Supplier Refund") + " " + r.get("Supplier Settlement Currency")));
        assertEquals(Map.of("RAT1", "Refund Completed 280 EUR", "RAT2", "Supplier Has Returned 45 USD", "RCT1", "Submit To Supplier 80 GBP"), status);
    }
}
