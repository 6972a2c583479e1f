// Stand-in for the quotation system (not available here): times and duration of a flight.
package com.pribedor.quotation.model.response;

import lombok.Data;

import java.io.Serializable;

@Data
public class Routing implements Serializable {
    private String depTime;
    private String arrTime;
    private String duration;
}
