/*
 * Groups one passenger's ancillary records: a passenger name plus a list of AncillaryDetailInfo,
 * with bean accessors and value equality over both fields. Comparing and hashing the list uses the
 * standard List contract, so results depend on element order and on each detail's own equals and
 * hashCode.
 */
package com.pribedor.airytrip.vo.ancillary.ancillaryInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

/**
 * @description 按旅客来展示
 */
@ApiModel("辅营信息")
public class AncillaryInfo {

    @ApiModelProperty("行李乘客姓名")
    private String passengerName;

    /**
     * Null and empty are different states: equals treats a null list as unequal to an empty one,
     * and hashCode adds 43 for null but 1, the List hash of an empty list, for an empty one.
     */
    @ApiModelProperty("辅营类别列表")
    private List<AncillaryDetailInfo> ancillaryTypeList;

    public AncillaryInfo() {
    }

    public String getPassengerName() {
        return this.passengerName;
    }

    public List<AncillaryDetailInfo> getAncillaryTypeList() {
        return this.ancillaryTypeList;
    }

    public void setPassengerName(final String passengerName) {
        this.passengerName = passengerName;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list or to its
     * elements show through this object and change its hash.
     */
    public void setAncillaryTypeList(final List<AncillaryDetailInfo> ancillaryTypeList) {
        this.ancillaryTypeList = ancillaryTypeList;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AncillaryInfo)) {
            return false;
        }
        final AncillaryInfo other = (AncillaryInfo)o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$passengerName = this.getPassengerName();
        final Object other$passengerName = other.getPassengerName();
        if (this$passengerName == null) {
            if (other$passengerName != null) {
                return false;
            }
        }
        else if (!this$passengerName.equals(other$passengerName)) {
            return false;
        }
        final Object this$ancillaryTypeList = this.getAncillaryTypeList();
        final Object other$ancillaryTypeList = other.getAncillaryTypeList();
        if (this$ancillaryTypeList == null) {
            if (other$ancillaryTypeList != null) {
                return false;
            }
        }
        else if (!this$ancillaryTypeList.equals(other$ancillaryTypeList)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof AncillaryInfo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Example with both fields null: 1*59+43 = 102, then 102*59+43 = 6061.
        int result = 1;
        final Object $passengerName = this.getPassengerName();
        result = result * 59 + (($passengerName == null) ? 43 : $passengerName.hashCode());
        final Object $ancillaryTypeList = this.getAncillaryTypeList();
        result = result * 59 + (($ancillaryTypeList == null) ? 43 : $ancillaryTypeList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The nested details are rendered by List.toString, which calls toString on each
        // AncillaryDetailInfo, so the output grows with the list.
        return "AncillaryInfo(passengerName=" + this.getPassengerName() + ", ancillaryTypeList=" + this.getAncillaryTypeList() + ")";
    }
}
