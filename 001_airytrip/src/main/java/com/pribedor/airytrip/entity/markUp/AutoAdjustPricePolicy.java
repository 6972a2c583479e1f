/*
 * Maps one row of auto_adjust_price_policy: adjusted adult and child prices for a cid, journey,
 * routing and flight. Each row also keeps the adult price seen before automatic markup and its
 * crawl currency. Lombok @Data supplies the accessors, and the database fills id on insert.
 */
package com.pribedor.airytrip.entity.markUp;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName("auto_adjust_price_policy")
public class AutoAdjustPricePolicy {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String cid;
    private String journeyKey;
    private String routingKey;
    private String journeyType;
    private String departureTime;
    private String arrivalTime;
    /**
     * Prices are BigDecimal so amounts keep their exact decimals. crawlCurrency sits next to this
     * price and currency next to the adjusted prices; they are separate columns and nothing here
     * keeps them equal.
     */
    private BigDecimal beforeAutoMarkupAdtPrice;
    private String crawlCurrency;
    private BigDecimal adjustAdtPrice;
    private BigDecimal adjustChdPrice;
    private String currency;
    private String flight;
    private String cabin;
    /**
     * validityTime is a bare Integer with no unit given here, and expirationTime is its own
     * column. The class derives neither from the other, so a writer sets both.
     */
    private Integer validityTime;
    private LocalDateTime expirationTime;
    private String comparisonPageUrl;
    private LocalDateTime updateTime;
    private String updateUser;
    private LocalDateTime createTime;
    private String createUser;
}
