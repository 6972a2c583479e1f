/*
 * Request body for a finance report search, with chained setters from Lombok. It carries a
 * creation-time range as strings, list filters (supplier, device, order status, product, cid) and
 * single-value identifiers such as order numbers, PNR, ticket number and route codes. It also
 * holds a paid-only flag and hidden paging values that default to page 1 with 10 rows.
 */
package com.pribedor.airytrip.order.req;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;

@ApiModel("FinanceReportSearchRQ")
@Accessors(chain = true)
@Data
public class FinanceReportSearchRQ {

    @ApiModelProperty("startCreatedTime")
    private String startCreatedTime;

    @ApiModelProperty("endCreatedTime")
    private String endCreatedTime;

    @ApiModelProperty("供应商")
    private List<String> supplier;

    @ApiModelProperty("设备")
    private List<String> device;

    @ApiModelProperty("userOrder")
    private String userOrder;

    @ApiModelProperty("productOrder")
    private String productOrder;

    @ApiModelProperty("supplierOrder")
    private String supplierOrder;

    @ApiModelProperty("pnr")
    private String pnr;

    @ApiModelProperty("ticketNo")
    private String ticketNo;

    /**
     * Status codes are plain integers; the list can ask for several statuses at once.
     */
    @ApiModelProperty("1:Initialized 2:Created Failed 3:Created Successfully 4:Confirming Payment 5:Payment Failed 6:Payment Success 7:Issuing 8:Issuance Failure 9:Issued 10:canceling 11:Canceled 12:Closed")
    private List<Integer> orderStatus;

    @ApiModelProperty("userOrder")
    private List<String> product;

    @ApiModelProperty("cid")
    private List<String> cid;

    @ApiModelProperty("deptCode")
    private String deptCode;

    @ApiModelProperty("arrCode")
    private String arrCode;
    /**
     * Lombok names the accessors of this primitive boolean isPaidStatus() and
     * setPaidStatus(boolean). Its default of true limits results to paid orders unless a caller
     * sets it to false.
     */
    @ApiModelProperty("true：已支付的订单 false：全部订单")
    private boolean isPaidStatus=true;

    /**
     * Hidden from the generated API docs; an unset request uses page 1 with a page size of 10.
     */
    @ApiModelProperty(hidden = true)
    private Integer pageNum = 1;
    @ApiModelProperty(hidden = true)
    private Integer pageSize = 10;
}
