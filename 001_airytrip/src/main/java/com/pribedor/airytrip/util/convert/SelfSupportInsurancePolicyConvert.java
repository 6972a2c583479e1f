/*
 * Declares a MapStruct mapper with DeepClone control between SelfSupportInsurancePolicy entities
 * and AncillarySelfSupportInsurancePolicy pojos. It turns a list of entities into pojos and a
 * single pojo back into an entity, and callers reach it through the shared instance.
 */
package com.pribedor.airytrip.util.convert;

import com.pribedor.airytrip.entity.ancillary.selfSupportInsurance.SelfSupportInsurancePolicy;
import com.pribedor.airytrip.pojo.selfSupportInsurance.AncillarySelfSupportInsurancePolicy;

import java.util.List;

import org.mapstruct.Mapper;
import org.mapstruct.control.DeepClone;
import org.mapstruct.factory.Mappers;

@Mapper(mappingControl = DeepClone.class)
public interface SelfSupportInsurancePolicyConvert {

    SelfSupportInsurancePolicyConvert instance = Mappers.getMapper(SelfSupportInsurancePolicyConvert.class);

    List<AncillarySelfSupportInsurancePolicy> to(List<SelfSupportInsurancePolicy> policies);

    SelfSupportInsurancePolicy to(AncillarySelfSupportInsurancePolicy policy);
}
