/*
 * Describes refund reasons with a code, a display name and a broader type. The type groups several
 * reasons under Voluntary, Involuntary or UNKNOW. Each constant registers itself in JavaEnumUtils
 * while it is built, and valueOf(int) reads it back from there. Both lookups fall back to UNKNOW
 * instead of throwing, so callers never receive null.
 */
package com.pribedor.airytrip.enums;

import com.gloryfares.framework.core.util.JavaEnumUtils;

import org.apache.commons.lang3.StringUtils;

public enum RefundIdeaTypeEnum {

    VOLUNTARY(1,"Voluntary","Voluntary"),
    INVOLUNTARY(2,"Involuntary","Involuntary"),
    ISSUED_FAILED(3,"Issued Failed","UNKNOW"),
    ISSUING_INTERCEPT(4,"Issuing Intercept","UNKNOW"),
    VOID_REFUND(5,"Void","UNKNOW"),
    WORRY_FREE_REFUND_24HOUR(6,"24-Hour Worry-Free Refund","Voluntary"),
    UNKNOW(-1,"Unknow_refund_type","");

    private int code;

    private String name;

    private String type;

    /**
     * The registry key is the class name followed by the code, for example the class name plus "3"
     * for ISSUED_FAILED. This matches valueOf only while constants have no bodies, because a body
     * would make getClass() return an anonymous subclass and change the key.
     */
    RefundIdeaTypeEnum(int code,String name,String type) {
        this.code = code;
        this.name = name;
        this.type = type;
        JavaEnumUtils.put(getClass().getName() + code, this);
    }

    /**
     * Builds the same key as the constructor. For example, 6 gives WORRY_FREE_REFUND_24HOUR, and
     * an unregistered code such as 9 gives UNKNOW.
     */
    public static RefundIdeaTypeEnum valueOf(int code) {
        Object obj = JavaEnumUtils.get(RefundIdeaTypeEnum.class.getName() + code);
        return null != obj ? (RefundIdeaTypeEnum) obj : UNKNOW;
    }

    /**
     * Matches the declared constant identifier from name(), not the name field. So "VOID_REFUND"
     * resolves, while "Void", blank or unmatched input gives UNKNOW.
     */
    public static RefundIdeaTypeEnum valueOfName(String name) {
        if (StringUtils.isBlank(name)) {
            return UNKNOW;
        }
        for (RefundIdeaTypeEnum tmp : values()) {
            if (tmp.name().equals(name)) {
                return tmp;
            }
        }
        return UNKNOW;
    }

    public int getCode() {
        return code;
    }

    /**
     * The registry key was fixed at construction, so valueOf still finds this constant by its
     * original code after this setter changes code.
     */
    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
