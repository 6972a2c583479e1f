/*
 * Declares a MapStruct mapper between the CPaymentRoutingPolicy entity and the PaymentRoutingInfo
 * view. When building the entity, its key columns come from separate arguments rather than from
 * the view. In the reverse direction, the entity's remark and update time become the view's
 * policyRemark and a formatted operateTime.
 */
package com.pribedor.airytrip.convert;

import com.pribedor.airytrip.entity.policy.CPaymentChannelConfig;
import com.pribedor.airytrip.entity.policy.CPaymentRoutingPolicy;
import com.pribedor.airytrip.pojo.paymentrouting.CardTypeInfo;
import com.pribedor.airytrip.pojo.paymentrouting.PaymentRoutingInfo;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public interface CPaymentRoutingPolicyConvert {
    /**
     * Shared instance, which Mappers.getMapper resolves to the class with the Impl suffix.
     */
    CPaymentRoutingPolicyConvert C_PAYMENT_ROUTING_POLICY_CONVERT = Mappers.getMapper(CPaymentRoutingPolicyConvert.class);

    /**
     * toEntity
     */
    @Mappings({
            @Mapping(source = "policyId", target = "policyId"),
            @Mapping(source = "userPaymentCurrency", target = "userPaymentCurrency"),
            @Mapping(source = "cid", target = "cid"),
            @Mapping(source = "cardTypeName", target = "cardTypeName"),
            @Mapping(source = "paymentGWName", target = "paymentGwName"),
            @Mapping(source = "paymentRoutingInfo.policyRemark", target = "remark")
    })
    CPaymentRoutingPolicy toCPaymentRoutingPolicy(PaymentRoutingInfo paymentRoutingInfo, String policyId, String cid, String userPaymentCurrency, String cardTypeName, String paymentGWName);


    /**
     * toVo
     */
    @Mappings({
            // userPaymentCurrency is skipped when the view is built.
            @Mapping(ignore = true, source = "userPaymentCurrency", target = "userPaymentCurrency"),
            @Mapping(source = "remark", target = "policyRemark"),
            @Mapping(source = "updateTime", target = "operateTime", dateFormat = "yyyy-MM-dd HH:mm:ss")
    })
    PaymentRoutingInfo toPaymentRoutingPolicy(CPaymentRoutingPolicy cPaymentRoutingPolicy);


    /**
     * toVo
     */
    CardTypeInfo toCartTypeInfo(CPaymentChannelConfig cPaymentChannelConfig);


}
