/*
 * Exposes generic MyBatis-Plus CRUD for VoucherBizOrder records and declares no methods of its
 * own.
 */
package com.pribedor.airytrip.service.marketing;

import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.entity.voucher.VoucherBizOrder;

public interface VoucherBizOrderRecordService extends IService<VoucherBizOrder> {
}
