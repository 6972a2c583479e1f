/*
 * Entity of the free_baggage_data table, where the database auto increment assigns id and from and
 * to are backquoted because both are SQL keywords.
 */
package com.pribedor.airytrip.data.baggage;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * A flight found to carry free baggage itself, with the baggage rule it carries.
 */
@Data
@TableName("free_baggage_data")
public class FreeBaggageData implements Serializable {
    private static final long serialVersionUID = 1L;
    @TableId(type = IdType.AUTO)
    private Long id;
    private String tripType;
    private String airline;
    @TableField("`from`")
    private String from;
    @TableField("`to`")
    private String to;
    /**
     * route and baggageRule are free text kept beside from and to, and this class gives them no
     * structure.
     */
    private String route;
    private String flightNum;
    private String baggageRule;
    private LocalDateTime createTime;
}
