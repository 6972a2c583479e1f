/*
 * Contact name, number and email shown in an order response.
 */
package com.pribedor.airytrip.order.resp;

import lombok.Data;

@Data
public class ContactDetails {
    private String name;
    private String contactNumber;
    private String contactEmail;
}
