/*
 * Implements the channel-config mapper, reached through the interface's shared constant.
 * toCPaymentChannelConfig fills one new entity from up to four inputs and applies each only when
 * it is non-null, so a missing part leaves its fields at the entity's defaults. toPaymentBaseInfo
 * and toCartTypeInfo each read one slice of the entity back out. mdr is the only field written
 * into both views, and paymentGwCurrency goes into neither.
 */
package com.pribedor.airytrip.convert;

import com.pribedor.airytrip.entity.policy.CPaymentChannelConfig;
import com.pribedor.airytrip.pojo.paymentrouting.CardTypeInfo;
import com.pribedor.airytrip.pojo.paymentrouting.PaymentBaseInfo;

/**
 * Has no fields, so the one instance behind the shared constant serves every caller.
 */
public class CPaymentChannelConfigConvertImpl implements CPaymentChannelConfigConvert {
    @Override
    public CPaymentChannelConfig toCPaymentChannelConfig(PaymentBaseInfo paymentBaseInfo, CardTypeInfo cardTypeInfo, String policyId, String paymentGwCurrency) {
        // Returns null only when all four inputs are null, and builds an entity if any one is
        // present; for example, passing only policyId yields an entity whose sole set field is
        // policyId.
        if (paymentBaseInfo == null && cardTypeInfo == null && policyId == null && paymentGwCurrency == null) {
            return null;
        }
        // The entity starts empty, and every field not named below stays at its default.
        CPaymentChannelConfig cPaymentChannelConfig = new CPaymentChannelConfig();
        // Copies gateway-level fees, audit users and times, brand, settlement currency and card
        // country. The base info's own mdr and policyId are not read here, so those values from
        // PaymentBaseInfo do not reach the entity.
        if (paymentBaseInfo != null) {
            cPaymentChannelConfig.setPaymentGwName(paymentBaseInfo.getPaymentGwName());
            cPaymentChannelConfig.setThreeDsVerifyAbs(paymentBaseInfo.getThreeDsVerifyAbs());
            cPaymentChannelConfig.setThreeDsVerifyPercent(paymentBaseInfo.getThreeDsVerifyPercent());
            cPaymentChannelConfig.setThreeDsVerifyCurrency(paymentBaseInfo.getThreeDsVerifyCurrency());
            cPaymentChannelConfig.setPaymentContractAbs(paymentBaseInfo.getPaymentContractAbs());
            cPaymentChannelConfig.setPaymentContractPercent(paymentBaseInfo.getPaymentContractPercent());
            cPaymentChannelConfig.setPaymentContractCurrency(paymentBaseInfo.getPaymentContractCurrency());
            cPaymentChannelConfig.setRejectAbs(paymentBaseInfo.getRejectAbs());
            cPaymentChannelConfig.setRejectPercent(paymentBaseInfo.getRejectPercent());
            cPaymentChannelConfig.setRejectCurrency(paymentBaseInfo.getRejectCurrency());
            cPaymentChannelConfig.setAppealAbs(paymentBaseInfo.getAppealAbs());
            cPaymentChannelConfig.setAppealPercent(paymentBaseInfo.getAppealPercent());
            cPaymentChannelConfig.setAppealCurrency(paymentBaseInfo.getAppealCurrency());
            cPaymentChannelConfig.setRefundAbs(paymentBaseInfo.getRefundAbs());
            cPaymentChannelConfig.setRefundPercent(paymentBaseInfo.getRefundPercent());
            cPaymentChannelConfig.setRefundCurrency(paymentBaseInfo.getRefundCurrency());
            cPaymentChannelConfig.setBrand(paymentBaseInfo.getBrand());
            cPaymentChannelConfig.setCreateUser(paymentBaseInfo.getCreateUser());
            cPaymentChannelConfig.setUpdateUser(paymentBaseInfo.getUpdateUser());
            // createTime and updateTime are taken from the view, so the entity keeps whatever
            // timestamps the view carried, including null.
            cPaymentChannelConfig.setCreateTime(paymentBaseInfo.getCreateTime());
            cPaymentChannelConfig.setUpdateTime(paymentBaseInfo.getUpdateTime());
            cPaymentChannelConfig.setSettlementCurrency(paymentBaseInfo.getSettlementCurrency());
            cPaymentChannelConfig.setCardCountry(paymentBaseInfo.getCardCountry());
        }
        // The card-type fees are applied after the base block, which never writes these fields, so
        // the order of the two blocks does not change the result. mdr comes only from here: with a
        // base mdr of 2 and a card mdr of 3 the entity gets 3, and with cardTypeInfo null it keeps
        // the entity's default.
        if (cardTypeInfo != null) {
            cPaymentChannelConfig.setCardTypeName(cardTypeInfo.getCardTypeName());
            cPaymentChannelConfig.setProcessingPercent(cardTypeInfo.getProcessingPercent());
            cPaymentChannelConfig.setProcessingAbs(cardTypeInfo.getProcessingAbs());
            cPaymentChannelConfig.setProcessingCurrency(cardTypeInfo.getProcessingCurrency());
            cPaymentChannelConfig.setIcPlusPercent(cardTypeInfo.getIcPlusPercent());
            cPaymentChannelConfig.setIcPlusAbs(cardTypeInfo.getIcPlusAbs());
            cPaymentChannelConfig.setIcPlusCurrency(cardTypeInfo.getIcPlusCurrency());
            cPaymentChannelConfig.setInterchangeFee(cardTypeInfo.getInterchangeFee());
            cPaymentChannelConfig.setSchemeFee(cardTypeInfo.getSchemeFee());
            cPaymentChannelConfig.setGatewayCommission(cardTypeInfo.getGatewayCommission());
            cPaymentChannelConfig.setFxFee(cardTypeInfo.getFxFee());
            cPaymentChannelConfig.setFixedFee(cardTypeInfo.getFixedFee());
            cPaymentChannelConfig.setFixedFeeCurrency(cardTypeInfo.getFixedFeeCurrency());
            cPaymentChannelConfig.setMdr(cardTypeInfo.getMdr());
        }
        // policyId and paymentGwCurrency are written only when given, so a null argument leaves
        // the entity's default in place rather than overwriting it with null.
        if (policyId != null) {
            cPaymentChannelConfig.setPolicyId(policyId);
        }
        if (paymentGwCurrency != null) {
            cPaymentChannelConfig.setPaymentGwCurrency(paymentGwCurrency);
        }
        return cPaymentChannelConfig;
    }

    /**
     * Reads the gateway-level slice of the entity and returns null for a null entity. The
     * card-type fees and paymentGwCurrency are not carried over.
     */
    @Override
    public PaymentBaseInfo toPaymentBaseInfo(CPaymentChannelConfig cPaymentChannelConfig) {
        if (cPaymentChannelConfig == null) {
            return null;
        }
        PaymentBaseInfo paymentBaseInfo = new PaymentBaseInfo();
        // policyId is copied out here even though toCPaymentChannelConfig takes it from its own
        // argument, so a caller rebuilding the entity must pass it back explicitly.
        paymentBaseInfo.setPolicyId(cPaymentChannelConfig.getPolicyId());
        paymentBaseInfo.setPaymentGwName(cPaymentChannelConfig.getPaymentGwName());
        paymentBaseInfo.setThreeDsVerifyPercent(cPaymentChannelConfig.getThreeDsVerifyPercent());
        paymentBaseInfo.setThreeDsVerifyAbs(cPaymentChannelConfig.getThreeDsVerifyAbs());
        paymentBaseInfo.setThreeDsVerifyCurrency(cPaymentChannelConfig.getThreeDsVerifyCurrency());
        paymentBaseInfo.setPaymentContractPercent(cPaymentChannelConfig.getPaymentContractPercent());
        paymentBaseInfo.setPaymentContractAbs(cPaymentChannelConfig.getPaymentContractAbs());
        paymentBaseInfo.setPaymentContractCurrency(cPaymentChannelConfig.getPaymentContractCurrency());
        paymentBaseInfo.setRejectPercent(cPaymentChannelConfig.getRejectPercent());
        paymentBaseInfo.setRejectAbs(cPaymentChannelConfig.getRejectAbs());
        paymentBaseInfo.setRejectCurrency(cPaymentChannelConfig.getRejectCurrency());
        paymentBaseInfo.setAppealPercent(cPaymentChannelConfig.getAppealPercent());
        paymentBaseInfo.setAppealAbs(cPaymentChannelConfig.getAppealAbs());
        paymentBaseInfo.setAppealCurrency(cPaymentChannelConfig.getAppealCurrency());
        paymentBaseInfo.setRefundPercent(cPaymentChannelConfig.getRefundPercent());
        paymentBaseInfo.setRefundAbs(cPaymentChannelConfig.getRefundAbs());
        paymentBaseInfo.setRefundCurrency(cPaymentChannelConfig.getRefundCurrency());
        paymentBaseInfo.setSettlementCurrency(cPaymentChannelConfig.getSettlementCurrency());
        paymentBaseInfo.setCardCountry(cPaymentChannelConfig.getCardCountry());
        // toCartTypeInfo also writes mdr, so after one entity is split, both views carry the same
        // value.
        paymentBaseInfo.setMdr(cPaymentChannelConfig.getMdr());
        paymentBaseInfo.setCreateUser(cPaymentChannelConfig.getCreateUser());
        paymentBaseInfo.setUpdateUser(cPaymentChannelConfig.getUpdateUser());
        paymentBaseInfo.setBrand(cPaymentChannelConfig.getBrand());
        paymentBaseInfo.setCreateTime(cPaymentChannelConfig.getCreateTime());
        paymentBaseInfo.setUpdateTime(cPaymentChannelConfig.getUpdateTime());
        return paymentBaseInfo;
    }

    /**
     * Reads the card-type slice, which is exactly the set of fields toCPaymentChannelConfig takes
     * from cardTypeInfo. Splitting an entity and merging it back with the same policyId and
     * paymentGwCurrency therefore restores those fields. Returns null for a null entity.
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
