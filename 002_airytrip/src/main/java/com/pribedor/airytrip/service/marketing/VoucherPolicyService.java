package com.pribedor.airytrip.service.marketing;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.pribedor.airytrip.entity.voucher.VoucherPolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.voucher.VoucherCloseCreatedRequest;
import com.pribedor.airytrip.pojo.voucher.VoucherCodeCreateRequest;
import com.pribedor.airytrip.pojo.voucher.VoucherCodeCreateResponse;
import com.pribedor.airytrip.pojo.voucher.VoucherNotifyRequest;
import com.pribedor.airytrip.pojo.voucher.VoucherPolicyInfo;
import com.pribedor.airytrip.pojo.voucher.VoucherPolicySearchRequest;

import java.util.List;
import java.util.Set;

/**
 * Combines MyBatis-Plus CRUD on VoucherPolicy with policy management and voucher issuing. Insert,
 * update and paging work on VoucherPolicyInfo rather than the entity, so a conversion sits between
 * caller and table. Batch calls take policy IDs as a Set of strings, so a duplicate ID is
 * collapsed before the call sees it.
 */
public interface VoucherPolicyService extends IService<VoucherPolicy> {


    /**
     * 分页返回策略明细
     *
     * @param req 查询条件
     * @return 返回策略明细
     */
    Page<VoucherPolicyInfo> pageByCondition(VoucherPolicySearchRequest req);

    /**
     * 新增策略
     *
     * @param policy 策略对象
     * @return 是否成功
     */
    boolean insertPolicy(VoucherPolicyInfo policy);


    /**
     * 更新策略
     *
     * @param policy 策略对象
     * @return 是否成功
     */
    boolean updatePolicy(VoucherPolicyInfo policy);

    /**
     * 删除策略
     *
     * @param set 策略ID
     * @return 是否成功
     */
    boolean batchDelete(Set<String> set);

    /**
     * 更新策略状态
     *
     * @param set    策略ID
     * @param status 状态
     * @return 是否成功
     */
    boolean batchUpdateStatus(Set<String> set, StatusEnum status);

    /**
     * 获取所有启用的信息
     */
    List<VoucherPolicyInfo> pullEnableList();


    /**
     * 创建优惠券
     */
    VoucherCodeCreateResponse createVoucherCode(VoucherCodeCreateRequest voucherCodeCreateRequest);

    /**
     * 关闭已创建的优惠券
     */
    boolean closeCreatedVoucher(VoucherCloseCreatedRequest voucherCloseCreatedRequest);


    /**
     * 发送优惠券邮件
     */
    boolean sendVoucher2Email(VoucherNotifyRequest voucherNotifyRequest);


}
