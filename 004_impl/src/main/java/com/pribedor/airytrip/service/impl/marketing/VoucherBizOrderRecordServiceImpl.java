package com.pribedor.airytrip.service.impl.marketing;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.marketing.VoucherBizOrderMapper;
import com.pribedor.airytrip.entity.voucher.VoucherBizOrder;
import com.pribedor.airytrip.service.marketing.VoucherBizOrderRecordService;

import org.springframework.stereotype.Service;

/**
 * Voucher use per order (voucher_biz_order), read by orders and reports.
 */
@Service
public class VoucherBizOrderRecordServiceImpl extends ServiceImpl<VoucherBizOrderMapper, VoucherBizOrder> implements VoucherBizOrderRecordService {
}
