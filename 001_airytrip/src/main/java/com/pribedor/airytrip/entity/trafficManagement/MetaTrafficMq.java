/*
 * Serializable message form of a meta_traffic rule: the comma-joined market and supplier columns
 * become lists and the integer route type becomes RouteTypeEnum.
 */
package com.pribedor.airytrip.entity.trafficManagement;

import com.pribedor.airytrip.enums.RouteTypeEnum;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class MetaTrafficMq implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized messages readable when fields are added.
     */
    private static final long serialVersionUID = 1L;
    private String metaTrafficId;
    private String blacklistRoute;
    private String whitelistRoute;
    private List<String> marketList;
    private List<String> supplierCodeList;
    private RouteTypeEnum routeType;
    private Integer status;
}
