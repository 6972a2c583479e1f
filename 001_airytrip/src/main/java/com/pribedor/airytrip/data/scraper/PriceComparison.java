/*
 * Maps a price_comparison row keyed by a database-generated id and tied to an order through
 * orderNo.
 */
package com.pribedor.airytrip.data.scraper;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

/** A competitor price scraped for an order. */
@Data
@TableName("price_comparison")
public class PriceComparison {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
}
