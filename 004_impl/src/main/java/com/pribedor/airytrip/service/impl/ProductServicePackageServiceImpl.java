/*
 * Stores, searches, edits and deletes product service package records through
 * ProductServicePackageMapper. Each record keeps its markets as comma-joined text and its
 * ServiceStrategyInfo list as a JSON array; reads split and parse them back. The id lookup returns
 * a different shape, putting each strategy's status info into a basic, premium or platinum slot by
 * product type. Inserts get a policy id from generatePolicyId, and writes stamp the current time
 * and the user id from SecurityUtils.
 */
package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.pribedor.airytrip.dao.ProductServicePackageMapper;
import com.pribedor.airytrip.entity.productPackage.ProductServicePackage;
import com.pribedor.airytrip.enums.ServicePackageTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.productPackage.servicePackage.ProductServicePackageInfo;
import com.pribedor.airytrip.pojo.productPackage.servicePackage.ProductServicePackageInfoNew;
import com.pribedor.airytrip.pojo.productPackage.servicePackage.ServiceStrategyInfo;
import com.pribedor.airytrip.service.PolicyIdService;
import com.pribedor.airytrip.service.ProductServicePackageService;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implements both ProductServicePackageService and PolicyIdService; insert calls its own
 * generatePolicyId.
 */
@Service
public class ProductServicePackageServiceImpl implements ProductServicePackageService, PolicyIdService {

    /**
     * Starts every policy id built here, keeping them apart from the PKSG strategy ids.
     */
    private final static String prefix = "PSPG";

    @Autowired
    private ProductServicePackageMapper productServicePackageMapper;

    /**
     * Only policy id and markets go into the filter; a null market list leaves market null. The
     * status on the search object is not used.
     */
    @Override
    public PageInfo<ProductServicePackageInfo> getProductServicePackageInfoByPage(ProductServicePackageInfo productServicePackageInfo, int pageNum, int pageSize) {
        List<ProductServicePackageInfo> productServicePackageInfoList = new ArrayList<>();
        ProductServicePackage productServicePackageParam = new ProductServicePackage();
        productServicePackageParam.setPolicyId(productServicePackageInfo.getPolicyId());
        productServicePackageParam.setMarket(productServicePackageInfo.getMarketList() == null ? null : Joiner.on(",").join(productServicePackageInfo.getMarketList()));
        // Must stay directly before the mapper call, because PageHelper pages the next query run
        // on this thread.
        PageHelper.startPage(pageNum, pageSize);
        Page<ProductServicePackage> productServicePackageList = productServicePackageMapper.findServicePackageByConditionAndPage(productServicePackageParam);
        for (ProductServicePackage productServicePackage : productServicePackageList) {
            productServicePackage2PackageInfo(productServicePackageInfoList, productServicePackage);
        }
        PageInfo<ProductServicePackageInfo> productServicePackageInfoPageInfo = new PageInfo(productServicePackageList);
        productServicePackageInfoPageInfo.setList(productServicePackageInfoList);
        return productServicePackageInfoPageInfo;
    }

    @Override
    public ProductServicePackageInfoNew getProductServicePackageInfoById(Long id) {
        ProductServicePackageInfoNew productServicePackageInfoNew = new ProductServicePackageInfoNew();
        // An unknown or deleted id gives null.
        ProductServicePackage productServicePackage = productServicePackageMapper.findServicePackageById(id);
        if (productServicePackage == null) {
            return null;
        }
        productServicePackageInfoNew.setId(productServicePackage.getId());
        productServicePackageInfoNew.setPolicyId(productServicePackage.getPolicyId());
        productServicePackageInfoNew.setMarketList(Splitter.on(",").splitToList(productServicePackage.getMarket()));
        // Each stored item goes into a slot by comparing its product type's enum name with BASIC,
        // PREMIUM and PLATINUM. Items with any other name are skipped, and a later item of the
        // same type replaces an earlier one. For items [BASIC, PLATINUM] the premium slot stays
        // unset.
        List<ServiceStrategyInfo> serviceStrategyInfoList = JSONArray.parseArray(productServicePackage.getPackageStrategyJson(), ServiceStrategyInfo.class);
        for (ServiceStrategyInfo serviceStrategyInfo : serviceStrategyInfoList) {
            if (StringUtils.equals(ServicePackageTypeEnum.BASIC.name(), serviceStrategyInfo.getProductType().name())) {
                productServicePackageInfoNew.setBasic(serviceStrategyInfo.getServiceStrategyStatusInfo());
            } else if (StringUtils.equals(ServicePackageTypeEnum.PREMIUM.name(), serviceStrategyInfo.getProductType().name())) {
                productServicePackageInfoNew.setPremium(serviceStrategyInfo.getServiceStrategyStatusInfo());
            } else if (StringUtils.equals(ServicePackageTypeEnum.PLATINUM.name(), serviceStrategyInfo.getProductType().name())) {
                productServicePackageInfoNew.setPlatinum(serviceStrategyInfo.getServiceStrategyStatusInfo());
            }
        }
        productServicePackageInfoNew.setStatus(StatusEnum.fromValue(productServicePackage.getStatus()));
        productServicePackageInfoNew.setRemark(productServicePackage.getRemark());
        productServicePackageInfoNew.setUpdateTime(productServicePackage.getUpdateTime());
        productServicePackageInfoNew.setOperator(productServicePackage.getOperator());
        return productServicePackageInfoNew;
    }

    /**
     * Writes at once with a new policy id, the current time and the SecurityUtils user id; the id
     * returned is whatever the entity holds after insertServicePackage.
     */
    @Override
    public Long insertProductServicePackageInfo(ProductServicePackageInfo productPackageStrategyInfo) {
        ProductServicePackage productServicePackage = new ProductServicePackage();
        productServicePackage.setPolicyId(generatePolicyId());
        CopyProductServicePackageInfo2Package(productPackageStrategyInfo, productServicePackage);
        productServicePackage.setUpdateTime(LocalDateTime.now());
        productServicePackage.setOperator(SecurityUtils.getUserId());
        productServicePackageMapper.insertServicePackage(productServicePackage);
        return productServicePackage.getId();
    }

    /**
     * Keeps the caller's id and policy id, replaces markets, strategy list, status and remark from
     * the copy, then stamps time and current user.
     */
    @Override
    public int updateProductServicePackageInfo(ProductServicePackageInfo productServicePackageInfo) {
        ProductServicePackage productServicePackage = new ProductServicePackage();
        productServicePackage.setId(productServicePackageInfo.getId());
        productServicePackage.setPolicyId(productServicePackageInfo.getPolicyId());
        CopyProductServicePackageInfo2Package(productServicePackageInfo, productServicePackage);
        productServicePackage.setUpdateTime(LocalDateTime.now());
        productServicePackage.setOperator(SecurityUtils.getUserId());
        return productServicePackageMapper.updateServicePackage(productServicePackage);
    }

    /**
     * The operator comes from SecurityUtils here, while the strategy service takes it from its
     * caller.
     */
    @Override
    public int updateProductServicePackageInfoOnOff(List<Long> idList, int status) {
        return productServicePackageMapper.updateServicePackageOnOff(idList, status, SecurityUtils.getUserId());
    }

    @Override
    public int deleteProductServicePackageInfoInfo(List<Long> id) {
        return productServicePackageMapper.deleteServicePackage(id);
    }

    /**
     * Shared by insert and update. Joiner throws a NullPointerException on a null market list or
     * null element, and status must be non-null. The whole strategy list is stored as one JSON
     * array string.
     */
    private static void CopyProductServicePackageInfo2Package(ProductServicePackageInfo productServicePackageInfo, ProductServicePackage productServicePackage) {
        productServicePackage.setMarket(Joiner.on(",").join(productServicePackageInfo.getMarketList()));
        productServicePackage.setPackageStrategyJson(JSONObject.toJSONString(productServicePackageInfo.getServiceStrategyInfoList()));
        productServicePackage.setStatus(productServicePackageInfo.getStatus().getValue());
        productServicePackage.setRemark(productServicePackageInfo.getRemark());
    }

    /**
     * Appends the converted row to the given list. Splitting "US,CA" gives ["US","CA"], and the
     * JSON array is parsed back into ServiceStrategyInfo items in stored order.
     */
    public static void productServicePackage2PackageInfo(List<ProductServicePackageInfo> productServicePackageInfoList, ProductServicePackage productServicePackage) {
        ProductServicePackageInfo productServicePackageInfo = new ProductServicePackageInfo();
        productServicePackageInfo.setId(productServicePackage.getId());
        productServicePackageInfo.setPolicyId(productServicePackage.getPolicyId());
        productServicePackageInfo.setMarketList(Splitter.on(",").splitToList(productServicePackage.getMarket()));
        List<ServiceStrategyInfo> serviceStrategyInfoList = JSONArray.parseArray(productServicePackage.getPackageStrategyJson(), ServiceStrategyInfo.class);
        productServicePackageInfo.setServiceStrategyInfoList(serviceStrategyInfoList);
        productServicePackageInfo.setStatus(StatusEnum.fromValue(productServicePackage.getStatus()));
        productServicePackageInfo.setRemark(productServicePackage.getRemark());
        productServicePackageInfo.setUpdateTime(productServicePackage.getUpdateTime());
        productServicePackageInfo.setOperator(productServicePackage.getOperator());
        productServicePackageInfoList.add(productServicePackageInfo);
    }

    @Override
    public String generatePolicyId() {
        // The id is the prefix, then yyyyMMdd, then 0 to 999 with no zero padding, giving 12 to 15
        // characters. A number already stored that day is drawn again.
        String policyId;
        // A new Random is made on each pass, and the loop stops only when selectCount finds no row
        // with that id.
        do {
            policyId = prefix + DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd") + new Random().nextInt(1000);
        } while (productServicePackageMapper.selectCount(new LambdaQueryWrapper<ProductServicePackage>().eq(ProductServicePackage::getPolicyId, policyId)) > 0);
        return policyId;
    }

}
