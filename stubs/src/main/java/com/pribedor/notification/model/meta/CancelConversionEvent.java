// Stand-in for the notification service API (not available here): meta report event of a closed order.
package com.pribedor.notification.model.meta;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CancelConversionEvent implements Serializable {
    private String orderNo;
}
