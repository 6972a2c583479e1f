/*
 * Entity of the customer_behevior table, with per-day counts of a tracked page event by site,
 * brand and meta source in totalCount and totalPeople.
 */
package com.pribedor.airytrip.data;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("customer_behevior")
public class CustomerBehevior {
    @TableId(type = IdType.AUTO)
    private Long id;
    /**
     * type is a bare integer code, and this class maps no enum for it.
     */
    private Integer type;
    private String dataDate;
    private String dayOfTheWeek;
    private String cidSite;
    private String brand;
    private String metaSource;
    private String pageId;
    private String eventId;
    private String eventTrackingDefinition;
    private String userBehavior;
    private Integer totalCount;
    private Integer totalPeople;
    private String createUser;
    private String createTime;
}
