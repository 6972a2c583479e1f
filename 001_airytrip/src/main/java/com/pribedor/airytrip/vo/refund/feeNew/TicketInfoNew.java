/*
 * Groups one passenger's name with that passenger's segments, held as SegmentInfoNew values in a
 * map keyed by string. The segments map starts as an empty HashMap, so a new instance returns a
 * non-null map until setSegments replaces it, possibly with null. Setters return this for
 * chaining, and equals, hashCode and toString each cover both fields.
 */
package com.pribedor.airytrip.vo.refund.feeNew;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@ApiModel(
        value = "TicketInfo",
        description = "TicketInfo"
)
public class TicketInfoNew implements Serializable {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("乘客姓名")
    private String passengerName;
    @ApiModelProperty("Segments-航段信息")
    private Map<String, SegmentInfoNew> segments = new HashMap();

    public String getPassengerName() {
        return this.passengerName;
    }

    public Map<String, SegmentInfoNew> getSegments() {
        return this.segments;
    }

    public TicketInfoNew setPassengerName(String passengerName) {
        this.passengerName = passengerName;
        return this;
    }

    public TicketInfoNew setSegments(Map<String, SegmentInfoNew> segments) {
        this.segments = segments;
        return this;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof TicketInfoNew)) {
            return false;
        } else {
            TicketInfoNew other = (TicketInfoNew)o;
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$passengerName = this.getPassengerName();
                Object other$passengerName = other.getPassengerName();
                if (this$passengerName == null) {
                    if (other$passengerName != null) {
                        return false;
                    }
                } else if (!this$passengerName.equals(other$passengerName)) {
                    return false;
                }

                Object this$segments = this.getSegments();
                Object other$segments = other.getSegments();
                if (this$segments == null) {
                    if (other$segments != null) {
                        return false;
                    }
                } else if (!this$segments.equals(other$segments)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof TicketInfoNew;
    }

    /**
     * A new instance, with a null name and an empty map, hashes to (1*59 + 43)*59 + 0 = 6018
     * because an empty map's hash is 0; after setSegments(null) the last term is 43 instead,
     * giving 6061.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $passengerName = this.getPassengerName();
        result = result * 59 + ($passengerName == null ? 43 : $passengerName.hashCode());
        Object $segments = this.getSegments();
        result = result * 59 + ($segments == null ? 43 : $segments.hashCode());
        return result;
    }

    public String toString() {
        return "TicketInfoNew(passengerName=" + this.getPassengerName() + ", segments=" + this.getSegments() + ")";
    }
}
