/*
 * Holds three identifiers for a refunded service: an airline PNR, a PNR and a ticket number. It is
 * a serializable bean, and Swagger documents it under the model name refund-serviceDetails.
 * Equality, hashing and the text form all come from those three strings, read through the getters.
 */
package com.pribedor.airytrip.vo.refund;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

@ApiModel("refund-serviceDetails")
public class ServiceDetails implements Serializable {

    private static final long serialVersionUID =  1L;

    @ApiModelProperty(value = "航司PNR")
    private String airPNR;

    @ApiModelProperty(value = "PNR")
    private String PNR;

    @ApiModelProperty(value = "票号")
    private String ticketNo;

    public String getAirPNR() {
        return this.airPNR;
    }

    public String getPNR() {
        return this.PNR;
    }

    public String getTicketNo() {
        return this.ticketNo;
    }

    public void setAirPNR(String airPNR) {
        this.airPNR = airPNR;
    }

    public void setPNR(String PNR) {
        this.PNR = PNR;
    }

    public void setTicketNo(String ticketNo) {
        this.ticketNo = ticketNo;
    }

    /**
     * Two instances are equal only when each of the three fields matches, and two nulls count as a
     * match. The canEqual call on the other object lets a subclass that overrides canEqual refuse
     * equality, which keeps the relation symmetric.
     */
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ServiceDetails)) return false;
        final ServiceDetails other = (ServiceDetails) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$airPNR = this.getAirPNR();
        final Object other$airPNR = other.getAirPNR();
        if (this$airPNR == null ? other$airPNR != null : !this$airPNR.equals(other$airPNR)) return false;
        final Object this$PNR = this.getPNR();
        final Object other$PNR = other.getPNR();
        if (this$PNR == null ? other$PNR != null : !this$PNR.equals(other$PNR)) return false;
        final Object this$ticketNo = this.getTicketNo();
        final Object other$ticketNo = other.getTicketNo();
        if (this$ticketNo == null ? other$ticketNo != null : !this$ticketNo.equals(other$ticketNo)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof ServiceDetails;
    }

    /**
     * Folds the three fields in the same order as equals, multiplying by 59 and adding 43 for a
     * null field, so equal objects get equal hashes. With all fields null the result is
     * ((1*59+43)*59+43)*59+43 = 357642.
     */
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $airPNR = this.getAirPNR();
        result = result * PRIME + ($airPNR == null ? 43 : $airPNR.hashCode());
        final Object $PNR = this.getPNR();
        result = result * PRIME + ($PNR == null ? 43 : $PNR.hashCode());
        final Object $ticketNo = this.getTicketNo();
        result = result * PRIME + ($ticketNo == null ? 43 : $ticketNo.hashCode());
        return result;
    }

    public String toString() {
        return "ServiceDetails(airPNR=" + this.getAirPNR() + ", PNR=" + this.getPNR() + ", ticketNo=" + this.getTicketNo() + ")";
    }
}
