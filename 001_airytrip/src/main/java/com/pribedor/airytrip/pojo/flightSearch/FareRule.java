/*
 * Groups the fare rule details for one passenger type and segment, keeping the detail entries in a
 * list.
 */
package com.pribedor.airytrip.pojo.flightSearch;

import com.gloryfares.framework.core.runtime.BaseModel;

import lombok.Data;

import java.util.List;

@Data
public class FareRule extends BaseModel {

    private String passengerType;
    private String segment;
    private List<FareRuleDetail> ruleDetails;
}
