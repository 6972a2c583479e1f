/*
 * Entity of the seasonal_baggage table behind SeasonalBaggageReq and SeasonalBaggageResp. type and
 * status hold the integer codes those classes carry as BaggageTypeEnum and StatusEnum, and id
 * comes from database auto increment.
 */
package com.pribedor.airytrip.data.baggage;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

@Data
@TableName("seasonal_baggage")
public class SeasonalBaggage implements Serializable {
    private static final long serialVersionUID = 1L;
    @TableId(type = IdType.AUTO)
    private Long id;
    private String airline;
    private Integer type;
    private Integer status;
    private String remark;
    private String admin;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
