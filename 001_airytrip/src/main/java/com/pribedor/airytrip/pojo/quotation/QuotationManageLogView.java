/*
 * Holds one row of the quotation_manage_log table, mapped by MyBatis-Plus and described for
 * Swagger. Lombok generates its accessors, equals, hashCode and toString.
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

/**
 * With chain = true, each Lombok setter returns this, so calls can be chained, e.g. new
 * QuotationManageLogView().setCarrier(x).setSite(y).
 */
@Data
@Accessors(chain = true)
@TableName("quotation_manage_log")
@ApiModel(value="QuotationManageLogView对象", description="报价拦截日志")
public class QuotationManageLogView implements Serializable {
    /**
     * A fixed version stops Java serialization from deriving one from the class shape.
     */
    private static final long serialVersionUID = 1L;

    @ApiModelProperty(value = "拦截ID")
    private String quotationId;

    /**
     * Documented codes are 1, 2 and 3; as an Integer it can stay null when unset.
     */
    @ApiModelProperty(value = "1:ow,2:rt,3:all")
    private Integer tripType;

    @ApiModelProperty(value = "配置说明")
    private String configDesc;

    @ApiModelProperty(value = "开票航司")
    private String carrier;

    @ApiModelProperty(value = "共享航司")
    private String shareCarrier;

    @ApiModelProperty(value = "语言")
    private String lang;

    @ApiModelProperty(value = "航线")
    private String airLine;

    @ApiModelProperty(value = "不包含航线")
    private String excludeRoute;

    /**
     * Sale and travel date bounds are plain strings, so their format and ordering depend on
     * whoever fills them.
     */
    @ApiModelProperty(value = "销售日期start")
    private String sellDateStart;

    @ApiModelProperty(value = "销售日期end")
    private String sellDateEnd;

    @ApiModelProperty(value = "旅行日期start")
    private String travelDateStart;

    @ApiModelProperty(value = "旅行日期end")
    private String travelDateEnd;

    @ApiModelProperty(value = "站点")
    private String site;

    /**
     * A primitive int, so an unset status reads as 0, never null.
     */
    @ApiModelProperty(value = "status")
    private int status;

    @ApiModelProperty(value = "operaStatus")
    private String operaStatus;

    /**
     * INSERT_UPDATE marks this column for MyBatis-Plus automatic filling on both insert and
     * update.
     */
    @ApiModelProperty(value = "修改时间")
    @TableField(fill = FieldFill.INSERT_UPDATE)
    private LocalDateTime updateTime;

    @ApiModelProperty("修改人")
    private String updateUserId;

    @ApiModelProperty("更新者姓名")
    private String updateUserName;

    @ApiModelProperty(value = "供应商")
    private String supplier;

}
