/*
 * Code and message pair whose chained setters return this, so calls can be strung together.
 */
package com.pribedor.airytrip.vo.refund;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class CommonMsg {
    private Integer code;
    private String msg;
}
