/*
 * Serializable value object grouping MetaTrafficDto entries under one type string; Lombok @Data
 * generates accessors, equals, hashCode and toString.
 */
package com.pribedor.airytrip.vo;

import com.pribedor.airytrip.pojo.trafficManage.MetaTrafficDto;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class MetaTrafficTypeVO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;

    private List<MetaTrafficDto> metaTrafficDtoList;
}
