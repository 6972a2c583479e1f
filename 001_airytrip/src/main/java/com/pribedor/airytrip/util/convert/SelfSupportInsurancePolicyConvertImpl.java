/*
 * Converts self-support insurance policies in both directions between the entity
 * SelfSupportInsurancePolicy and the AncillarySelfSupportInsurancePolicy pojo. The list overload
 * maps entities to pojos, and the single-object overload maps a pojo back to an entity. Both
 * directions share protected helpers that rebuild nested profit items and price pairs as new
 * objects and remap StatusEnum constant by constant. A null input at any level yields null rather
 * than an exception. Field lists are written out by hand, so a field added to either class is not
 * carried over until a setter call is added here.
 */
package com.pribedor.airytrip.util.convert;

import com.pribedor.airytrip.entity.ancillary.selfSupportInsurance.SelfSupportInsurancePolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.selfSupportInsurance.AncillarySelfSupportInsurancePolicy;
import com.pribedor.airytrip.pojo.selfSupportInsurance.GeneralPriceCurrencyPair;
import com.pribedor.airytrip.pojo.selfSupportInsurance.RangeExpectedProfitItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SelfSupportInsurancePolicyConvertImpl implements SelfSupportInsurancePolicyConvert {
    @Override
    public List<AncillarySelfSupportInsurancePolicy> to(List<SelfSupportInsurancePolicy> in) {
        if (in == null) {
            return null;
        }

        // Presized to the input size so adding elements never grows the backing array.
        List list = new ArrayList( in.size() );
        for (SelfSupportInsurancePolicy selfSupportInsurancePolicy : in) {
            list.add(selfSupportInsurancePolicyToAncillarySelfSupportInsurancePolicy(selfSupportInsurancePolicy));
        }

        return list;
    }

    @Override
    public SelfSupportInsurancePolicy to(AncillarySelfSupportInsurancePolicy in) {
        if (in == null) {
            return null;
        }

        SelfSupportInsurancePolicy selfSupportInsurancePolicy = new SelfSupportInsurancePolicy();

        selfSupportInsurancePolicy.setId( in.getId() );
        selfSupportInsurancePolicy.setPolicyId( in.getPolicyId() );
        // The set is copied into a new HashSet so later edits on either object do not leak into
        // the other. When the source set is null the setter is skipped, and the target keeps
        // whatever value a fresh object starts with.
        Set<String> set = in.getCids();
        if ( set != null ) {
            selfSupportInsurancePolicy.setCids( new HashSet<String>( set ) );
        }
        Set<String> set1 = in.getAirlines();
        if ( set1 != null ) {
            selfSupportInsurancePolicy.setAirlines( new HashSet<String>( set1 ) );
        }
        selfSupportInsurancePolicy.setDiscountRate( in.getDiscountRate() );
        // Profit items are rebuilt as new objects rather than shared between source and target.
        selfSupportInsurancePolicy.setExpectedProfits( rangeExpectedProfitItemListToRangeExpectedProfitItemList( in.getExpectedProfits() ) );
        selfSupportInsurancePolicy.setRemark( in.getRemark() );
        selfSupportInsurancePolicy.setStatus( statusEnumToStatusEnum( in.getStatus() ) );
        selfSupportInsurancePolicy.setCreateUserId( in.getCreateUserId() );
        selfSupportInsurancePolicy.setCreateUserName( in.getCreateUserName() );
        selfSupportInsurancePolicy.setUpdateUserId( in.getUpdateUserId() );
        selfSupportInsurancePolicy.setUpdateUserName( in.getUpdateUserName() );
        selfSupportInsurancePolicy.setCreateTime( in.getCreateTime() );
        selfSupportInsurancePolicy.setUpdateTime( in.getUpdateTime() );

        return selfSupportInsurancePolicy;
    }

    /**
     * Same type in and out: it returns a fresh copy so the nested price pair is not shared.
     * Percentage, amount and currency are passed over as the getters return them.
     */
    protected GeneralPriceCurrencyPair generalPriceCurrencyPairToGeneralPriceCurrencyPair(GeneralPriceCurrencyPair generalPriceCurrencyPair) {
        if ( generalPriceCurrencyPair == null ) {
            return null;
        }

        GeneralPriceCurrencyPair generalPriceCurrencyPair1 = new GeneralPriceCurrencyPair();

        generalPriceCurrencyPair1.setPercentage( generalPriceCurrencyPair.getPercentage() );
        generalPriceCurrencyPair1.setAmount( generalPriceCurrencyPair.getAmount() );
        generalPriceCurrencyPair1.setCurrency( generalPriceCurrencyPair.getCurrency() );

        return generalPriceCurrencyPair1;
    }

    protected RangeExpectedProfitItem rangeExpectedProfitItemToRangeExpectedProfitItem(RangeExpectedProfitItem rangeExpectedProfitItem) {
        if ( rangeExpectedProfitItem == null ) {
            return null;
        }

        RangeExpectedProfitItem rangeExpectedProfitItem1 = new RangeExpectedProfitItem();

        rangeExpectedProfitItem1.setPriceStart( rangeExpectedProfitItem.getPriceStart() );
        rangeExpectedProfitItem1.setPriceEnd( rangeExpectedProfitItem.getPriceEnd() );
        rangeExpectedProfitItem1.setCurrency( rangeExpectedProfitItem.getCurrency() );
        rangeExpectedProfitItem1.setRefundRate( rangeExpectedProfitItem.getRefundRate() );
        // Both price pairs go through the copy helper, so a null pair on the source stays null on
        // the target.
        rangeExpectedProfitItem1.setExpectedProfitPrice( generalPriceCurrencyPairToGeneralPriceCurrencyPair( rangeExpectedProfitItem.getExpectedProfitPrice() ) );
        rangeExpectedProfitItem1.setLowestSalePrice( generalPriceCurrencyPairToGeneralPriceCurrencyPair( rangeExpectedProfitItem.getLowestSalePrice() ) );

        return rangeExpectedProfitItem1;
    }

    /**
     * A null list stays null, and an empty list gives a new empty list.
     */
    protected List<RangeExpectedProfitItem> rangeExpectedProfitItemListToRangeExpectedProfitItemList(List<RangeExpectedProfitItem> list) {
        if ( list == null ) {
            return null;
        }

        List list1 = new ArrayList( list.size() );
        for (RangeExpectedProfitItem rangeExpectedProfitItem : list) {
            list1.add(rangeExpectedProfitItemToRangeExpectedProfitItem(rangeExpectedProfitItem));
        }

        return list1;
    }

    /**
     * Maps by constant name within the same enum. Only ON and OFF are handled, so any other
     * constant makes the conversion throw IllegalArgumentException.
     */
    protected StatusEnum statusEnumToStatusEnum(StatusEnum statusEnum) {
        if ( statusEnum == null ) {
            return null;
        }

        StatusEnum statusEnum1;

        switch ( statusEnum ) {
            case ON: statusEnum1 = StatusEnum.ON;
            break;
            case OFF: statusEnum1 = StatusEnum.OFF;
            break;
            default: throw new IllegalArgumentException( "Unexpected enum constant: " + statusEnum );
        }

        return statusEnum1;
    }

    /**
     * Mirror of the pojo-to-entity method: the same fields in the same order, with sets copied and
     * nested items rebuilt.
     */
    protected AncillarySelfSupportInsurancePolicy selfSupportInsurancePolicyToAncillarySelfSupportInsurancePolicy(SelfSupportInsurancePolicy selfSupportInsurancePolicy) {
        if ( selfSupportInsurancePolicy == null ) {
            return null;
        }

        AncillarySelfSupportInsurancePolicy ancillarySelfSupportInsurancePolicy = new AncillarySelfSupportInsurancePolicy();

        ancillarySelfSupportInsurancePolicy.setId( selfSupportInsurancePolicy.getId() );
        ancillarySelfSupportInsurancePolicy.setPolicyId( selfSupportInsurancePolicy.getPolicyId() );
        Set<String> set = selfSupportInsurancePolicy.getCids();
        if ( set != null ) {
            ancillarySelfSupportInsurancePolicy.setCids( new HashSet<String>( set ) );
        }
        Set<String> set1 = selfSupportInsurancePolicy.getAirlines();
        if ( set1 != null ) {
            ancillarySelfSupportInsurancePolicy.setAirlines( new HashSet<String>( set1 ) );
        }
        ancillarySelfSupportInsurancePolicy.setDiscountRate( selfSupportInsurancePolicy.getDiscountRate() );
        ancillarySelfSupportInsurancePolicy.setExpectedProfits( rangeExpectedProfitItemListToRangeExpectedProfitItemList( selfSupportInsurancePolicy.getExpectedProfits() ) );
        ancillarySelfSupportInsurancePolicy.setRemark( selfSupportInsurancePolicy.getRemark() );
        ancillarySelfSupportInsurancePolicy.setStatus( statusEnumToStatusEnum( selfSupportInsurancePolicy.getStatus() ) );
        ancillarySelfSupportInsurancePolicy.setCreateUserId( selfSupportInsurancePolicy.getCreateUserId() );
        ancillarySelfSupportInsurancePolicy.setCreateUserName( selfSupportInsurancePolicy.getCreateUserName() );
        ancillarySelfSupportInsurancePolicy.setUpdateUserId( selfSupportInsurancePolicy.getUpdateUserId() );
        ancillarySelfSupportInsurancePolicy.setUpdateUserName( selfSupportInsurancePolicy.getUpdateUserName() );
        ancillarySelfSupportInsurancePolicy.setCreateTime( selfSupportInsurancePolicy.getCreateTime() );
        ancillarySelfSupportInsurancePolicy.setUpdateTime( selfSupportInsurancePolicy.getUpdateTime() );

        return ancillarySelfSupportInsurancePolicy;
    }
}
