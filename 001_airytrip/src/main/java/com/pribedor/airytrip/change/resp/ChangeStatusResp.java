/*
 * Carries a code, a message and a used flag.
 */
package com.pribedor.airytrip.change.resp;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ChangeStatusResp {
    private int code;
    private String message;
    /**
     * Boxed, so it may be null.
     */
    private Boolean isUsed;
}
