/*
 * One passenger's identity and document details, all kept as strings, including the dates.
 */
package com.pribedor.airytrip.order.resp;

import lombok.Data;

@Data
public class PassengerDetails {
    private String passengerName;
    private String type;
    private String gender;
    private String dateOfBirth;
    private String nationality;
    private String certificateType;
    private String idNumber;
    private String expireDate;
    private String passengerId;
}
