package com.pribedor.airytrip.service.impl.ancillary;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.ancillary.checkInSeat.SeatMapPolicyMapper;
import com.pribedor.airytrip.data.checkin.SeatMapPolicy;
import com.pribedor.airytrip.service.ancillary.ISeatMapPolicyService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 座位映射策略表 服务实现类
 * </p>
 */
@Service
public class SeatMapPolicyServiceImpl extends ServiceImpl<SeatMapPolicyMapper, SeatMapPolicy> implements ISeatMapPolicyService {

}
