/*
 * Carries one quotation interception rule, mapped by MyBatis-Plus to the quotation_manage table
 * and described for Swagger; Lombok generates the accessors, equals, hashCode and toString.
 */
package com.pribedor.airytrip.pojo.quotation;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

/**
 * Chained accessors make each setter return this, so calls like setCarrier(x).setStatus(1)
 * compose; equals and hashCode cover only this class's fields.
 */
@Data
@EqualsAndHashCode(callSuper = false)
@Accessors(chain = true)
@TableName("quotation_manage")
@ApiModel(
    value = "QuotationManageDto对象",
    description = "报价拦截"
)
public class QuotationManageDto implements Serializable {

  private static final long serialVersionUID = 1L;

  @ApiModelProperty("拦截ID")
  private String quotationId;


  @ApiModelProperty("配置说明")
  private String configDesc;

  @ApiModelProperty("开票航司")
  private String carrier;

  /**
   * Holds the codes 1, 2 or 3 listed in the API description; the Integer is not range-checked
   * here.
   */
  @ApiModelProperty("1:ow,2:rt,3:all")
  private Integer tripType;

  @ApiModelProperty("共享航司")
  private String shareCarrier;


  @ApiModelProperty("语言")
  private String lang;

  @ApiModelProperty("航线")
  private String airLine;

  @ApiModelProperty("不包含航线")
  private String excludeRoute;

  /**
   * The sale and travel date bounds are plain strings, so this class checks neither their format
   * nor that start precedes end.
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

  /**
   * 1 means active and 2 means suspended, per the API description.
   */
  @ApiModelProperty("status:1投放，2，挂起")
  private Integer status;

  @ApiModelProperty("拦截次数")
  private Integer interceptCount;


  /**
   * INSERT_UPDATE asks MyBatis-Plus to fill this on both insert and update through its meta-object
   * handler.
   */
  @ApiModelProperty("修改时间")
  @TableField(fill = FieldFill.INSERT_UPDATE)
  private LocalDateTime updateTime;

  @ApiModelProperty("修改人")
  private String updateUserId;

  @ApiModelProperty("更新者姓名")
  private String updateUserName;

  @ApiModelProperty("supplier")
  private String supplier;


}
