/*
 * Pairs a product-order status string with a list of TicketInfoNew, each holding one passenger's
 * name and that passenger's segments. Setters return void and store the given list itself, so
 * later changes to that list show through the getter. equals, hashCode and toString cover both
 * fields.
 */
package com.pribedor.airytrip.vo.reschedule;

import com.pribedor.airytrip.vo.refund.feeNew.TicketInfoNew;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;

@ApiModel("reschedule-feeDetails")
public class RescheduleFeeDetails implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("产品单状态")
    private String orderStatus;

    /**
     * Null until set, unlike the pre-filled segments map inside TicketInfoNew, so a list must be
     * set before tickets can be added through getTicketInfoNewList.
     */
    @ApiModelProperty("票详细信息")
    private List<TicketInfoNew> ticketInfoNewList;

    public String getOrderStatus() {
        return orderStatus;
    }

    public List<TicketInfoNew> getTicketInfoNewList() {
        return ticketInfoNewList;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setTicketInfoNewList(List<TicketInfoNew> ticketInfoNewList) {
        this.ticketInfoNewList = ticketInfoNewList;
    }

    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof RescheduleFeeDetails)) {
            return false;
        } else {
            RescheduleFeeDetails other = (RescheduleFeeDetails) o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                // The labelled block passes when both statuses are null or equal; falling through
                // to return false means they differ.
                label47:
                {
                    Object this$orderStatus = this.getOrderStatus();
                    Object other$orderStatus = other.getOrderStatus();
                    if (this$orderStatus == null) {
                        if (other$orderStatus == null) {
                            break label47;
                        }
                    } else if (this$orderStatus.equals(other$orderStatus)) {
                        break label47;
                    }

                    return false;
                }

                Object this$ticketInfoNewList = this.getTicketInfoNewList();
                Object other$ticketInfoNewList = other.getTicketInfoNewList();
                if (this$ticketInfoNewList == null) {
                    if (other$ticketInfoNewList != null) {
                        return false;
                    }
                } else if (!this$ticketInfoNewList.equals(other$ticketInfoNewList)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(final Object other) {
        return other instanceof RescheduleFeeDetails;
    }

    /**
     * With both fields null the result is (1*59 + 43)*59 + 43 = 6061; an empty list instead adds
     * its hash of 1, giving 6019, so a null list and an empty one hash differently.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $orderStatus = this.getOrderStatus();
        result = result * 59 + ($orderStatus == null ? 43 : $orderStatus.hashCode());
        Object $ticketInfoNewList = this.getTicketInfoNewList();
        result = result * 59 + ($ticketInfoNewList == null ? 43 : $ticketInfoNewList.hashCode());
        return result;
    }

    public String toString() {
        return "RescheduleFeeDetails(orderStatus=" + this.getOrderStatus() + ", ticketInfoNewList=" + this.getTicketInfoNewList() + ")";
    }
}
