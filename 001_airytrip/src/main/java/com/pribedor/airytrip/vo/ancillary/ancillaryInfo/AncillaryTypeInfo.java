/*
 * Groups ancillary records by type: an ancillary type string and a list of
 * AncillaryTypeJourneyInfo, each of which groups AncillaryDetailInfo by segment, giving a type,
 * then segment, then detail tree. equals, hashCode and toString pass through every level of that
 * tree via the lists' own methods. Two instances are therefore equal only when every level matches
 * in the same order.
 */
package com.pribedor.airytrip.vo.ancillary.ancillaryInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("辅营类别信息")
public class AncillaryTypeInfo {

    /**
     * Each nested AncillaryDetailInfo also carries its own ancillaryType, and nothing here checks
     * it against this value.
     */
    @ApiModelProperty("辅营类别")
    private String ancillaryType;

    @ApiModelProperty("辅营航段列表")
    private List<AncillaryTypeJourneyInfo> ancillaryJourneyList;

    public AncillaryTypeInfo() {
    }

    public String getAncillaryType() {
        return this.ancillaryType;
    }

    public List<AncillaryTypeJourneyInfo> getAncillaryJourneyList() {
        return this.ancillaryJourneyList;
    }

    public void setAncillaryType(final String ancillaryType) {
        this.ancillaryType = ancillaryType;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list, or to any segment group
     * inside it, change this object's equality and hash.
     */
    public void setAncillaryJourneyList(final List<AncillaryTypeJourneyInfo> ancillaryJourneyList) {
        this.ancillaryJourneyList = ancillaryJourneyList;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AncillaryTypeInfo)) {
            return false;
        }
        final AncillaryTypeInfo other = (AncillaryTypeInfo)o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$ancillaryType = this.getAncillaryType();
        final Object other$ancillaryType = other.getAncillaryType();
        if (this$ancillaryType == null) {
            if (other$ancillaryType != null) {
                return false;
            }
        }
        else if (!this$ancillaryType.equals(other$ancillaryType)) {
            return false;
        }
        final Object this$ancillaryJourneyList = this.getAncillaryJourneyList();
        final Object other$ancillaryJourneyList = other.getAncillaryJourneyList();
        if (this$ancillaryJourneyList == null) {
            if (other$ancillaryJourneyList != null) {
                return false;
            }
        }
        else if (!this$ancillaryJourneyList.equals(other$ancillaryJourneyList)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof AncillaryTypeInfo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Hashing walks the whole tree down to every detail, so its cost grows with the number of
        // records, and a change at any depth changes the result. With both fields null it gives
        // 1*59+43 = 102, then 102*59+43 = 6061.
        int result = 1;
        final Object $ancillaryType = this.getAncillaryType();
        result = result * 59 + (($ancillaryType == null) ? 43 : $ancillaryType.hashCode());
        final Object $ancillaryJourneyList = this.getAncillaryJourneyList();
        result = result * 59 + (($ancillaryJourneyList == null) ? 43 : $ancillaryJourneyList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // The nested lists print recursively through each element's toString, so one call renders
        // every segment group and every detail.
        return "AncillaryTypeInfo(ancillaryType=" + this.getAncillaryType() + ", ancillaryJourneyList=" + this.getAncillaryJourneyList() + ")";
    }
}
