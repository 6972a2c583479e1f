/*
 * Carries one quotation interception rule mapped to the quotation_manage table: carrier and shared
 * carrier, trip type, language, route and excluded route, sale and travel date windows as strings,
 * site, status and supplier. Lombok @Data adds accessors, equals and hashCode, and with chain =
 * true each setter returns this.
 */
package com.pribedor.airytrip.pojo.quotation;

import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import lombok.Data;
import lombok.experimental.Accessors;

@Accessors(chain = true)
@Data
@TableName("quotation_manage")
@ApiModel(value = "QuotationManageAdd对象", description = "报价拦截")
public class QuotationManageAdd implements Serializable {
    private static final long serialVersionUID = 1L;
    @ApiModelProperty("配置说明")
    private String configDesc;
    @ApiModelProperty("开票航司")
    private String carrier;
    @ApiModelProperty("共享航司")
    private String shareCarrier;
    /**
     * Coded as 1 for ow, 2 for rt and 3 for all; as an Integer it stays null when unset.
     */
    @ApiModelProperty("1:ow,2:rt,3:all")
    private Integer tripType;
    @ApiModelProperty("语言")
    private String lang;
    @ApiModelProperty("航线")
    private String airLine;
    @ApiModelProperty("不包含航线")
    private String excludeRoute;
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
     * Coded as 1 placed, 2 suspended and 3 deleted; it stays null when unset.
     */
    @ApiModelProperty("status:1投放，2，挂起,3删除")
    private Integer status;
    @ApiModelProperty("supplier")
    private String supplier;
}
