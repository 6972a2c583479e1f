/*
 * Maps an ancillary_bundle_policy row: a bundle policy scoped by sets of cids and airlines, a
 * route type and a bundle type, listing the services it contains. autoResultMap is enabled so the
 * field type handlers are applied on reads too.
 */
package com.pribedor.airytrip.entity.ancillaryBundle;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.baomidou.mybatisplus.extension.handlers.GsonTypeHandler;
import com.pribedor.airytrip.enums.AncillaryBundleTypeEnum;
import com.pribedor.airytrip.enums.RouteTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.ancillaryBundle.AncillaryBundleItem;
import com.pribedor.airytrip.typeHandler.AncillaryBundleItemListGsonTypeHandler;
import com.pribedor.airytrip.util.typehandler.CodedEnumTypeHandler;
import lombok.Data;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

@Data
@TableName(value = "ancillary_bundle_policy", autoResultMap = true)
public class BundlePolicy {
    @TableId(type = IdType.AUTO)
    private Long id;
    private String policyId;
    /**
     * cids and airlines are each written to one column as Gson JSON.
     */
    @TableField(typeHandler = GsonTypeHandler.class)
    private Set<String> cids;
    @TableField(typeHandler = GsonTypeHandler.class)
    private Set<String> airlines;
    /**
     * routeType, bundleType and status are stored through CodedEnumTypeHandler instead of the
     * default MyBatis enum mapping.
     */
    @TableField(typeHandler = CodedEnumTypeHandler.class)
    private RouteTypeEnum routeType;
    @TableField(typeHandler = CodedEnumTypeHandler.class)
    private AncillaryBundleTypeEnum bundleType;
    /**
     * services uses its own Gson list handler class for its AncillaryBundleItem elements.
     */
    @TableField(typeHandler = AncillaryBundleItemListGsonTypeHandler.class)
    private List<AncillaryBundleItem> services;
    private String remark;
    @TableField(typeHandler = CodedEnumTypeHandler.class)
    private StatusEnum status;
    private String createUserId;
    private String createUserName;
    private String updateUserId;
    private String updateUserName;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
