/*
 * View that groups an order's records into four lists: refunds, reschedules, schedule changes and
 * creations; the chained Lombok setters return this.
 */
package com.pribedor.airytrip.order.resp;

import com.gloryfares.framework.core.runtime.BaseModel;

import io.swagger.annotations.ApiModel;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;

@Data
@Accessors(chain = true)
@ApiModel(value = "OrderRecord", description = "OrderRecord")
public class OrderRecordView extends BaseModel {

    /**
     * A list left unset stays null rather than empty.
     */
    private List<OrderRecord> orderRefunds;

    private List<OrderReschedule> orderReschedules;

    private List<OrderScheduleChange> orderScheduleChanges;

    private List<OrderRecord> orderCreations;

}
