/*
 * Inherits MyBatis-Plus BaseMapper CRUD for ReservationReportSearchRS, declaring no statements of
 * its own.
 */
package com.pribedor.airytrip.dao;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.pribedor.airytrip.data.report.ReservationReportSearchRS;

public interface ReportReservationMapper extends BaseMapper<ReservationReportSearchRS> {
}
