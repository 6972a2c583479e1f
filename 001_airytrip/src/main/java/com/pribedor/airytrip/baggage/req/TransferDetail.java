package com.pribedor.airytrip.baggage.req;

import java.io.Serializable;

import lombok.Data;

/**
 * One transfer airport code of TransferInfo.
 */
@Data
public class TransferDetail implements Serializable {
    private static final long serialVersionUID = 1L;
    private String origincode;
}
