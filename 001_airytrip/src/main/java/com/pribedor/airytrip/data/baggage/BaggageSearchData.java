package com.pribedor.airytrip.data.baggage;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * One baggage request the site made to a supplier for a flight, with whether baggage came back.
 */
@Data
@TableName("baggage_search_data")
public class BaggageSearchData implements Serializable {
    private static final long serialVersionUID = 1L;
    @TableId(type = IdType.AUTO)
    private Long id;
    private String carrier;
    private String route;
    private String flightNum;
    private String originalFlightNum;
    private String supplierCodeForB;
    private Integer responseSuccessResultCount;
    private LocalDateTime createTime;
}
