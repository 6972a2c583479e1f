/*
 * View of a flight markup policy for one airline. It lists markets and routes, a route type and
 * price ranges, with an enum status and audit names and times.
 */
package com.pribedor.airytrip.pojo.markUp;

import com.pribedor.airytrip.enums.RouteTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;
import lombok.Data;

@Data
public class FlightMarkupPolicyInfo implements Serializable {
    private Long id;
    private String policyId;
    private String air;
    /**
     * Lists, so one policy can cover several markets and routes.
     */
    private List<String> market;
    private List<String> route;
    private RouteTypeEnum routeType;
    private List<FlightPriceRange> priceRange;
    private StatusEnum status;
    private String remark;
    private String createUserName;
    private String updateUserName;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
