/*
 * Tags where data came from, manual entry or the network, with an integer status and a Chinese
 * description, and fromValue reverses the mapping.
 */
package com.pribedor.airytrip.enums;

/**
 * @description:数据来源
 */
public enum DatasourceEnum {
    ARTIFICIAL(0,"人工"),
    NET_WORK(1,"网络");

    private int status;
    private String desc;

    DatasourceEnum(int status, String desc) {
        this.status = status;
        this.desc = desc;
    }

    public int getStatus() {
        return this.status;
    }

    public String getDesc() {
        return this.desc;
    }

    /**
     * 0 gives ARTIFICIAL and 1 gives NET_WORK; any other value throws IllegalArgumentException.
     */
    public static DatasourceEnum fromValue(int value) {
        for (DatasourceEnum item : DatasourceEnum.values()) {
            if (item.getStatus()==value) {
                return item;
            }
        }
        throw new IllegalArgumentException("Invalid value: " + value);
    }
}
