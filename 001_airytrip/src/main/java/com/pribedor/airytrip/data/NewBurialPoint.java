package com.pribedor.airytrip.data;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;

import lombok.Data;

import java.io.Serializable;

@Data
public class NewBurialPoint implements Serializable {

    /**
     * Left null before insert; the database assigns it by auto-increment.
     */
    @TableId(type = IdType.AUTO)
    private Integer id;
    private String cid;
    private String brand;
    private String metaSource;
    private String pageId;
    private String eventId;
    private String processId;
    private String remark;
    private String userId;
    private String userDevice;
    private String languageCode;
    private Integer mobileCount;
    private Integer mobileUserCount;
    private Integer pcCount;
    private Integer pcUserCount;
    private Integer totalCount;
    private Integer totalUserCount;
    /**
     * Timestamps are kept as plain strings, so no date parsing happens in this class.
     */
    private String createTime;
    private String updateTime;
    private String syncTime;
    private String remoteAddr;
    private String referredTraceId;
    /**
     * 订单信息
     */
    private String orderNumber;
    /**
     * 账号
     */
    private String account;
    /**
     * Being a primitive int, it defaults to 0 and can never be null, unlike the Integer fields.
     */
    private int type;

    /**
     * Fills only the six counters and leaves every other field null, with type at 0.
     */
    public NewBurialPoint(Integer mobileCount, Integer mobileUserCount, Integer pcCount, Integer pcUserCount, Integer totalCount, Integer totalUserCount) {
        this.mobileCount = mobileCount;
        this.mobileUserCount = mobileUserCount;
        this.pcCount = pcCount;
        this.pcUserCount = pcUserCount;
        this.totalCount = totalCount;
        this.totalUserCount = totalUserCount;
    }

    /**
     * Declaring the counter constructor removes the implicit default one, so this restores a
     * no-argument constructor.
     */
    public NewBurialPoint() {
    }
}
