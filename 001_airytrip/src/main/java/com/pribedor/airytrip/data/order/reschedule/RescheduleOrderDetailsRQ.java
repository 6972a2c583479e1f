/*
 * Request for reschedule details of the listed passengers on a bizNo. Bean Validation checks the
 * annotated fields only when a validator runs on the object.
 */
package com.pribedor.airytrip.data.order.reschedule;

import java.util.List;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import lombok.Data;

@Data
public class RescheduleOrderDetailsRQ {
    private String orderNo;
    @NotBlank(message = "bizNo cannot be empty")
    private String bizNo;
    @NotEmpty(message = "passengerIds cannot be empty")
    private List<String> passengerIds;
}
