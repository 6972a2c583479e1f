/*
 * Response model for one order's overview page. It gathers order metadata such as source, device,
 * language and currencies, with times as preformatted strings. It also holds the order's cases,
 * costs, profit, payments, voucher, user, record, remarks and email history, so one response can
 * fill the whole page. Client info is kept as a raw fastjson JSONObject rather than a typed model.
 */
package com.pribedor.airytrip.order.resp;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.order.basic.ProfitDetail;
import com.pribedor.airytrip.order.basic.VoucherInfo;
import com.pribedor.airytrip.order.req.OrderRemarkResp;
import com.pribedor.airytrip.pojo.payment.PaymentDetailInfoRes;
import com.pribedor.quotation.model.response.ExchangeRate;
import java.util.List;
import lombok.Data;

@Data
public class OrderOverView {
    private String orderNo;
    private String traceId;
    private String source;
    private String device;
    private String lang;
    private String offerType;
    /**
     * Boolean wrapper, so null is possible alongside true and false.
     */
    private Boolean splicingTag;
    private String searchCurrency;
    private String priceAdjustment;
    private String paymentCurrency;
    private String createTime;
    private String paymentTime;
    private String issuedTime;
    private String cid;
    private String meta;
    private String brand;
    private String orderStatus;
    private JSONObject orderClientInfo;
    /**
     * A list of rates, since one order can involve several currencies, such as search and payment.
     */
    private List<ExchangeRate> exchangeRate;
    private List<OrderCase> cases;
    private List<CostDetail> costDetails;
    private List<ProfitDetail> profitDetail;
    private List<PaymentDetailInfoRes> paymentDetailInfoList;
    private VoucherInfo voucherInfo;
    private UserInfo userInfo;
    private OrderRecordView orderRecord;
    private List<OrderRemarkResp> orderRemarkResp;
    private List<EmailHistoryView> emailHistoryViewList;
}
