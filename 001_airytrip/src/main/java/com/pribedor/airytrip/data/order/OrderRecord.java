/*
 * Entity for order_record: each row stores an orderNo, an Integer afterSaleType, a recordTime and
 * recordDetails as a JSON array.
 */
package com.pribedor.airytrip.data.order;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.handlers.FastjsonTypeHandler;
import java.time.LocalDateTime;
import lombok.Data;

@Data
@TableName(value = "order_record", autoResultMap = true)
public class OrderRecord {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private Integer afterSaleType;
    private LocalDateTime recordTime;
    /**
     * FastjsonTypeHandler writes recordDetails as JSON text and parses it back into a JSONArray on
     * read.
     */
    @TableField(typeHandler = FastjsonTypeHandler.class)
    private JSONArray recordDetails;
}
