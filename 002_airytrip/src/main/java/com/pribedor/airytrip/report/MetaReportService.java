/*
 * Single-method contract that builds Meta report rows from a FinanceReportSearchRQ, the same
 * request type used by the issued-platform finance report and the reservation report.
 */
package com.pribedor.airytrip.report;

import com.pribedor.airytrip.order.req.FinanceReportSearchRQ;
import com.pribedor.airytrip.order.resp.report.MetaReportSearchRS;

import java.util.List;

public interface MetaReportService {

    /**
     * Meta报表
     *
     * @param financeReportSearchRS
     * @return java.util.List<com.pribedor.airytrip.order.resp.report.MetaReportSearchRS>
     */
    List<MetaReportSearchRS> metaReport(FinanceReportSearchRQ financeReportSearchRS);
}
