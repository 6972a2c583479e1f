/*
 * Entity for payment_failed_data: a gateway error message stored with its gatewayType and
 * messageType, keyed only by the auto-increment id.
 */
package com.pribedor.airytrip.data.payment;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;

@Data
@TableName("payment_failed_data")
public class PaymentFailedData {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String gatewayErrorMessage;
    private String gatewayType;
    private String messageType;
}
