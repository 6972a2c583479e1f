/*
 * Empty case type that OrderOverView lists under cases.
 */
package com.pribedor.airytrip.order.resp;

import lombok.Data;

@Data
public class OrderCase {
}
