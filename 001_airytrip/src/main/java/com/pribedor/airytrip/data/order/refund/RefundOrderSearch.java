/*
 * Search filter for refund orders. The product and supplier lists accept several values,
 * creatStartTime and creatEndTime are unchecked strings, and pageNum with pageSize picks the page.
 */
package com.pribedor.airytrip.data.order.refund;

import java.util.List;
import lombok.Data;

@Data
public class RefundOrderSearch {
    private String refundType;
    private String refundOrderNo;
    private String depCode;
    private String arrCode;
    private List<String> product;
    private List<String> supplier;
    private String orderNo;
    private String productOrderNo;
    private String creatStartTime;
    private String creatEndTime;
    private Integer pageNum;
    private Integer pageSize;
}
