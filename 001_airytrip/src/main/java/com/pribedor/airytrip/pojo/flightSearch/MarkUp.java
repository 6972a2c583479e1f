/*
 * Stores nine string fields, flight through profit; with only @Data it gets the default
 * constructor but no builder.
 */
package com.pribedor.airytrip.pojo.flightSearch;

import com.gloryfares.framework.core.runtime.BaseModel;
import lombok.Data;

@Data
public class MarkUp extends BaseModel {

    private String flight;

    private String flexRe;

    private String baggage;

    private String offer;

    private String metaGateway;

    private String ticket;

    private String tax;

    private String total;

    private String profit;

}
