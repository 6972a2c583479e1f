/*
 * Entity of the test_penalty_info_add table: the order fields of TestBaggage repeated, plus
 * penalty rules split by passenger and rule type, with fee text for all or partial unused tickets
 * before and after departure, their status text, and no-show times as integers.
 */
package com.pribedor.airytrip.data.baggage;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;

@Data
@TableName("test_penalty_info_add")
public class TestPenaltyInfoAdd {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String orderNo;
    private String supplierId;
    private String bizNo;
    private String bizSupplierNo;
    private String supplierPenaltyInfo;
    private String passengerType;
    private String ruleType;
    private Integer penaltyType;
    private String allUnusedBeforeDeparture;
    private String allUnusedAfterDeparture;
    private String partialBeforeDeparture;
    private String partialAfterDeparture;
    private String partialPenaltyStatus;
    private String partialNoshowStatus;
    private String allPenaltyStatus;
    private String allNoshowStatus;
    private Integer allUnusedNoShowTime;
    private Integer partialNoShowTime;
}
