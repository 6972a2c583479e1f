/*
 * Implements AncillaryBundleConvert by copying fields between stored bundle policies and their
 * pojo forms, for both plain bundle policies and price adjustment policies. Each public method
 * does the top-level copy and hands nested values to a protected helper. Enums pass through
 * identity switches, sets and lists are rebuilt as new HashSet and ArrayList instances, and items,
 * ranges and price infos are built afresh. Source and result therefore share no collection and no
 * nested object, while scalar fields are assigned directly. Every method returns null for null
 * input.
 */
package com.pribedor.airytrip.util.convert;

import com.pribedor.airytrip.entity.ancillaryBundle.BundleAdjustPricePolicy;
import com.pribedor.airytrip.entity.ancillaryBundle.BundlePolicy;
import com.pribedor.airytrip.enums.AncillaryBundleTypeEnum;
import com.pribedor.airytrip.enums.RouteTypeEnum;
import com.pribedor.airytrip.enums.ServiceBundleItemTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.ancillaryBundle.AdjustPriceInfo;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundleAdjustPricePolicy;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundleItem;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundlePolicy;
import com.pribedor.airytrip.pojo.ancillaryBundle.RangeAdjustPriceInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Mappers.getMapper finds this class by the interface name plus Impl, so renaming or moving it
 * breaks AncillaryBundleConvert.instance.
 */
public class AncillaryBundleConvertImpl implements AncillaryBundleConvert {

    /**
     * Converts stored BundlePolicy entries to pojos in order, keeping the size. For example, an
     * input of three policies whose second is null gives a list of three: a copy, null, and a
     * copy. An empty input gives a new empty list.
     */
    @Override
    public List<AncillaryBundlePolicy> to(List<BundlePolicy> in) {
        if (in == null) {
            return null;
        }

        // Presized to the input so the list never has to grow while it is filled.
        List<AncillaryBundlePolicy> list = new ArrayList<AncillaryBundlePolicy>(in.size());
        for (BundlePolicy bundlePolicy : in) {
            list.add(bundlePolicyToAncillaryBundlePolicy(bundlePolicy));
        }

        return list;
    }

    /**
     * Pojo-to-entity direction, field for field the reverse of
     * bundlePolicyToAncillaryBundlePolicy; a field added to one direction has to be added to the
     * other as well.
     */
    @Override
    public BundlePolicy to(AncillaryBundlePolicy in) {
        if (in == null) {
            return null;
        }

        BundlePolicy bundlePolicy = new BundlePolicy();

        bundlePolicy.setId(in.getId());
        bundlePolicy.setPolicyId(in.getPolicyId());
        // Copied into a new HashSet so a later change to either policy's set does not reach the
        // other. A null set skips the setter and leaves the entity field at its default.
        Set<String> set = in.getCids();
        if (set != null) {
            bundlePolicy.setCids(new HashSet<String>(set));
        }
        Set<String> set1 = in.getAirlines();
        if (set1 != null) {
            bundlePolicy.setAirlines(new HashSet<String>(set1));
        }
        bundlePolicy.setRouteType(routeTypeEnumToRouteTypeEnum(in.getRouteType()));
        bundlePolicy.setBundleType(ancillaryBundleTypeEnumToAncillaryBundleTypeEnum(in.getBundleType()));
        // Each service item is rebuilt together with its AdjustPriceInfo, so the entity owns its
        // own item objects.
        bundlePolicy.setServices(ancillaryBundleItemListToAncillaryBundleItemList(in.getServices()));
        bundlePolicy.setRemark(in.getRemark());
        bundlePolicy.setStatus(statusEnumToStatusEnum(in.getStatus()));
        bundlePolicy.setCreateUserId(in.getCreateUserId());
        bundlePolicy.setCreateUserName(in.getCreateUserName());
        bundlePolicy.setUpdateUserId(in.getUpdateUserId());
        bundlePolicy.setUpdateUserName(in.getUpdateUserName());
        bundlePolicy.setCreateTime(in.getCreateTime());
        bundlePolicy.setUpdateTime(in.getUpdateTime());

        return bundlePolicy;
    }

    /**
     * Same per-element pattern as to(List), applied to price adjustment policies. Null elements
     * stay null and the order is kept.
     */
    @Override
    public List<AncillaryBundleAdjustPricePolicy> toAdjustPricePolicy(List<BundleAdjustPricePolicy> in) {
        if (in == null) {
            return null;
        }

        List<AncillaryBundleAdjustPricePolicy> list = new ArrayList<AncillaryBundleAdjustPricePolicy>(in.size());
        for (BundleAdjustPricePolicy bundleAdjustPricePolicy : in) {
            list.add(bundleAdjustPricePolicyToAncillaryBundleAdjustPricePolicy(bundleAdjustPricePolicy));
        }

        return list;
    }

    /**
     * Adjustment policies carry no airlines and no route type, so only cids, bundle type and the
     * range details need nested copying.
     */
    @Override
    public BundleAdjustPricePolicy to(AncillaryBundleAdjustPricePolicy in) {
        if (in == null) {
            return null;
        }

        BundleAdjustPricePolicy bundleAdjustPricePolicy = new BundleAdjustPricePolicy();

        bundleAdjustPricePolicy.setId(in.getId());
        bundleAdjustPricePolicy.setPolicyId(in.getPolicyId());
        Set<String> set = in.getCids();
        if (set != null) {
            bundleAdjustPricePolicy.setCids(new HashSet<String>(set));
        }
        bundleAdjustPricePolicy.setBundleType(ancillaryBundleTypeEnumToAncillaryBundleTypeEnum(in.getBundleType()));
        // Each price range is rebuilt with a fresh AdjustPriceInfo through
        // rangeAdjustPriceInfoListToRangeAdjustPriceInfoList.
        bundleAdjustPricePolicy.setAdjustPriceDetails(rangeAdjustPriceInfoListToRangeAdjustPriceInfoList(in.getAdjustPriceDetails()));
        bundleAdjustPricePolicy.setRemark(in.getRemark());
        bundleAdjustPricePolicy.setStatus(statusEnumToStatusEnum(in.getStatus()));
        bundleAdjustPricePolicy.setCreateUserId(in.getCreateUserId());
        bundleAdjustPricePolicy.setCreateUserName(in.getCreateUserName());
        bundleAdjustPricePolicy.setUpdateUserId(in.getUpdateUserId());
        bundleAdjustPricePolicy.setUpdateUserName(in.getUpdateUserName());
        bundleAdjustPricePolicy.setCreateTime(in.getCreateTime());
        bundleAdjustPricePolicy.setUpdateTime(in.getUpdateTime());

        return bundleAdjustPricePolicy;
    }

    /**
     * Maps a route type to the constant with the same name. The null check must come first,
     * because a switch on a null enum throws NullPointerException.
     */
    protected RouteTypeEnum routeTypeEnumToRouteTypeEnum(RouteTypeEnum routeTypeEnum) {
        if (routeTypeEnum == null) {
            return null;
        }

        RouteTypeEnum routeTypeEnum1;

        switch (routeTypeEnum) {
            case OW:
                routeTypeEnum1 = RouteTypeEnum.OW;
                break;
            case RT:
                routeTypeEnum1 = RouteTypeEnum.RT;
                break;
            case MR:
                routeTypeEnum1 = RouteTypeEnum.MR;
                break;
            case ALL:
                routeTypeEnum1 = RouteTypeEnum.ALL;
                break;
            // A constant not listed above, such as one added to RouteTypeEnum later, fails here
            // instead of being passed through unnoticed.
            default:
                throw new IllegalArgumentException("Unexpected enum constant: " + routeTypeEnum);
        }

        return routeTypeEnum1;
    }

    /**
     * Identity mapping for the bundle type. Only Basic, Premium and Platinum are accepted; any
     * other constant throws IllegalArgumentException.
     */
    protected AncillaryBundleTypeEnum ancillaryBundleTypeEnumToAncillaryBundleTypeEnum(AncillaryBundleTypeEnum ancillaryBundleTypeEnum) {
        if (ancillaryBundleTypeEnum == null) {
            return null;
        }

        AncillaryBundleTypeEnum ancillaryBundleTypeEnum1;

        switch (ancillaryBundleTypeEnum) {
            case Basic:
                ancillaryBundleTypeEnum1 = AncillaryBundleTypeEnum.Basic;
                break;
            case Premium:
                ancillaryBundleTypeEnum1 = AncillaryBundleTypeEnum.Premium;
                break;
            case Platinum:
                ancillaryBundleTypeEnum1 = AncillaryBundleTypeEnum.Platinum;
                break;
            default:
                throw new IllegalArgumentException("Unexpected enum constant: " + ancillaryBundleTypeEnum);
        }

        return ancillaryBundleTypeEnum1;
    }

    /**
     * Identity mapping for a service item type. CheckIn, SMS, FastRefund and BRB are the accepted
     * constants, and any other constant throws IllegalArgumentException.
     */
    protected ServiceBundleItemTypeEnum serviceBundleItemTypeEnumToServiceBundleItemTypeEnum(ServiceBundleItemTypeEnum serviceBundleItemTypeEnum) {
        if (serviceBundleItemTypeEnum == null) {
            return null;
        }

        ServiceBundleItemTypeEnum serviceBundleItemTypeEnum1;

        switch (serviceBundleItemTypeEnum) {
            case CheckIn:
                serviceBundleItemTypeEnum1 = ServiceBundleItemTypeEnum.CheckIn;
                break;
            case SMS:
                serviceBundleItemTypeEnum1 = ServiceBundleItemTypeEnum.SMS;
                break;
            case FastRefund:
                serviceBundleItemTypeEnum1 = ServiceBundleItemTypeEnum.FastRefund;
                break;
            case BRB:
                serviceBundleItemTypeEnum1 = ServiceBundleItemTypeEnum.BRB;
                break;
            default:
                throw new IllegalArgumentException("Unexpected enum constant: " + serviceBundleItemTypeEnum);
        }

        return serviceBundleItemTypeEnum1;
    }

    /**
     * Builds a new AdjustPriceInfo holding the percentage, amount and currency, so that no price
     * info instance is shared between source and target. Shared by the bundle item copy and the
     * range copy.
     */
    protected AdjustPriceInfo adjustPriceInfoToAdjustPriceInfo(AdjustPriceInfo adjustPriceInfo) {
        if (adjustPriceInfo == null) {
            return null;
        }

        AdjustPriceInfo adjustPriceInfo1 = new AdjustPriceInfo();

        adjustPriceInfo1.setAdjustPricePercentage(adjustPriceInfo.getAdjustPricePercentage());
        adjustPriceInfo1.setAdjustPriceAmount(adjustPriceInfo.getAdjustPriceAmount());
        adjustPriceInfo1.setAdjustPriceCurrency(adjustPriceInfo.getAdjustPriceCurrency());

        return adjustPriceInfo1;
    }

    /**
     * Copies one service item: its type goes through the enum switch and its price info through
     * adjustPriceInfoToAdjustPriceInfo. A null price info stays null.
     */
    protected AncillaryBundleItem ancillaryBundleItemToAncillaryBundleItem(AncillaryBundleItem ancillaryBundleItem) {
        if (ancillaryBundleItem == null) {
            return null;
        }

        AncillaryBundleItem ancillaryBundleItem1 = new AncillaryBundleItem();

        ancillaryBundleItem1.setServiceType(serviceBundleItemTypeEnumToServiceBundleItemTypeEnum(ancillaryBundleItem.getServiceType()));
        ancillaryBundleItem1.setAdjustPriceInfo(adjustPriceInfoToAdjustPriceInfo(ancillaryBundleItem.getAdjustPriceInfo()));

        return ancillaryBundleItem1;
    }

    /**
     * Used for the services list in both policy directions. Null items map to null entries, and
     * the result has the same size and order as the input.
     */
    protected List<AncillaryBundleItem> ancillaryBundleItemListToAncillaryBundleItemList(List<AncillaryBundleItem> list) {
        if (list == null) {
            return null;
        }

        List<AncillaryBundleItem> list1 = new ArrayList<AncillaryBundleItem>(list.size());
        for (AncillaryBundleItem ancillaryBundleItem : list) {
            list1.add(ancillaryBundleItemToAncillaryBundleItem(ancillaryBundleItem));
        }

        return list1;
    }

    /**
     * Only ON and OFF are accepted. The null check avoids the NullPointerException that a switch
     * on null would throw.
     */
    protected StatusEnum statusEnumToStatusEnum(StatusEnum statusEnum) {
        if (statusEnum == null) {
            return null;
        }

        StatusEnum statusEnum1;

        switch (statusEnum) {
            case ON:
                statusEnum1 = StatusEnum.ON;
                break;
            case OFF:
                statusEnum1 = StatusEnum.OFF;
                break;
            default:
                throw new IllegalArgumentException("Unexpected enum constant: " + statusEnum);
        }

        return statusEnum1;
    }

    /**
     * Entity-to-pojo copy applied to each element of to(List<BundlePolicy>); it mirrors
     * to(AncillaryBundlePolicy) field for field.
     */
    protected AncillaryBundlePolicy bundlePolicyToAncillaryBundlePolicy(BundlePolicy bundlePolicy) {
        if (bundlePolicy == null) {
            return null;
        }

        AncillaryBundlePolicy ancillaryBundlePolicy = new AncillaryBundlePolicy();

        ancillaryBundlePolicy.setId(bundlePolicy.getId());
        ancillaryBundlePolicy.setPolicyId(bundlePolicy.getPolicyId());
        // A null cids or airlines set skips its setter, so the pojo keeps whatever value it was
        // constructed with for that field.
        Set<String> set = bundlePolicy.getCids();
        if (set != null) {
            ancillaryBundlePolicy.setCids(new HashSet<String>(set));
        }
        Set<String> set1 = bundlePolicy.getAirlines();
        if (set1 != null) {
            ancillaryBundlePolicy.setAirlines(new HashSet<String>(set1));
        }
        ancillaryBundlePolicy.setRouteType(routeTypeEnumToRouteTypeEnum(bundlePolicy.getRouteType()));
        ancillaryBundlePolicy.setBundleType(ancillaryBundleTypeEnumToAncillaryBundleTypeEnum(bundlePolicy.getBundleType()));
        ancillaryBundlePolicy.setServices(ancillaryBundleItemListToAncillaryBundleItemList(bundlePolicy.getServices()));
        ancillaryBundlePolicy.setRemark(bundlePolicy.getRemark());
        ancillaryBundlePolicy.setStatus(statusEnumToStatusEnum(bundlePolicy.getStatus()));
        ancillaryBundlePolicy.setCreateUserId(bundlePolicy.getCreateUserId());
        ancillaryBundlePolicy.setCreateUserName(bundlePolicy.getCreateUserName());
        ancillaryBundlePolicy.setUpdateUserId(bundlePolicy.getUpdateUserId());
        ancillaryBundlePolicy.setUpdateUserName(bundlePolicy.getUpdateUserName());
        ancillaryBundlePolicy.setCreateTime(bundlePolicy.getCreateTime());
        ancillaryBundlePolicy.setUpdateTime(bundlePolicy.getUpdateTime());

        return ancillaryBundlePolicy;
    }

    /**
     * Copies one price range. Start, end and currency are assigned directly, while the nested
     * price info is rebuilt.
     */
    protected RangeAdjustPriceInfo rangeAdjustPriceInfoToRangeAdjustPriceInfo(RangeAdjustPriceInfo rangeAdjustPriceInfo) {
        if (rangeAdjustPriceInfo == null) {
            return null;
        }

        RangeAdjustPriceInfo rangeAdjustPriceInfo1 = new RangeAdjustPriceInfo();

        rangeAdjustPriceInfo1.setStart(rangeAdjustPriceInfo.getStart());
        rangeAdjustPriceInfo1.setEnd(rangeAdjustPriceInfo.getEnd());
        rangeAdjustPriceInfo1.setCurrency(rangeAdjustPriceInfo.getCurrency());
        rangeAdjustPriceInfo1.setAdjustPriceInfo(adjustPriceInfoToAdjustPriceInfo(rangeAdjustPriceInfo.getAdjustPriceInfo()));

        return rangeAdjustPriceInfo1;
    }

    /**
     * Used for the adjustment details in both directions. Null ranges map to null entries, and
     * size and order are kept.
     */
    protected List<RangeAdjustPriceInfo> rangeAdjustPriceInfoListToRangeAdjustPriceInfoList(List<RangeAdjustPriceInfo> list) {
        if (list == null) {
            return null;
        }

        List<RangeAdjustPriceInfo> list1 = new ArrayList<RangeAdjustPriceInfo>(list.size());
        for (RangeAdjustPriceInfo rangeAdjustPriceInfo : list) {
            list1.add(rangeAdjustPriceInfoToRangeAdjustPriceInfo(rangeAdjustPriceInfo));
        }

        return list1;
    }

    /**
     * Entity-to-pojo copy applied to each element of toAdjustPricePolicy; it mirrors
     * to(AncillaryBundleAdjustPricePolicy) field for field.
     */
    protected AncillaryBundleAdjustPricePolicy bundleAdjustPricePolicyToAncillaryBundleAdjustPricePolicy(BundleAdjustPricePolicy bundleAdjustPricePolicy) {
        if (bundleAdjustPricePolicy == null) {
            return null;
        }

        AncillaryBundleAdjustPricePolicy ancillaryBundleAdjustPricePolicy = new AncillaryBundleAdjustPricePolicy();

        ancillaryBundleAdjustPricePolicy.setId(bundleAdjustPricePolicy.getId());
        ancillaryBundleAdjustPricePolicy.setPolicyId(bundleAdjustPricePolicy.getPolicyId());
        Set<String> set = bundleAdjustPricePolicy.getCids();
        if (set != null) {
            ancillaryBundleAdjustPricePolicy.setCids(new HashSet<String>(set));
        }
        ancillaryBundleAdjustPricePolicy.setBundleType(ancillaryBundleTypeEnumToAncillaryBundleTypeEnum(bundleAdjustPricePolicy.getBundleType()));
        ancillaryBundleAdjustPricePolicy.setAdjustPriceDetails(rangeAdjustPriceInfoListToRangeAdjustPriceInfoList(bundleAdjustPricePolicy.getAdjustPriceDetails()));
        ancillaryBundleAdjustPricePolicy.setRemark(bundleAdjustPricePolicy.getRemark());
        ancillaryBundleAdjustPricePolicy.setStatus(statusEnumToStatusEnum(bundleAdjustPricePolicy.getStatus()));
        ancillaryBundleAdjustPricePolicy.setCreateUserId(bundleAdjustPricePolicy.getCreateUserId());
        ancillaryBundleAdjustPricePolicy.setCreateUserName(bundleAdjustPricePolicy.getCreateUserName());
        ancillaryBundleAdjustPricePolicy.setUpdateUserId(bundleAdjustPricePolicy.getUpdateUserId());
        ancillaryBundleAdjustPricePolicy.setUpdateUserName(bundleAdjustPricePolicy.getUpdateUserName());
        ancillaryBundleAdjustPricePolicy.setCreateTime(bundleAdjustPricePolicy.getCreateTime());
        ancillaryBundleAdjustPricePolicy.setUpdateTime(bundleAdjustPricePolicy.getUpdateTime());

        return ancillaryBundleAdjustPricePolicy;
    }
}
