/*
 * Login request body holding a username, a password and a uuid string.
 */
package com.pribedor.airytrip.sys;

import lombok.Data;

@Data
public class LoginBody {
    private String username;
    private String password;
    private String uuid;
}
