/*
 * Declares three finance report queries, each returning a list of response rows. The
 * issued-platform report is driven by a FinanceReportSearchRQ, while the platform and supplier
 * refund reports share one RefundOrderSearch criteria type.
 */
package com.pribedor.airytrip.report;

import com.pribedor.airytrip.data.order.refund.RefundOrderSearch;
import com.pribedor.airytrip.order.req.FinanceReportSearchRQ;
import com.pribedor.airytrip.order.resp.FinanceReportSearchRS;
import com.pribedor.airytrip.order.resp.RefundPlatformFinanceReportSearchRS;
import com.pribedor.airytrip.order.resp.RefundSupplierFinanceReportSearchRS;

import java.util.List;

public interface FinanceReportService {

    List<FinanceReportSearchRS> issuedPlatformFinanceReport(FinanceReportSearchRQ financeReportSearchRS);

    List<RefundPlatformFinanceReportSearchRS> refundPlatformFinanceReport(RefundOrderSearch sRefundOrderSearch);

    List<RefundSupplierFinanceReportSearchRS> refundSupplierFinanceReport(RefundOrderSearch financeReportSearchRS);
}
