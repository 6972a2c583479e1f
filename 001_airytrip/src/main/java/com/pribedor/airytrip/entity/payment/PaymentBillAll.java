package com.pribedor.airytrip.entity.payment;

import com.pribedor.airytrip.data.PaymentExtendLog;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 用于支付 账单表和账单表拓展表的 数据
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class PaymentBillAll {
    /**
     * 支付账单表
     */
    private List<PaymentBill> paymentBills;
    /**
     * 支付账单表拓展表
     */
    private List<PaymentExtendLog> paymentExtendLogs;
}
