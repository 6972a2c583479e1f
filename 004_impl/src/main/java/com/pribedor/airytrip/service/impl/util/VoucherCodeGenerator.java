/*
 * Makes eight-character voucher codes. Each character is drawn uniformly and on its own from 62
 * letters and digits with a shared SecureRandom, giving 62^8 possible codes.
 */
package com.pribedor.airytrip.service.impl.util;

import java.security.SecureRandom;

public class VoucherCodeGenerator {
    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final int CODE_LENGTH = 8;
    private static final SecureRandom random =  new SecureRandom();

    public static String generateVoucherCode() {
        StringBuilder voucherCode = new StringBuilder(CODE_LENGTH);
        for (int i = 0; i < CODE_LENGTH; i++) {
            int index = random.nextInt(CHARACTERS.length());
            voucherCode.append(CHARACTERS.charAt(index));
        }
        return voucherCode.toString();
    }
}
