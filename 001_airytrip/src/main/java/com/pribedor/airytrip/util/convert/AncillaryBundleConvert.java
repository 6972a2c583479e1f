/*
 * Declares a MapStruct mapper with DeepClone control between stored bundle policies and their pojo
 * forms, in both directions. DeepClone makes nested objects be rebuilt instead of assigned.
 */
package com.pribedor.airytrip.util.convert;

import com.pribedor.airytrip.entity.ancillaryBundle.BundleAdjustPricePolicy;
import com.pribedor.airytrip.entity.ancillaryBundle.BundlePolicy;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundleAdjustPricePolicy;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundlePolicy;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.control.DeepClone;
import org.mapstruct.factory.Mappers;

@Mapper(mappingControl = DeepClone.class)
public interface AncillaryBundleConvert {

    /**
     * Mappers.getMapper loads AncillaryBundleConvertImpl by the interface name plus Impl, so that
     * class has to keep its name and package.
     */
    AncillaryBundleConvert instance = Mappers.getMapper(AncillaryBundleConvert.class);


    /**
     * Both list overloads would erase to List, so the adjustment-policy list method needs its own
     * name.
     */
    List<AncillaryBundlePolicy> to(List<BundlePolicy> in);

    BundlePolicy to(AncillaryBundlePolicy in);

    List<AncillaryBundleAdjustPricePolicy> toAdjustPricePolicy(List<BundleAdjustPricePolicy> in);

    BundleAdjustPricePolicy to(AncillaryBundleAdjustPricePolicy in);


}
