/*
 * Declares a single lookup that returns an order's bundle view objects, keyed by order number.
 */
package com.pribedor.airytrip.service.ancillary;

import com.pribedor.airytrip.vo.ancillary.ancillaryBundle.AncillaryBundleInfoVO;

import java.util.List;

public interface AncillaryBundleService {

    /**
     * 获取订单套餐信息
     */
    List<AncillaryBundleInfoVO> getAncillaryBundleInfoList(String orderNo);
}
