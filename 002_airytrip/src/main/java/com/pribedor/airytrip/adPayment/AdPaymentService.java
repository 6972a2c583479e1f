/*
 * Declares the ad-payment operations: creating a record for an order number that does not yet
 * exist and returning a String, two paged searches driven by one request type, a lookup by an
 * existing order number, and a listing of ad-payment products.
 */
package com.pribedor.airytrip.adPayment;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.pribedor.airytrip.data.order.OrderAd;
import com.pribedor.airytrip.order.req.adPayment.AdPaymentCreateRQ;
import com.pribedor.airytrip.order.req.adPayment.AdPaymentSearchRQ;
import com.pribedor.airytrip.order.resp.adPayment.AdPaymentProductVO;
import com.pribedor.airytrip.order.resp.adPayment.ExistOrderNoSearchRS;
import com.pribedor.airytrip.order.resp.adPayment.OrderAdVO;

import java.util.List;

public interface AdPaymentService {
    String nonExistOrderNoCreate(AdPaymentCreateRQ createRQ);

    Page<OrderAd> searchPage(AdPaymentSearchRQ searchRQ);

    Page<OrderAdVO> searchAdPaymentPage(AdPaymentSearchRQ searchRQ);

    ExistOrderNoSearchRS existOrderNoSearch(String orderNo);

    List<AdPaymentProductVO> getAdPaymentProducts();
}
