/*
 * Holds one airline route row mapped to the airline_info table: departure and arrival country,
 * city and airport, an operator, an id, an archived flag and two timestamps, all kept as strings.
 * Lombok makes chainable setters and the other getters. The hand-written getters for id and
 * archived replace the generated ones, so reading id fills in a UUID, and archived reads as
 * "false".
 */
package com.pribedor.airytrip.pojo.quotation;

import cn.hutool.core.util.IdUtil;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@Data
@TableName("airline_info")
@ApiModel(value = "AirlineAdd对象", description = "航线数据")
public class AirlineAdd implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Departure and arrival fields come in pairs, and each pair is filled on its own.
     */
    private String depCountry;
    private String arrCountry;
    private String depCity;
    private String arrCity;
    private String depAirPort;
    private String arrAirPort;
    private String operator;
    /**
     * 默认注入UUID全局唯一标识
     */
    private String id;
    /**
     * 默认false
     */
    private String archived;
    private String createdDateTime;
    private String lastModifiedDateTime;

    public String getArchived() {
        return "false";
    }

    /**
     * Builds a 32-character UUID on first read when no id is set, then keeps and returns it.
     */
    public String getId() {
        if (id == null) {
            id = IdUtil.simpleUUID();
        }
        return id;
    }
}
