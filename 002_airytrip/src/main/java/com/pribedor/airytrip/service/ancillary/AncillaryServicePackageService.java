/*
 * Declares a single lookup that returns the service-package view objects of an order, given its
 * order number.
 */
package com.pribedor.airytrip.service.ancillary;

import com.pribedor.airytrip.vo.ancillary.servicePackage.AncillaryServicePackageInfoVO;

import java.util.List;

public interface AncillaryServicePackageService {

    /**
     * 获取商户侧订单的服务包信息
     */
    List<AncillaryServicePackageInfoVO> getServicePackageInfoList(String orderNo);
}
