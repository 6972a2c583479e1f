/*
 * Entity of the search_details table, with daily search, quote success and quote failure counts
 * per site, meta source, route, passenger mix and trip type. Lombok's @Builder builds rows field
 * by field, and the explicit no-arg constructor is kept because @Builder alone would leave the
 * class without one.
 */
package com.pribedor.airytrip.data;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@TableName("search_details")
public class SearchDetails {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String dataDate;
    private String dayOfTheWeek;
    private String cidSite;
    private String brand;
    private String metaSource;
    private String subSite;
    @TableField("`from`")
    private String from;
    @TableField("`to`")
    private String to;
    private Integer adultTickets;
    private Integer childTickets;
    private Integer infantTickets;
    private Integer onewayRoundTrip;
    private Integer metaSearches;
    private Integer quotingSuccesses;
    private Integer quotingFailures;
    /**
     * effectiveQuotingRate is BigDecimal, while the counts are nullable Integer.
     */
    private BigDecimal effectiveQuotingRate;
    private Integer averageOfFaresReturned;
    private String createUser;
    private String createTime;
}
