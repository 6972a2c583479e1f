/*
 * MyBatis-Plus service for ReservationReportSearchRS rows that adds nothing beyond the generic
 * CRUD methods inherited from IService.
 */
package com.pribedor.airytrip.report;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.data.report.ReservationReportSearchRS;

public interface IReportReservationService extends IService<ReservationReportSearchRS> {
}
