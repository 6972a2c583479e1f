/*
 * Exposes MyBatis-Plus generic CRUD for seat map policy records and adds no methods.
 */
package com.pribedor.airytrip.service.ancillary;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.data.checkin.SeatMapPolicy;

public interface ISeatMapPolicyService extends IService<SeatMapPolicy> {

}
