/*
 * Maps a self_support_insurance_policy row, a policy scoped by sets of cids and airlines with a
 * discount rate and a list of expected-profit ranges. autoResultMap is on so the field type
 * handlers also apply when MyBatis-Plus reads rows, not only on writes.
 */
package com.pribedor.airytrip.entity.ancillary.selfSupportInsurance;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.handlers.GsonTypeHandler;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.selfSupportInsurance.RangeExpectedProfitItem;
import com.pribedor.airytrip.typeHandler.ExpectedProfitItemListGsonTypeHandler;
import com.pribedor.airytrip.util.typehandler.CodedEnumTypeHandler;
import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

@Data
@TableName(value = "self_support_insurance_policy", autoResultMap = true)
public class SelfSupportInsurancePolicy {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    @TableField(typeHandler = GsonTypeHandler.class)
    private Set<String> cids;
    @TableField(typeHandler = GsonTypeHandler.class)
    private Set<String> airlines;
    private BigDecimal discountRate;
    /**
     * The profit ranges use their own Gson handler class rather than the generic GsonTypeHandler
     * used for the two sets.
     */
    @TableField(typeHandler = ExpectedProfitItemListGsonTypeHandler.class)
    private List<RangeExpectedProfitItem> expectedProfits;
    private String remark;
    /**
     * status is stored through CodedEnumTypeHandler instead of the default MyBatis enum mapping,
     * so the column holds whatever value that handler maps StatusEnum to.
     */
    @TableField(typeHandler = CodedEnumTypeHandler.class)
    private StatusEnum status;
    private String createUserId;
    private String createUserName;
    private String updateUserId;
    private String updateUserName;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
