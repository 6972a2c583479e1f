/*
 * Holds one route leg as plain strings (departure date-time, plus origin and destination each
 * given as a code and a type), with hand-written accessors and a readable toString.
 */
package com.pribedor.airytrip.pojo.flightSearch;

import com.gloryfares.framework.core.runtime.BaseModel;

public class Route extends BaseModel {

    /**
     * Kept as text, so any string, including null, is stored exactly as given.
     */
    private String dateTime;
    private String destCode;
    private String destType;
    private String oriCode;
    private String oriType;
    /**
     * Prints the date-time, then destination, then origin, each value in single quotes; a null
     * field shows as 'null' because string concatenation turns null into that text.
     */
    @Override
    public String toString() {
        return "Route{" +
                "dateTime='" + dateTime + '\'' +
                ", destCode='" + destCode + '\'' +
                ", destType='" + destType + '\'' +
                ", oriCode='" + oriCode + '\'' +
                ", oriType='" + oriType + '\'' +
                '}';
    }
    public String getDateTime() {
        return this.dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDestCode() {
        return this.destCode;
    }

    public void setDestCode(String destCode) {
        this.destCode = destCode;
    }

    public String getDestType() {
        return this.destType;
    }

    public void setDestType(String destType) {
        this.destType = destType;
    }

    public String getOriCode() {
        return this.oriCode;
    }

    public void setOriCode(String oriCode) {
        this.oriCode = oriCode;
    }

    public String getOriType() {
        return this.oriType;
    }

    public void setOriType(String oriType) {
        this.oriType = oriType;
    }
}
