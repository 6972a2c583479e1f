/*
 * Paged query filters for check-in markup policies: policy id, air, a status enum and a
 * service-type enum. Each enum can also be held as its plain Integer code.
 */
package com.pribedor.airytrip.pojo.markUp;

import com.pribedor.airytrip.enums.CheckInSeatSelectionTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import lombok.Data;

import java.io.Serializable;
import java.util.Objects;

@Data
public class CheckinMarkupPolicyPageReq implements Serializable
{
    private String policyId;
    private String air;
    private StatusEnum status;
    private CheckInSeatSelectionTypeEnum serviceType;
    private Integer pageNum = 1;
    private Integer pageSize = 10;
    /**
     * These stay null until the matching no-argument setter below runs while its enum is set.
     */
    private Integer statusValue;
    private Integer serviceTypeValue;

    private Integer getStatusValue(){
        if( !Objects.isNull(this.status) ){
            return this.status.getValue();
        }
        return null;
    }

    /**
     * A null status leaves any earlier statusValue unchanged.
     */
    private void setStatusValue(){
        if( !Objects.isNull(this.status) ){
            this.statusValue = status.getValue();
        }
    }

    /**
     * Takes the code from the enum's getStatus(), unlike status, which uses getValue().
     */
    private Integer getServiceTypeValue(){
        if( !Objects.isNull(this.serviceType) ){
            return this.serviceType.getStatus();
        }
        return null;
    }

    private void setServiceTypeValue(){
        if( !Objects.isNull(this.serviceType) ){
            this.serviceTypeValue = this.serviceType.getStatus();
        }
    }
}
