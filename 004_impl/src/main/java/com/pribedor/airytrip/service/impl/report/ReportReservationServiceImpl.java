package com.pribedor.airytrip.service.impl.report;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.ReportReservationMapper;
import com.pribedor.airytrip.data.report.ReservationReportSearchRS;
import com.pribedor.airytrip.report.IReportReservationService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 预定报告领域服务实现类
 * </p>
 *
 */
@Service
public class ReportReservationServiceImpl extends ServiceImpl<ReportReservationMapper, ReservationReportSearchRS> implements IReportReservationService {
}
