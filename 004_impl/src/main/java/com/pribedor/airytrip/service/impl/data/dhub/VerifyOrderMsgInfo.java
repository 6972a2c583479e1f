/*
 * Lombok accessors pairing an order number with its failure text.
 */
package com.pribedor.airytrip.service.impl.data.dhub;

import lombok.Data;

@Data
public class VerifyOrderMsgInfo {
    private String orderNumber;
    private String failure;
}
