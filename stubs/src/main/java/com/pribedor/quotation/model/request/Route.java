// Stand-in for the quotation system (not available here): one searched route (origin, destination, date).
package com.pribedor.quotation.model.request;

import lombok.Data;

import java.io.Serializable;

@Data
public class Route implements Serializable {
    private String dateTime;
    private String oriCode;
    private String oriType;
    private String destCode;
    private String destType;
}
