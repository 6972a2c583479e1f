/*
 * Holds one segment number together with a list of JourneyDetailInfo entries, and the Swagger
 * annotations expose both fields in the API documentation. Callers fill it through the setters and
 * read it back through the getters. equals, hashCode and toString all read the two fields through
 * the getters, so both fields take part in value equality. Neither field may change while an
 * instance sits in a hash-based collection.
 */
package com.pribedor.airytrip.vo.ancillary.journeyInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "辅营旅程航段信息")
public class JourneySegmentInfo {

    @ApiModelProperty(value = "航段No")
    private String segmentNo;

    @ApiModelProperty(value = "辅营航段列表")
    private List<JourneyDetailInfo> costProfitDetailInfoList;

    public String getSegmentNo() {
        return segmentNo;
    }

    public List<JourneyDetailInfo> getCostProfitDetailInfoList() {
        return costProfitDetailInfoList;
    }

    public void setSegmentNo(String segmentNo) {
        this.segmentNo = segmentNo;
    }

    public void setCostProfitDetailInfoList(List<JourneyDetailInfo> costProfitDetailInfoList) {
        this.costProfitDetailInfoList = costProfitDetailInfoList;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof JourneySegmentInfo)) return false;
        final JourneySegmentInfo other = (JourneySegmentInfo) o;
        // The other object's own canEqual is asked too, so a subclass that overrides it can refuse
        // equality from both sides and equals stays symmetric.
        if (!other.canEqual((Object) this)) return false;
        final Object this$segmentNo = this.getSegmentNo();
        final Object other$segmentNo = other.getSegmentNo();
        if (this$segmentNo == null ? other$segmentNo != null : !this$segmentNo.equals(other$segmentNo)) return false;
        // List equality compares the elements pairwise in order, so the same entries in a
        // different order make two segments unequal.
        final Object this$costProfitDetailInfoList = this.getCostProfitDetailInfoList();
        final Object other$costProfitDetailInfoList = other.getCostProfitDetailInfoList();
        if (this$costProfitDetailInfoList == null ? other$costProfitDetailInfoList != null : !this$costProfitDetailInfoList.equals(other$costProfitDetailInfoList))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof JourneySegmentInfo;
    }

    @Override
    public int hashCode() {
        // Each field is folded in as result*59 plus its hash, or 43 when it is null; with both
        // fields null this gives 1*59+43 = 102, then 102*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $segmentNo = this.getSegmentNo();
        result = result * PRIME + ($segmentNo == null ? 43 : $segmentNo.hashCode());
        final Object $costProfitDetailInfoList = this.getCostProfitDetailInfoList();
        result = result * PRIME + ($costProfitDetailInfoList == null ? 43 : $costProfitDetailInfoList.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "JourneySegmentInfo(segmentNo=" + this.getSegmentNo() + ", costProfitDetailInfoList=" + this.getCostProfitDetailInfoList() + ")";
    }
}
