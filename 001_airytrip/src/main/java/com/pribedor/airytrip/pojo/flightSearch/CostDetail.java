/*
 * Holds a cost breakdown as plain strings, and no code here ties the total to its parts. Lombok
 * supplies a builder plus all-args and no-args constructors.
 */
package com.pribedor.airytrip.pojo.flightSearch;

import com.gloryfares.framework.core.runtime.BaseModel;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class CostDetail extends BaseModel {

    private String flightTicket;
    private String flightTax;
    private String baggage;
    private String flexRe;
    private String total;
}
