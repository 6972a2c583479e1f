/*
 * Holds one quotation interception rule as a MyBatis-Plus entity bound to the quotation_manage
 * table: carriers, routes, sale and travel date windows, site, status, supplier and trip type,
 * with creator and updater audit data. Lombok generates the accessors, and the logInfos list
 * carries log views alongside the rule.
 */
package com.pribedor.airytrip.pojo.quotation;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;

@TableName("quotation_manage")
@Data
@Accessors(chain = true)
@ApiModel(value="QuotationManageDetail对象", description="报价拦截")
public class QuotationManageDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("拦截ID")
    private String quotationId;

    @ApiModelProperty("配置说明")
    private String configDesc;

    @ApiModelProperty("开票航司")
    private String carrier;

    @ApiModelProperty("共享航司")
    private String shareCarrier;

    @ApiModelProperty("语言")
    private String lang;

    @ApiModelProperty("航线")
    private String airLine;

    @ApiModelProperty("不包含航线")
    private String excludeRoute;

    /**
     * Date bounds are plain strings, so any range or ordering check depends on a text format this
     * class does not enforce.
     */
    @ApiModelProperty("销售日期start")
    private String sellDateStart;

    @ApiModelProperty("销售日期end")
    private String sellDateEnd;

    @ApiModelProperty("旅行日期start")
    private String travelDateStart;

    @ApiModelProperty("旅行日期end")
    private String travelDateEnd;

    @ApiModelProperty("站点")
    private String site;

    @ApiModelProperty("status:1投放，2，挂起")
    private Integer status;

    /**
     * MyBatis-Plus fills createTime on insert only and updateTime on insert and update, once a
     * fill handler is registered.
     */
    @ApiModelProperty("创建时间")
    @TableField(fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    @ApiModelProperty("修改时间")
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;


    @ApiModelProperty("创建人")
    private String createUserId;

    @ApiModelProperty("创建者姓名")
    private String createUserName;

    @ApiModelProperty("修改人")
    private String updateUserId;

    @ApiModelProperty("更新者姓名")
    private String updateUserName;

    @ApiModelProperty("logInfos")
    private List<QuotationManageLogView> logInfos;

    @ApiModelProperty("供应商")
    private String supplier;

    @ApiModelProperty("1:ow,2:rt,3:all")
    private Integer tripType;
}
