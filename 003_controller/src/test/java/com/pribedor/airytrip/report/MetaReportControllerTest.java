/*
 * Checks the meta report by downloading its sheet for the seeded window and keeping only this
 * test's three orders, read by column title. Order A must show its CPA fee policy, its commission
 * in EUR and USD, and a one-way route. Order B must show a round-trip route, and order C must have
 * no meta fee.
 */
package com.pribedor.airytrip.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class MetaReportControllerTest extends ReportSheets {

    @Test
    void metaReportShowsTheMetaCommissionAndTheRoute() throws Exception {
        seed();
        List<Map<String, String>> rows = rows("/report/meta", WINDOW, "User Order ID");
        assertEquals(3, rows.size());
        Map<String, String> a = rowsOf(rows, "User Order ID", "A").get(0);
        assertEquals("CPA", a.get("Meta Fee Type"));
        assertEquals("1.5% + 2 EUR", a.get("Meta Fee Policy"));
        // Joins the amount, currency and USD columns so that a single assertion checks all three
        // of A's commission figures.
        assertEquals("10.00 EUR 11.00", a.get("Meta CPA Commission") + " " + a.get("Meta CPA Commission Currency") + " " + a.get("Meta CPA Commission USD"));
        assertEquals("OW FRA-LON", a.get("OW/RT") + " " + a.get("Route"));
        Map<String, String> b = rowsOf(rows, "User Order ID", "B").get(0);
        assertEquals("RT HKG-CAN CAN-HKG", b.get("OW/RT") + " " + b.get("Route"), "latest flight first (the sheet reader trims the trailing space)");
        assertNull(rowsOf(rows, "User Order ID", "C").get(0).get("Meta Fee Type"), "no meta fee stored");
    }
}
