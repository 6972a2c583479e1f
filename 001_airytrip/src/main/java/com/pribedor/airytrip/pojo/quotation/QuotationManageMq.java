/*
 * Holds one quotation intercept rule as a MyBatis-Plus entity. Lombok generates the accessors,
 * with setters that return the object so calls can be chained, plus equals, hashCode and toString
 * over every instance field. The database assigns the id and MyBatis-Plus fills the two
 * timestamps; every other field is a plain value with no checks of its own.
 */
package com.pribedor.airytrip.pojo.quotation;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;
import lombok.experimental.Accessors;

import java.io.Serializable;
import java.time.LocalDateTime;

/**
 * <p>
 *  报价拦截表
 * </p>
 */
@Data
@Accessors(chain = true)
@ToString
@EqualsAndHashCode(callSuper = false)
@ApiModel(value = "quotationManage对象", description = "报价拦截")
public class QuotationManageMq implements Serializable {

    /**
     * Fixed so that serialized copies stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /**
     * With IdType.AUTO the database generates the key, so it stays null until the row is inserted.
     */
    @ApiModelProperty("主键")
    @TableId(value = "id", type = IdType.AUTO)
    private Long id;

    @ApiModelProperty("拦截ID")
    private String quotationId;

    @ApiModelProperty("1:ow,2:rt,3:all")
    private Integer tripType;

    @ApiModelProperty("配置说明")
    private String configDesc;

    @ApiModelProperty("开票航司")
    private String carrier;

    @ApiModelProperty("开票航司")
    private String shareCarrier;

    @ApiModelProperty("语音")
    private String lang;

    @ApiModelProperty("出发地")
    private String airLine;

    @ApiModelProperty("不包含航线")
    private String excludeRoute;

    /**
     * Sell and travel bounds are kept as raw strings, so nothing here parses them or checks that
     * start comes before end.
     */
    @ApiModelProperty("销售时间")
    private String sellDateStart;

    @ApiModelProperty("销售时间")
    private String sellDateEnd;

    @ApiModelProperty("旅行时间")
    private String travelDateStart;

    @ApiModelProperty("旅行时间")
    private String travelDateEnd;

    @ApiModelProperty("站点")
    private String site;

    @ApiModelProperty("status")
    private Integer status;

    @ApiModelProperty("是否删除，0否")
    private Integer deleteFlag;

    /**
     * Marked for automatic fill on insert only, so updates leave it unchanged.
     */
    @ApiModelProperty("创建时间")
    @TableField(fill = FieldFill.INSERT)
    private LocalDateTime createTime;

    /**
     * Marked for automatic fill on both insert and update.
     */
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

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("供应商")
    private String supplier;
}
