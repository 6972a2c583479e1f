/*
 * Declares paged voucher search and voucher unbinding on top of the generic MyBatis-Plus CRUD for
 * Voucher entities that IService supplies.
 */
package com.pribedor.airytrip.service.marketing;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.entity.voucher.Voucher;
import com.pribedor.airytrip.pojo.voucher.VoucherInfo;
import com.pribedor.airytrip.pojo.voucher.VoucherSearchRequest;
import com.pribedor.airytrip.pojo.voucher.VoucherUnBindRequest;

/**
 * The paged search returns VoucherInfo rather than the Voucher entity this service persists, so
 * implementations convert each row before returning.
 */
public interface VoucherRecordService extends IService<Voucher> {

    /**
     * 分页返回优惠券明细
     *
     * @param voucherSearchRequest 查询条件
     * @return 返回优惠券明细
     */
    Page<VoucherInfo> pageByCondition(VoucherSearchRequest voucherSearchRequest);


    /**
     * 解绑优惠券
     */
    boolean unBindVoucher(VoucherUnBindRequest voucherUnBindRequest);


}
