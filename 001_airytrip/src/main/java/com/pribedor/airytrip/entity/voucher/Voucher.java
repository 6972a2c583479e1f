/*
 * Maps one row of the voucher table to an object through MyBatis-Plus, covering who owns a
 * voucher, the event and order that issued it, its validity window and how it was applied. Enum
 * columns are read and written through CodedEnumTypeHandler, and the policy column is stored as
 * JSON that Gson turns into a VoucherPolicyInfo. The voucher code is the key and must be set
 * before insert. The creation and update times are filled in by the framework's fill mechanism.
 */
package com.pribedor.airytrip.entity.voucher;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.handlers.GsonTypeHandler;
import com.pribedor.airytrip.enums.VoucherChannelEnum;
import com.pribedor.airytrip.enums.VoucherEventEnum;
import com.pribedor.airytrip.enums.VoucherScenarioEnum;
import com.pribedor.airytrip.enums.VoucherUseStatusEnum;
import com.pribedor.airytrip.pojo.voucher.VoucherPolicyInfo;
import com.pribedor.airytrip.util.typehandler.CodedEnumTypeHandler;

import io.swagger.annotations.ApiModel;

import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * Lombok generates accessors, equals, hashCode and toString over every field. The table's
 * autoResultMap = true makes MyBatis-Plus build a result map that applies the typeHandlers on
 * select as well, so enum and JSON columns come back typed rather than unmapped.
 */
@Data
@ApiModel("优惠券")
@TableName(value = "voucher", autoResultMap = true)
public class Voucher implements Serializable {

    /**
     * A fixed version ID keeps serialized instances readable after recompiling, provided field
     * changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 券码主键。
     * - 由调用方显式传入（IdType.INPUT）。
     */

    @TableId(value = "voucher_code", type = IdType.INPUT)
    private String voucherCode;

    /**
     * 券类型。
     */
    @TableField(typeHandler = CodedEnumTypeHandler.class)
    private VoucherScenarioEnum voucherType;

    /**
     * 券归属邮箱。
     */
    private String voucherEmail;

    /**
     * 发券来源订单号。
     */
    private String fromBizOrderNo;

    /**
     * 券事件类型。
     */
    @TableField(typeHandler = CodedEnumTypeHandler.class)
    private VoucherEventEnum event;

    /**
     * 事件关联业务单号。
     */
    private String eventBizOrderNo;

    /**
     * 券政策（JSON）。
     * - 使用 GsonTypeHandler 映射为 {@code VoucherPolicyInfo}。
     */
    @TableField(typeHandler = GsonTypeHandler.class)
    private VoucherPolicyInfo voucherPolicy;

    /**
     * 券时间窗口（起始）。
     */
    private LocalDateTime voucherAvailableStart;

    /**
     * 券时间窗口（结束）。
     */
    private LocalDateTime voucherAvailableEnd;

    /**
     * 使用状态。
     */
    @TableField(typeHandler = CodedEnumTypeHandler.class)
    private VoucherUseStatusEnum useStatus;

    /**
     * 使用该券的订单号。
     */
    private String applyBizOrderNo;

    /**
     * 应用该券产生的支付订单号。
     */
    private String applyPaymentOrderNo;

    /**
     * 应用时间。
     */
    private LocalDateTime applyTime;

    /**
     * 发券渠道。
     */
    @TableField(typeHandler = CodedEnumTypeHandler.class)
    private VoucherChannelEnum createChannel;

    /**
     * 备注。
     */
    private String remake;

    /**
     * 创建人用户 ID。
     */
    private String createUserId;

    /**
     * 创建时间（插入时自动填充）。
     */
    @TableField(fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * 更新时间（插入及更新时自动填充）。
     */
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

}
