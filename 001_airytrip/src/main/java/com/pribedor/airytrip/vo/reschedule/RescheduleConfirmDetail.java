/*
 * Assembles the data behind a reschedule confirmation: two lists of segment-linked fare rules (one
 * of them from the supplier), passenger details, journey details and a RescheduleFeeDetailsVO. Its
 * setters return void, not this as RemarkInfoVO's do, so fields are set one statement at a time.
 * equals, hashCode and toString each cover all five fields in declaration order and handle nulls,
 * so an empty instance compares and hashes without error.
 */
package com.pribedor.airytrip.vo.reschedule;

import com.pribedor.airytrip.order.basic.PenaltyWithSegment;
import com.pribedor.airytrip.order.resp.PassengerDetails;
import com.pribedor.airytrip.vo.ancillary.journeyInfo.JourneyDetailInfo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

@ApiModel("改期确认-详情订单")
public class RescheduleConfirmDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * faraRules and supplierFaraRules have the same element type, so nothing in the type keeps
     * them apart; each list has to be passed to its matching setter.
     */
    @ApiModelProperty("客规信息")
    private List<PenaltyWithSegment> faraRules;

    @ApiModelProperty("供应商客规")
    private List<PenaltyWithSegment> supplierFaraRules;

    @ApiModelProperty("乘客信息")
    private List<PassengerDetails> passengerDetails;

    @ApiModelProperty("行程信息")
    private List<JourneyDetailInfo> journeyInfoList;

    @ApiModelProperty("改期费用详情")
    private RescheduleFeeDetailsVO feeDetails;

    /**
     * Public no-argument constructor, so an instance can be created empty and filled through the
     * setters.
     */
    public RescheduleConfirmDetail() {
    }

    public List<PenaltyWithSegment> getFaraRules() {
        return faraRules;
    }

    public List<PenaltyWithSegment> getSupplierFaraRules() {
        return supplierFaraRules;
    }

    public List<PassengerDetails> getPassengerDetails() {
        return passengerDetails;
    }

    public List<JourneyDetailInfo> getJourneyInfoList() {
        return journeyInfoList;
    }

    public RescheduleFeeDetailsVO getFeeDetails() {
        return feeDetails;
    }

    public void setFaraRules(List<PenaltyWithSegment> faraRules) {
        this.faraRules = faraRules;
    }

    public void setSupplierFaraRules(List<PenaltyWithSegment> supplierFaraRules) {
        this.supplierFaraRules = supplierFaraRules;
    }

    public void setPassengerDetails(List<PassengerDetails> passengerDetails) {
        this.passengerDetails = passengerDetails;
    }

    public void setJourneyInfoList(List<JourneyDetailInfo> journeyInfoList) {
        this.journeyInfoList = journeyInfoList;
    }

    public void setFeeDetails(RescheduleFeeDetailsVO feeDetails) {
        this.feeDetails = feeDetails;
    }

    /**
     * List equality depends on order: two details that hold the same passengers or rules in a
     * different order are unequal. Element comparisons go to the equals methods of
     * PenaltyWithSegment, PassengerDetails, JourneyDetailInfo and RescheduleFeeDetailsVO.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RescheduleConfirmDetail)) {
            return false;
        } else {
            RescheduleConfirmDetail other = (RescheduleConfirmDetail) o;
            // Asking the other object's canEqual lets a subclass that narrows it refuse the match
            // from either side.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$faraRules = this.getFaraRules();
                Object other$faraRules = other.getFaraRules();
                if (this$faraRules == null) {
                    if (other$faraRules != null) {
                        return false;
                    }
                } else if (!this$faraRules.equals(other$faraRules)) {
                    return false;
                }

                Object this$supplierFaraRules = this.getSupplierFaraRules();
                Object other$supplierFaraRules = other.getSupplierFaraRules();
                if (this$supplierFaraRules == null) {
                    if (other$supplierFaraRules != null) {
                        return false;
                    }
                } else if (!this$supplierFaraRules.equals(other$supplierFaraRules)) {
                    return false;
                }

                Object this$passengerDetails = this.getPassengerDetails();
                Object other$passengerDetails = other.getPassengerDetails();
                if (this$passengerDetails == null) {
                    if (other$passengerDetails != null) {
                        return false;
                    }
                } else if (!this$passengerDetails.equals(other$passengerDetails)) {
                    return false;
                }

                Object this$journeyInfoList = this.getJourneyInfoList();
                Object other$journeyInfoList = other.getJourneyInfoList();
                if (this$journeyInfoList == null) {
                    if (other$journeyInfoList != null) {
                        return false;
                    }
                } else if (!this$journeyInfoList.equals(other$journeyInfoList)) {
                    return false;
                }

                Object this$feeDetails = this.getFeeDetails();
                Object other$feeDetails = other.getFeeDetails();
                if (this$feeDetails == null) {
                    if (other$feeDetails != null) {
                        return false;
                    }
                } else if (!this$feeDetails.equals(other$feeDetails)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof RescheduleConfirmDetail;
    }

    /**
     * An empty list hashes to 1 and a null list counts as 43, so hashCode keeps them apart just as
     * equals does. With all five fields null the result is 1,244,954,382, which fits in an int.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $faraRules = this.getFaraRules();
        result = result * 59 + ($faraRules == null ? 43 : $faraRules.hashCode());
        Object $supplierFaraRules = this.getSupplierFaraRules();
        result = result * 59 + ($supplierFaraRules == null ? 43 : $supplierFaraRules.hashCode());
        Object $passengerDetails = this.getPassengerDetails();
        result = result * 59 + ($passengerDetails == null ? 43 : $passengerDetails.hashCode());
        Object $journeyInfoList = this.getJourneyInfoList();
        result = result * 59 + ($journeyInfoList == null ? 43 : $journeyInfoList.hashCode());
        Object $feeDetails = this.getFeeDetails();
        result = result * 59 + ($feeDetails == null ? 43 : $feeDetails.hashCode());
        return result;
    }

    /**
     * Each list prints through its own toString, so long passenger or journey lists make long
     * output; null fields print as null.
     */
    public String toString() {
        return "RescheduleConfirmDetail(faraRules=" + this.getFaraRules() + ", supplierFaraRules=" + this.getSupplierFaraRules() + ", passengerDetails=" + this.getPassengerDetails() + ", journeyInfoList=" + this.getJourneyInfoList() + ", feeDetails=" + this.getFeeDetails() + ")";
    }
}
