/*
 * Groups service package detail entries under a single package type string. Callers set the type
 * and hand over the list. The getter returns that same list reference, so later changes made
 * through either reference show up in equals, hashCode and toString. Equality and hashing cover
 * the type and the whole list, and both checks treat null safely.
 */
package com.pribedor.airytrip.vo.ancillary.servicePackage;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "辅营服务包信息")
public class AncillaryServicePackageInfo {
    @ApiModelProperty(value = "服务包类型")
    private String servicePackageType;

    /**
     * The list is stored as given. A null list and an empty list are different values here: equals
     * tells them apart, and hashCode adds 43 for null but the empty list's hash of 1.
     */
    @ApiModelProperty(value = "辅营服务包列表")
    private List<AncillaryServicePackageDetailInfo> ancillaryServicePackageDetailInfoList;

    public String getServicePackageType() {
        return servicePackageType;
    }

    public List<AncillaryServicePackageDetailInfo> getAncillaryServicePackageDetailInfoList() {
        return ancillaryServicePackageDetailInfoList;
    }

    public void setServicePackageType(String servicePackageType) {
        this.servicePackageType = servicePackageType;
    }

    public void setAncillaryServicePackageDetailInfoList(List<AncillaryServicePackageDetailInfo> ancillaryServicePackageDetailInfoList) {
        this.ancillaryServicePackageDetailInfoList = ancillaryServicePackageDetailInfoList;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof AncillaryServicePackageInfo)) return false;
        final AncillaryServicePackageInfo other = (AncillaryServicePackageInfo) o;
        // The other object's canEqual is consulted so that a subclass overriding it can refuse
        // equality in both directions, which keeps equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$servicePackageType = this.getServicePackageType();
        final Object other$servicePackageType = other.getServicePackageType();
        if (this$servicePackageType == null ? other$servicePackageType != null : !this$servicePackageType.equals(other$servicePackageType))
            return false;
        // List.equals matches the elements in order using
        // AncillaryServicePackageDetailInfo.equals, so the same packages listed in a different
        // order compare unequal.
        final Object this$ancillaryServicePackageDetailInfoList = this.getAncillaryServicePackageDetailInfoList();
        final Object other$ancillaryServicePackageDetailInfoList = other.getAncillaryServicePackageDetailInfoList();
        if (this$ancillaryServicePackageDetailInfoList == null ? other$ancillaryServicePackageDetailInfoList != null : !this$ancillaryServicePackageDetailInfoList.equals(other$ancillaryServicePackageDetailInfoList))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof AncillaryServicePackageInfo;
    }

    @Override
    public int hashCode() {
        // With a null type and an empty list the hash is (1*59+43)*59+1 = 6019, since a null type
        // adds 43 and the empty list hashes to 1.
        final int PRIME = 59;
        int result = 1;
        final Object $servicePackageType = this.getServicePackageType();
        result = result * PRIME + ($servicePackageType == null ? 43 : $servicePackageType.hashCode());
        final Object $ancillaryServicePackageDetailInfoList = this.getAncillaryServicePackageDetailInfoList();
        result = result * PRIME + ($ancillaryServicePackageDetailInfoList == null ? 43 : $ancillaryServicePackageDetailInfoList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "AncillaryServicePackageInfo(servicePackageType=" + this.getServicePackageType() + ", ancillaryServicePackageDetailInfoList=" + this.getAncillaryServicePackageDetailInfoList() + ")";
    }
}
