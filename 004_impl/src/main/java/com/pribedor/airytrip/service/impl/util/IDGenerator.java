/*
 * Builds an ID from a caller prefix, the current year and month as six digits, and a zero-padded
 * random suffix. Nothing records earlier results, so two calls in the same month can return equal
 * IDs.
 */
package com.pribedor.airytrip.service.impl.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public final class IDGenerator {

    private static Random random = new Random();

    /**
     * The suffix is always three digits: a random value of 7 becomes "007", so the ID is prefix +
     * yyyyMM + "007".
     */
    public static String generateID(String prefix) {
        // 获取当前日期
        String currentDate = new SimpleDateFormat("yyyyMM").format(new Date());

        // 生成随机数
        int randomNumber = random.nextInt(1000); // 0到999的随机数，确保是三位数

        // 构建ID，格式为：prefix + 当前日期 + 三位随机数
        String id = String.format("%s%s%03d", prefix, currentDate, randomNumber);

        return id;
    }

    /**
     * Same layout with a six-digit suffix: 42 pads to "000042".
     */
    public static String generateIDSix(String prefix) {
        // 获取当前日期
        String currentDate = new SimpleDateFormat("yyyyMM").format(new Date());

        // 生成随机数
        Random random = new Random();
        int randomNumber = random.nextInt(1000000); // 0到999999的随机数，确保是六位数

        // 构建ID，格式为：prefix + 当前日期 + 六位随机数
        String id = String.format("%s%s%06d", prefix, currentDate, randomNumber);

        return id;
    }

    public static void main(String[] args) {
        String generatedID = generateID("ABC"); // 示例前缀
        System.out.println("Generated ID: " + generatedID);
    }
}
