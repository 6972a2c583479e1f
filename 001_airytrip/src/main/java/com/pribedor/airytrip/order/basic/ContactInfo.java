/*
 * Data holder for an order contact's name, email and phone with area code.
 */
package com.pribedor.airytrip.order.basic;

import lombok.Data;

@Data
public class ContactInfo {
    private String contactId;
    private String name;
    private String email;
    private String mobile;
    private String areaCode;
}
