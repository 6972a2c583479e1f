/*
 * Contract that pages auto-adjust price policies into a PageHelper PageInfo according to a page
 * request and deletes a batch of them by Long id, returning an int.
 */
package com.pribedor.airytrip.service;

import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.pojo.markUp.AutoAdjustPricePolicyInfo;
import com.pribedor.airytrip.pojo.markUp.AutoAdjustPricePolicyPageReq;

import java.util.List;

public interface AutoAdjustPricePolicyService {

    PageInfo<AutoAdjustPricePolicyInfo> pageByCondition(AutoAdjustPricePolicyPageReq autoAdjustPricePolicyPageReq);

    int deleteBatch(List<Long> ids);

}
