/*
 * Single-method contract that turns a FinanceReportSearchRQ into reservation report rows of type
 * ReservationReportSearchRS, the same entity type that IReportReservationService manages through
 * MyBatis-Plus.
 */
package com.pribedor.airytrip.report;

import com.pribedor.airytrip.data.report.ReservationReportSearchRS;
import com.pribedor.airytrip.order.req.FinanceReportSearchRQ;

import java.util.List;

public interface ReservationReportService{

    /**
     * 预订报表
     *
     * @param financeReportSearchRS
     * @return java.util.List<com.pribedor.airytrip.data.report.ReservationReportSearchRS>
     */
    List<ReservationReportSearchRS> reservationReport(FinanceReportSearchRQ financeReportSearchRS);
}
