/*
 * Stores, searches, edits and deletes product package strategy records through
 * ProductPackageStrategyMapper. ProductPackageStrategyInfo objects become ProductPackageStrategy
 * rows by joining the market list with commas, storing enums by their values and writing the
 * nested PackageStrategyInfo as JSON text; reads undo each step. Insert and update first ask the
 * mapper whether a record with the same markets, product type and group code exists, and stop with
 * a RuntimeException when it does. New records get a policy id from generatePolicyId, and insert
 * and update stamp the current time and the user id from SecurityUtils.
 */
package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.pribedor.airytrip.dao.ProductPackageStrategyMapper;
import com.pribedor.airytrip.entity.productPackage.ProductPackageStrategy;
import com.pribedor.airytrip.enums.GroupCodeEnum;
import com.pribedor.airytrip.enums.ProductTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.productPackage.offerPackage.PackageStrategyInfo;
import com.pribedor.airytrip.pojo.productPackage.offerPackage.ProductPackageStrategyInfo;
import com.pribedor.airytrip.service.PolicyIdService;
import com.pribedor.airytrip.service.ProductPackageStrategyService;
import com.pribedor.airytrip.service.impl.annotation.LogOperation;
import com.pribedor.airytrip.service.impl.annotation.NotifyMQ;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Implements both ProductPackageStrategyService and PolicyIdService; insert calls its own
 * generatePolicyId.
 */
@Service
public class ProductPackageStrategyServiceImpl implements ProductPackageStrategyService, PolicyIdService {

    /**
     * Starts every policy id built here, so these ids differ from the service package ids, which
     * start with PSPG.
     */
    private final static String prefix = "PKSG";

    @Autowired
    private ProductPackageStrategyMapper productPackageStrategyMapper;

    /**
     * Fills a filter row from the search object: policy id as given, markets joined with commas (a
     * null list leaves market null), and product type and status only when present. Rows are
     * converted in the order the mapper returns them.
     */
    @Override
    public PageInfo<ProductPackageStrategyInfo> getProductPackageStrategyInfoByPage(ProductPackageStrategyInfo productPackageStrategyInfo, int pageNum, int pageSize) {
        List<ProductPackageStrategyInfo> productPackageStrategyInfoList = new ArrayList<>();
        ProductPackageStrategy productPackageStrategyParam = new ProductPackageStrategy();
        productPackageStrategyParam.setPolicyId(productPackageStrategyInfo.getPolicyId());
        productPackageStrategyParam.setMarket(productPackageStrategyInfo.getMarketList() == null ? null : Joiner.on(",").join(productPackageStrategyInfo.getMarketList()));
        if (productPackageStrategyInfo.getProductType() != null)
            productPackageStrategyParam.setProductType(productPackageStrategyInfo.getProductType().getValue());
        if (productPackageStrategyInfo.getStatus() != null)
            productPackageStrategyParam.setStatus(productPackageStrategyInfo.getStatus().getValue());
        // PageHelper pages the next query run on this thread, so this call must stay directly
        // before the mapper call; pageNum 2 with pageSize 20 asks for rows 21 to 40.
        PageHelper.startPage(pageNum, pageSize);
        Page<ProductPackageStrategy> productPackageStrategyList = productPackageStrategyMapper.findPackageStrategyByConditionAndPage(productPackageStrategyParam);
        for (ProductPackageStrategy productPackageStrategy : productPackageStrategyList) {
            productPackageStrategy2StrategyInfo(productPackageStrategyInfoList, productPackageStrategy);
        }
        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo<ProductPackageStrategyInfo> productPackageStrategyPageInfo = new PageInfo(productPackageStrategyList);
        productPackageStrategyPageInfo.setList(productPackageStrategyInfoList);
        return productPackageStrategyPageInfo;
    }


    /**
     * Product type and group code must be non-null, since their values feed the existence check.
     * The returned id is whatever the entity holds after insertPackageStrategy.
     */
    @Override
    @LogOperation("product_package_strategy")
    @NotifyMQ("productPackageStrategyMarkUpPolicy")
    public Long insertProductPackageStrategyInfo(ProductPackageStrategyInfo productPackageStrategyInfo) {
        List<String> marketList = productPackageStrategyInfo.getMarketList();
        ProductTypeEnum productType = productPackageStrategyInfo.getProductType();
        boolean b = productPackageStrategyMapper.existByParameters(marketList, productType.getValue(), productPackageStrategyInfo.getGroupCode().getValue());
        if(b){
            throw new RuntimeException("策略已存在");
        }
        ProductPackageStrategy productPackageStrategy = new ProductPackageStrategy();
        // Set before the copy because the copy never writes the policy id; update keeps the
        // caller's policy id instead.
        productPackageStrategy.setPolicyId(generatePolicyId());
        CopyProductPackageStrategyInfo2Strategy(productPackageStrategyInfo, productPackageStrategy);
        productPackageStrategy.setUpdateTime(LocalDateTime.now());
        productPackageStrategy.setOperator(SecurityUtils.getUserId());
        productPackageStrategyMapper.insertPackageStrategy(productPackageStrategy);
        return productPackageStrategy.getId();
    }

    /**
     * A matching record only blocks the update when the edited id is absent from the ids that
     * updateExistByParameters returns for the same markets, type and group. Example: editing id 7
     * when existByParameters is true and the list is [7] passes; a list of [3] throws.
     */
    @Override
    @LogOperation("product_package_strategy")
    @NotifyMQ("productPackageStrategyMarkUpPolicy")
    public int updateProductPackageStrategyInfo(ProductPackageStrategyInfo productPackageStrategyInfo) {
        List<String> marketList = productPackageStrategyInfo.getMarketList();
        ProductTypeEnum productType = productPackageStrategyInfo.getProductType();
        List<Long> keyList = productPackageStrategyMapper.updateExistByParameters(marketList, productType.getValue(), productPackageStrategyInfo.getGroupCode().getValue());
        boolean contains = keyList.contains(productPackageStrategyInfo.getId());
        boolean b = productPackageStrategyMapper.existByParameters(marketList, productType.getValue(), productPackageStrategyInfo.getGroupCode().getValue());
        if(b && !contains){
            throw new RuntimeException("策略已存在");
        }
        ProductPackageStrategy productPackageStrategy = new ProductPackageStrategy();
        productPackageStrategy.setId(productPackageStrategyInfo.getId());
        productPackageStrategy.setPolicyId(productPackageStrategyInfo.getPolicyId());
        CopyProductPackageStrategyInfo2Strategy(productPackageStrategyInfo, productPackageStrategy);
        productPackageStrategy.setUpdateTime(LocalDateTime.now());
        productPackageStrategy.setOperator(SecurityUtils.getUserId());
        return productPackageStrategyMapper.updatePackageStrategy(productPackageStrategy);
    }

    /**
     * Passes the id list, status and caller-given operator straight to the mapper and returns its
     * int result; no update time is set here.
     */
    @Override
    @NotifyMQ("productPackageStrategyMarkUpPolicy")
    public int updateProductPackageStrategyInfoOnOff(List<Long> idList, int status, String operator) {
        return productPackageStrategyMapper.updatePackageStrategyOnOff(idList, status, operator);
    }

    @Override
    @NotifyMQ("productPackageStrategyMarkUpPolicy")
    public int deleteProductPackageStrategyInfoInfo(List<Long> id) {
        return productPackageStrategyMapper.deletePackageStrategy(id);
    }

    /**
     * Shared by insert and update. Guava's Joiner throws a NullPointerException for a null list or
     * a null element, so ["US","CA"] becomes "US,CA"; product type, group code and status must be
     * non-null.
     */
    private static void CopyProductPackageStrategyInfo2Strategy(ProductPackageStrategyInfo productPackageStrategyInfo, ProductPackageStrategy productPackageStrategy) {
        productPackageStrategy.setMarket(Joiner.on(",").join(productPackageStrategyInfo.getMarketList()));
        productPackageStrategy.setProductType(productPackageStrategyInfo.getProductType().getValue());
        productPackageStrategy.setGroupCode(productPackageStrategyInfo.getGroupCode().getValue());
        productPackageStrategy.setPackageStrategyJson(JSONObject.toJSONString(productPackageStrategyInfo.getPackageStrategyInfo()));
        productPackageStrategy.setStatus(productPackageStrategyInfo.getStatus().getValue());
        productPackageStrategy.setRemark(productPackageStrategyInfo.getRemark());
    }

    /**
     * Appends to the given list instead of returning. Splitting turns "US,CA" back into
     * ["US","CA"], and an empty market string gives one empty element. Update time and operator
     * are read back, though the copy never writes them.
     */
    public static void productPackageStrategy2StrategyInfo(List<ProductPackageStrategyInfo> productPackageStrategyInfoList, ProductPackageStrategy productPackageStrategy) {
        ProductPackageStrategyInfo productPackageStrategyInfo = new ProductPackageStrategyInfo();
        productPackageStrategyInfo.setId(productPackageStrategy.getId());
        productPackageStrategyInfo.setPolicyId(productPackageStrategy.getPolicyId());
        productPackageStrategyInfo.setMarketList(Splitter.on(",").splitToList(productPackageStrategy.getMarket()));
        productPackageStrategyInfo.setProductType(ProductTypeEnum.fromValue(productPackageStrategy.getProductType()));
        productPackageStrategyInfo.setGroupCode(GroupCodeEnum.fromValue(productPackageStrategy.getGroupCode()));
        PackageStrategyInfo packageStrategyInfo = JSONObject.parseObject(productPackageStrategy.getPackageStrategyJson(), PackageStrategyInfo.class);
        productPackageStrategyInfo.setPackageStrategyInfo(packageStrategyInfo);
        productPackageStrategyInfo.setStatus(StatusEnum.fromValue(productPackageStrategy.getStatus()));
        productPackageStrategyInfo.setRemark(productPackageStrategy.getRemark());
        productPackageStrategyInfo.setUpdateTime(productPackageStrategy.getUpdateTime());
        productPackageStrategyInfo.setOperator(productPackageStrategy.getOperator());
        productPackageStrategyInfoList.add(productPackageStrategyInfo);
    }

    @Override
    public String generatePolicyId() {
        // The id is the prefix, then today's date as yyyyMMdd, then a number from 0 to 999 with no
        // zero padding. So it is 12 to 15 characters long. A number already stored that day is
        // drawn again.
        String policyId;
        // Each pass builds a new Random, and the loop ends only once selectCount finds no stored
        // row with that id.
        do {
            policyId = prefix + DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd") + new Random().nextInt(1000);
        } while (productPackageStrategyMapper.selectCount(new LambdaQueryWrapper<ProductPackageStrategy>().eq(ProductPackageStrategy::getPolicyId, policyId)) > 0);
        return policyId;
    }

}
