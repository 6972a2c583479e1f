/*
 * A serializable Lombok bean that pairs two TransferDetail lists, includecodes and excludecodes,
 * behind generated accessors.
 */
package com.pribedor.airytrip.baggage.req;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class TransferInfo implements Serializable {
    private static final long serialVersionUID = 1L;


    private List<TransferDetail> includecodes;
    private List<TransferDetail> excludecodes;


}
