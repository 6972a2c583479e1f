/*
 * Implements the routing-policy mapper, plus a card-type extraction identical to the one in the
 * channel-config mapper. toCPaymentRoutingPolicy applies each input only when it is non-null,
 * taking brand, status, update user and remark from the view and the key columns from the
 * arguments. toPaymentRoutingPolicy fills only remark, policyId, brand, update user, status and a
 * formatted update time, leaving cid, card type, gateway name and currency out of the view.
 */
package com.pribedor.airytrip.convert;

import com.pribedor.airytrip.entity.policy.CPaymentChannelConfig;
import com.pribedor.airytrip.entity.policy.CPaymentRoutingPolicy;
import com.pribedor.airytrip.pojo.paymentrouting.CardTypeInfo;
import com.pribedor.airytrip.pojo.paymentrouting.PaymentRoutingInfo;

import java.time.format.DateTimeFormatter;

/**
 * Has no fields and is reached through the interface constant.
 */
public class CPaymentRoutingPolicyConvertImpl implements CPaymentRoutingPolicyConvert {
    @Override
    public CPaymentRoutingPolicy toCPaymentRoutingPolicy(PaymentRoutingInfo paymentRoutingInfo, String policyId, String cid, String userPaymentCurrency, String cardTypeName, String paymentGWName) {
        // Returns null only when all six inputs are null; with only cid given, the entity has cid
        // set and everything else at its defaults.
        if (paymentRoutingInfo == null && policyId == null && cid == null && userPaymentCurrency == null && cardTypeName == null && paymentGWName == null) {
            return null;
        }
        CPaymentRoutingPolicy cPaymentRoutingPolicy = new CPaymentRoutingPolicy();
        // Only these four view fields are read; policyId and the other key columns come from the
        // arguments below.
        if (paymentRoutingInfo != null) {
            cPaymentRoutingPolicy.setRemark(paymentRoutingInfo.getPolicyRemark());
            cPaymentRoutingPolicy.setBrand(paymentRoutingInfo.getBrand());
            cPaymentRoutingPolicy.setStatus(paymentRoutingInfo.getStatus());
            cPaymentRoutingPolicy.setUpdateUser(paymentRoutingInfo.getUpdateUser());
        }
        // Each key argument is written only when it is non-null, so a null argument leaves that
        // column at the entity default.
        if (policyId != null) {
            cPaymentRoutingPolicy.setPolicyId(policyId);
        }
        if (cid != null) {
            cPaymentRoutingPolicy.setCid(cid);
        }
        if (userPaymentCurrency != null) {
            cPaymentRoutingPolicy.setUserPaymentCurrency(userPaymentCurrency);
        }
        if (cardTypeName != null) {
            cPaymentRoutingPolicy.setCardTypeName(cardTypeName);
        }
        if (paymentGWName != null) {
            cPaymentRoutingPolicy.setPaymentGwName(paymentGWName);
        }
        return cPaymentRoutingPolicy;
    }

    @Override
    public PaymentRoutingInfo toPaymentRoutingPolicy(CPaymentRoutingPolicy cPaymentRoutingPolicy) {
        if (cPaymentRoutingPolicy == null) {
            return null;
        }
        PaymentRoutingInfo paymentRoutingInfo = new PaymentRoutingInfo();
        paymentRoutingInfo.setPolicyRemark(cPaymentRoutingPolicy.getRemark());
        // DateTimeFormatter.format rejects null, so this check makes a null updateTime leave
        // operateTime unset instead of throwing a NullPointerException.
        if (cPaymentRoutingPolicy.getUpdateTime() != null) {
            // A new formatter is built on each call from the yyyy-MM-dd HH:mm:ss pattern.
            paymentRoutingInfo.setOperateTime(
                    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                            .format(cPaymentRoutingPolicy.getUpdateTime()));
        }
        paymentRoutingInfo.setPolicyId(cPaymentRoutingPolicy.getPolicyId());
        paymentRoutingInfo.setBrand(cPaymentRoutingPolicy.getBrand());
        paymentRoutingInfo.setUpdateUser(cPaymentRoutingPolicy.getUpdateUser());
        paymentRoutingInfo.setStatus(cPaymentRoutingPolicy.getStatus());
        return paymentRoutingInfo;
    }

    /**
     * Does the same field-by-field copy as toCartTypeInfo in the channel-config mapper, so a
     * change to the CardTypeInfo fields needs both copies updated. Returns null for a null entity.
     */
    @Override
    public CardTypeInfo toCartTypeInfo(CPaymentChannelConfig cPaymentChannelConfig) {
        if (cPaymentChannelConfig == null) {
            return null;
        }
        CardTypeInfo cardTypeInfo = new CardTypeInfo();
        cardTypeInfo.setCardTypeName(cPaymentChannelConfig.getCardTypeName());
        cardTypeInfo.setProcessingPercent(cPaymentChannelConfig.getProcessingPercent());
        cardTypeInfo.setProcessingAbs(cPaymentChannelConfig.getProcessingAbs());
        cardTypeInfo.setProcessingCurrency(cPaymentChannelConfig.getProcessingCurrency());
        cardTypeInfo.setIcPlusPercent(cPaymentChannelConfig.getIcPlusPercent());
        cardTypeInfo.setIcPlusAbs(cPaymentChannelConfig.getIcPlusAbs());
        cardTypeInfo.setIcPlusCurrency(cPaymentChannelConfig.getIcPlusCurrency());
        cardTypeInfo.setInterchangeFee(cPaymentChannelConfig.getInterchangeFee());
        cardTypeInfo.setSchemeFee(cPaymentChannelConfig.getSchemeFee());
        cardTypeInfo.setGatewayCommission(cPaymentChannelConfig.getGatewayCommission());
        cardTypeInfo.setFxFee(cPaymentChannelConfig.getFxFee());
        cardTypeInfo.setFixedFee(cPaymentChannelConfig.getFixedFee());
        cardTypeInfo.setFixedFeeCurrency(cPaymentChannelConfig.getFixedFeeCurrency());
        cardTypeInfo.setMdr(cPaymentChannelConfig.getMdr());
        return cardTypeInfo;
    }
}
