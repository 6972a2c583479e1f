/*
 * Request to update one passenger: the name must not be blank, and the segment list is checked by
 * the ValidList constraint.
 */
package com.pribedor.airytrip.order.req;

import com.pribedor.airytrip.order.req.ValidParam.ValidList;
import java.util.List;
import javax.validation.constraints.NotBlank;
import lombok.Data;

@Data
public class passengerUpdate {
    @NotBlank
    private String name;
    @ValidList
    private List<SegmentInfoUpdate> segmentList;
}
