/*
 * Hashes raw passwords with bcrypt through one shared encoder, so each call yields a newly salted
 * hash.
 */
package com.pribedor.airytrip.service.impl.util;

import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;

public class BCryptPasswordEncoderUtils {

    private static final BCryptPasswordEncoder ENCODER = new BCryptPasswordEncoder();

    public static String encodePassword(String password) {
        return ENCODER.encode(password);
    }
}
