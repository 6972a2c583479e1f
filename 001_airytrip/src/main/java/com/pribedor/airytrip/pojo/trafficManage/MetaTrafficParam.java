/*
 * Editable form of a meta traffic-control rule. It has the MetaTrafficDto fields without the
 * numeric id, plus an operation label and history entries of this same type.
 */
package com.pribedor.airytrip.pojo.trafficManage;

import com.pribedor.airytrip.enums.RouteTypeEnum;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;

@Data
public class MetaTrafficParam implements Serializable {
    private static final long serialVersionUID = 1L;
    private String metaTrafficId;
    private String blacklistRoute;
    private String whitelistRoute;
    private List<String> marketList;
    private List<String> supplierCodeList;
    private RouteTypeEnum routeType;
    private Integer status;
    private String operaStatus;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
    private String createUserId;
    private String updateUserId;
    /**
     * A recursive type: each entry may carry its own logInfos.
     */
    private List<MetaTrafficParam> logInfos;
}
