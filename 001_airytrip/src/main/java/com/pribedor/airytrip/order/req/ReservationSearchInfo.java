/*
 * Holds the filter criteria for a reservation search: created and departure time ranges, supplier,
 * device, order-number and passenger fields, status codes, labels and paging. Lombok generates the
 * accessors, Swagger annotations describe each property for API docs, and fields left unset stay
 * null except the primitive flags and paging values, which keep their initializers.
 */
package com.pribedor.airytrip.order.req;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.List;

/**
 * Because of chain = true, each generated setter returns this, so filters can be set in one
 * expression such as new ReservationSearchInfo().setPnr(p).setPageSize(20).
 */
@ApiModel(value = "ReservationSearchInfo", description = "ReservationSearchInfo")
@Data
@Accessors(chain = true)
public class ReservationSearchInfo {

    /**
     * The created-time bounds are plain Strings, so no date format is checked here.
     */
    @ApiModelProperty(value = "startCreatedTime")
    private String startCreatedTime;

    @ApiModelProperty(value = "endCreatedTime")
    private String endCreatedTime;

    @ApiModelProperty(value = "供应商")
    private List<String> supplier;

    @ApiModelProperty(value = "子供应商")
    private String subSupplier;

    @ApiModelProperty(value = "辅营供应商")
    private List<String> ancillarySupplier;

    @ApiModelProperty(value = "设备")
    private List<String> device;

    @ApiModelProperty(value = "userOrder")
    private String userOrder;

    @ApiModelProperty(value = "productOrder")
    private String productOrder;

    @ApiModelProperty(value = "supplierOrder")
    private String supplierOrder;

    @ApiModelProperty(value = "pnr")
    private String pnr;

    @ApiModelProperty(value = "ticketNo")
    private String ticketNo;

    /**
     * Several status codes can be sent at once, using the integer codes listed in the description.
     */
    @ApiModelProperty(value = "1:Initialized 2:Created Failed 3:Created Successfully 4:Confirming Payment 5:Payment Failed 6:Payment Success 7:Issuing 8:Issuance Failure 9:Issued 10:canceling 11:Canceled 12:Closed 14: Closed by supplier 15:Closed by pax")
    private List<Integer> orderStatus;

    @ApiModelProperty(value = "userOrder")
    private List<String> product;

    @ApiModelProperty(value = "cid")
    private List<String> cid;

    @ApiModelProperty(value = "deptCode")
    private String deptCode;

    @ApiModelProperty(value = "arrCode")
    private String arrCode;

    /**
     * A primitive cannot be null, so a request that omits this flag keeps true. Lombok names the
     * accessors isPaidStatus() and setPaidStatus().
     */
    @ApiModelProperty(value = "true：已支付的订单 false：全部订单")
    private boolean isPaidStatus = true;

    /**
     * These label flags default to false when the request omits them.
     */
    @ApiModelProperty(value = "")
    private boolean voucherLabel = false;

    @ApiModelProperty(value = "")
    private boolean autoMarkupLabel = false;

    @ApiModelProperty(value = "")
    private boolean markupPriceChangeLabel = false;

    @ApiModelProperty(value = "电子邮箱")
    private String email;

    @ApiModelProperty(value = "mobile")
    private String mobile;

    @ApiModelProperty(value = "乘客姓名")
    private String passengerName;

    private String operationAir;

    private String marketAir;

    @ApiModelProperty(value = "支付方式")
    private List<String> paymentMethod;

    @ApiModelProperty(value = "支付网关")
    private List<String> paymentGateway;

    @ApiModelProperty(value = "产品打包：Standard、Flex、Supper Flex")
    private String offerType;

    @ApiModelProperty(value = "depStartTime")
    private String depStartTime;

    @ApiModelProperty(value = "depEndTime")
    private String depEndTime;

    @ApiModelProperty(value = "groupCode")
    private String groupCode;

    @ApiModelProperty(value = "bundle类型")
    private List<Integer> bundleType;

    /**
     * The wrapper type allows a third state, null, besides true and false.
     */
    @ApiModelProperty(value = "payPriceDesc")
    private Boolean payPriceDesc;

    /**
     * Hidden from the API docs but still settable; paging starts at page 1 with 10 rows unless
     * overridden.
     */
    @ApiModelProperty(hidden = true)
    private Integer pageNum = 1;

    @ApiModelProperty(hidden = true)
    private Integer pageSize = 10;
}
