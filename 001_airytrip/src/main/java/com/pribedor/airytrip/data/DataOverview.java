/*
 * Holds the filters of a report query and derives its date bounds from startDate and endDate.
 */
package com.pribedor.airytrip.data;

import lombok.Data;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Set;

/**
 * Report query: dates come as yyyy-MM-dd or yyyy-MM-dd HH:mm:ss. Top/Bottom widen a bare day to its
 * first and last second; the jobs (format) read the widened dates through getStartDate/getEndDate too.
 */
@Data
public class DataOverview {
    private String startDate;
    private String endDate;
    private String day;
    private String brand;
    private String meta;
    private String market;
    private String cid;
    private String supplierCode;
    private String condition;
    private String groupByType;
    /**
     * hour starts at 1 when a request leaves it unset.
     */
    private Integer hour = 1;
    private String searchFlag;
    private String generalTask;
    private boolean format;
    private boolean export;
    private Set<String> existIds;
    private List<String> ids;
    private String carrier;
    private String from;
    private String to;
    private String message;
    private Boolean priceChange;
    private Integer status;
    private String riskControl;

    public String getStartDate() {
        return format ? getStartDateTop() : startDate;
    }

    public String getEndDate() {
        return format ? getEndDateBottom() : endDate;
    }

    /**
     * Returns the raw startDate whatever format is set to, for callers that need the date as
     * given.
     */
    public String getStartDateInit() {
        return startDate;
    }

    public String getEndDateInit() {
        return endDate;
    }

    /**
     * Only a value of exactly 10 characters, as in yyyy-MM-dd, gets " 00:00:00" appended; a full
     * date-time value or null passes through unchanged.
     */
    public String getStartDateTop() {
        return startDate != null && startDate.length() == 10 ? startDate + " 00:00:00" : startDate;
    }

    /**
     * The same length-10 test as the start date, but it appends " 23:59:59" so that the whole end
     * day falls inside the range.
     */
    public String getEndDateBottom() {
        return endDate != null && endDate.length() == 10 ? endDate + " 23:59:59" : endDate;
    }

    /**
     * Counts days inclusively from the first ten characters of each date: the same start and end
     * day gives 1, and an end one day later gives 2. A null date or one shorter than 10 characters
     * throws.
     */
    public int getDiffDay() {
        return (int) ChronoUnit.DAYS.between(LocalDate.parse(startDate.substring(0, 10)), LocalDate.parse(endDate.substring(0, 10))) + 1;
    }

    /**
     * Adds i days to the start day and returns yyyy-MM-dd text, so i = 0 gives the start day; the
     * end date is not checked.
     */
    public String getAddDay(int i) {
        return LocalDate.parse(startDate.substring(0, 10)).plusDays(i).toString();
    }
}
