/*
 * Holds the ancillary records for one segment: a segment number string and a list of
 * AncillaryDetailInfo, forming the middle level beneath AncillaryTypeInfo. A framework can fill it
 * through the bean accessors. equals, hashCode and toString cover both fields, and the list parts
 * use each detail's own methods.
 */
package com.pribedor.airytrip.vo.ancillary.ancillaryInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("辅营航段信息")
public class AncillaryTypeJourneyInfo {

    /**
     * Each detail in the list carries its own segmentNo as well; no code here keeps those values
     * equal to this one.
     */
    @ApiModelProperty("航段No")
    private String segmentNo;

    @ApiModelProperty("辅营航段列表")
    private List<AncillaryDetailInfo> ancillaryDetailInfoList;

    public AncillaryTypeJourneyInfo() {
    }

    public String getSegmentNo() {
        return this.segmentNo;
    }

    public List<AncillaryDetailInfo> getAncillaryDetailInfoList() {
        return this.ancillaryDetailInfoList;
    }

    public void setSegmentNo(final String segmentNo) {
        this.segmentNo = segmentNo;
    }

    /**
     * Stores the reference as passed, with no copy, so a caller that later adds to or clears the
     * list changes this group's contents and hash.
     */
    public void setAncillaryDetailInfoList(final List<AncillaryDetailInfo> ancillaryDetailInfoList) {
        this.ancillaryDetailInfoList = ancillaryDetailInfoList;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AncillaryTypeJourneyInfo)) {
            return false;
        }
        final AncillaryTypeJourneyInfo other = (AncillaryTypeJourneyInfo)o;
        // Lets a subclass override canEqual to refuse equality with a plain instance, keeping
        // equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$segmentNo = this.getSegmentNo();
        final Object other$segmentNo = other.getSegmentNo();
        if (this$segmentNo == null) {
            if (other$segmentNo != null) {
                return false;
            }
        }
        else if (!this$segmentNo.equals(other$segmentNo)) {
            return false;
        }
        final Object this$ancillaryDetailInfoList = this.getAncillaryDetailInfoList();
        final Object other$ancillaryDetailInfoList = other.getAncillaryDetailInfoList();
        if (this$ancillaryDetailInfoList == null) {
            if (other$ancillaryDetailInfoList != null) {
                return false;
            }
        }
        else if (!this$ancillaryDetailInfoList.equals(other$ancillaryDetailInfoList)) {
            return false;
        }
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof AncillaryTypeJourneyInfo;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Example with segmentNo null and an empty list: 1*59+43 = 102, then 102*59+1 = 6019,
        // because an empty List hashes to 1, whereas a null list would add 43 instead.
        int result = 1;
        final Object $segmentNo = this.getSegmentNo();
        result = result * 59 + (($segmentNo == null) ? 43 : $segmentNo.hashCode());
        final Object $ancillaryDetailInfoList = this.getAncillaryDetailInfoList();
        result = result * 59 + (($ancillaryDetailInfoList == null) ? 43 : $ancillaryDetailInfoList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Details are printed through List.toString and each AncillaryDetailInfo.toString, so
        // amounts and policy numbers appear in this output.
        return "AncillaryTypeJourneyInfo(segmentNo=" + this.getSegmentNo() + ", ancillaryDetailInfoList=" + this.getAncillaryDetailInfoList() + ")";
    }
}
