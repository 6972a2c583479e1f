/*
 * Holds a shared pattern: four-digit year, two-digit month and day, then 24-hour time.
 */
package com.pribedor.airytrip.constants;

public interface DateTimeConstant {

    // date-time format
    String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
}
