/*
 * Passenger identity and travel-document details, all kept as plain strings, dates included.
 */
package com.pribedor.airytrip.vo.ancillary;

import lombok.Data;

@Data
public class PassengerDetailsInfo {
    private String passengerName;
    private String type;
    private String gender;
    private String dateOfBirth;
    private String nationality;
    private String certificateType;
    private String certificateNumber;
    private String expiryDate;
}
