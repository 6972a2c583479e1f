/*
 * Declares a MapStruct mapper between the flat CPaymentChannelConfig entity and its two view
 * parts, PaymentBaseInfo and CardTypeInfo. One method merges both parts, a policy id and a gateway
 * currency into one entity. The other two split an entity back into each part, so a round trip
 * goes from the entity to two views and back through toCPaymentChannelConfig.
 */
package com.pribedor.airytrip.convert;

import com.pribedor.airytrip.entity.policy.CPaymentChannelConfig;
import com.pribedor.airytrip.pojo.paymentrouting.CardTypeInfo;
import com.pribedor.airytrip.pojo.paymentrouting.PaymentBaseInfo;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public interface CPaymentChannelConfigConvert {
    /**
     * Shared instance: Mappers.getMapper loads the implementation class named after this interface
     * with an Impl suffix, so callers never construct the mapper themselves.
     */
    CPaymentChannelConfigConvert C_PAYMENT_CHANNEL_CONFIG_CONVERT = Mappers.getMapper(CPaymentChannelConfigConvert.class);

    /**
     * toEntity
     */
    @Mappings({
            // With several source parameters, the card-type fields are bound to cardTypeInfo
            // explicitly, so mdr and policyId, which PaymentBaseInfo also carries, come from
            // cardTypeInfo and the policyId argument.
            @Mapping(source = "cardTypeInfo.cardTypeName", target = "cardTypeName"),
            @Mapping(source = "cardTypeInfo.processingPercent", target = "processingPercent"),
            @Mapping(source = "cardTypeInfo.processingAbs", target = "processingAbs"),
            @Mapping(source = "cardTypeInfo.processingCurrency", target = "processingCurrency"),
            @Mapping(source = "cardTypeInfo.icPlusPercent", target = "icPlusPercent"),
            @Mapping(source = "cardTypeInfo.icPlusAbs", target = "icPlusAbs"),
            @Mapping(source = "cardTypeInfo.icPlusCurrency", target = "icPlusCurrency"),
            @Mapping(source = "cardTypeInfo.interchangeFee", target = "interchangeFee"),
            @Mapping(source = "cardTypeInfo.schemeFee", target = "schemeFee"),
            @Mapping(source = "cardTypeInfo.gatewayCommission", target = "gatewayCommission"),
            @Mapping(source = "cardTypeInfo.fxFee", target = "fxFee"),
            @Mapping(source = "cardTypeInfo.fixedFee", target = "fixedFee"),
            @Mapping(source = "cardTypeInfo.fixedFeeCurrency", target = "fixedFeeCurrency"),
            @Mapping(source = "cardTypeInfo.mdr", target = "mdr"),
            @Mapping(source = "policyId", target = "policyId"),
            @Mapping(source = "paymentGwCurrency", target = "paymentGwCurrency"),
    })
    CPaymentChannelConfig toCPaymentChannelConfig(PaymentBaseInfo paymentBaseInfo, CardTypeInfo cardTypeInfo, String policyId, String paymentGwCurrency);


    /**
     * toVo
     */
    PaymentBaseInfo toPaymentBaseInfo(CPaymentChannelConfig cPaymentChannelConfig);

    /**
     * toVo
     */
    CardTypeInfo toCartTypeInfo(CPaymentChannelConfig cPaymentChannelConfig);
}
