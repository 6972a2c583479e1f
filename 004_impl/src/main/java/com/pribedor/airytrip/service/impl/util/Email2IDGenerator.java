/*
 * Derives a short pseudonymous ID from an email address: addresses ending with the configured
 * suffix become "test_" plus the local part, and all others become two uppercase letters and six
 * digits taken from an MD5 digest. A null email, or MD5 being unavailable, yields null.
 */
package com.pribedor.airytrip.service.impl.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Email2IDGenerator {

    private static final String EMAIL_SUFFIX = "corp-mail.example";
    private static final String TEST_PREFIX = "test_";

    public static String generateAnonymousId(String email) {
        if (email == null) {
            return null;
        }

        try {
            if (email.endsWith(EMAIL_SUFFIX)) {
                // An address without '@' makes indexOf return -1, so substring throws
                // StringIndexOutOfBoundsException.
                String username = email.substring(0, email.indexOf('@'));
                return TEST_PREFIX + username;
            } else {
                MessageDigest md = MessageDigest.getInstance("MD5");
                // getBytes uses the platform default charset, so non-ASCII addresses can hash
                // differently across JVMs.
                md.update(email.getBytes());
                byte[] digest = md.digest();
                String letters = bytesToLetters(digest);
                String numbers = bytesToNumbers(digest);
                return letters + numbers;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String bytesToLetters(byte[] bytes) {
        // Masking gives 0-255, so modulo 26 always lands on 'A' to 'Z'.
        char firstLetter = (char) ((bytes[0] & 0xFF) % 26 + 'A');
        char secondLetter = (char) ((bytes[1] & 0xFF) % 26 + 'A');
        return String.valueOf(firstLetter) + secondLetter;
    }

    private static String bytesToNumbers(byte[] bytes) {
        StringBuilder numbers = new StringBuilder();
        // Uses the last six of the 16 digest bytes; the remainder of a signed byte can be
        // negative, so abs maps -13 to 3, keeping each digit within 0-9.
        for (int i = bytes.length - 6; i < bytes.length; i++) {
            numbers.append(Math.abs(bytes[i] % 10));
        }
        return numbers.toString();
    }

}
