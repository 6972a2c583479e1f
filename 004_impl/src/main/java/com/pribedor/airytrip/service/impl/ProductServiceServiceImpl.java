/*
 * Manages product service records by converting between the API-facing ProductServiceInfo and the
 * stored ProductService entity, with ProductServiceMapper doing the database work. Agreement lists
 * are stored as a JSON array, and each entry's language type is a language code in storage but a
 * ServiceLanguageTypeEnum name in the API objects, so reads and writes translate in opposite
 * directions. Inserts take a new policy id from generatePolicyId, which checks the table for
 * clashes, while updates keep the caller's policy id. Both writes stamp the current user id and
 * time, and deletes, status toggles and the usable list go straight to the mapper.
 */
package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.alibaba.fastjson.JSONArray;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.dao.ProductServiceMapper;
import com.pribedor.airytrip.entity.productManagement.ProductService;
import com.pribedor.airytrip.enums.ServiceLanguageTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.productManagement.AgreementInfo;
import com.pribedor.airytrip.pojo.productManagement.ProductServiceInfo;
import com.pribedor.airytrip.pojo.productManagement.UsableProductServiceInfo;
import com.pribedor.airytrip.service.PolicyIdService;
import com.pribedor.airytrip.service.ProductServiceService;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ProductServiceServiceImpl implements ProductServiceService, PolicyIdService {

    /**
     * Leading part of every policy id built by generatePolicyId.
     */
    private static final String prefix = "SVC";

    @Autowired
    private ProductServiceMapper productServiceMapper;

    @Override
    public PageInfo<ProductServiceInfo> findProductServiceByConditionAndPage(ProductServiceInfo productServiceInfo, int pageNum, int pageSize) {
        List<ProductServiceInfo> productServiceInfoList = new ArrayList<>();
        ProductService productServiceParam = new ProductService();
        // The policy id is copied even when null, while status and service type are set only when
        // present; the status enum is reduced to its int value for the query.
        productServiceParam.setPolicyId(productServiceInfo.getPolicyId());
        if (productServiceInfo.getStatus() != null) {
            productServiceParam.setStatus(productServiceInfo.getStatus().getValue());
        }
        if (productServiceInfo.getServiceType() != null) {
            productServiceParam.setServiceType(productServiceInfo.getServiceType());
        }
        // PageHelper applies paging to the next query run on this thread, so this call must stay
        // directly before the mapper query; the query then returns a Page that also carries the
        // total count.
        PageHelper.startPage(pageNum, pageSize);
        Page<ProductService> productServiceList = productServiceMapper.findProductServiceByConditionAndPage(productServiceParam);
        for (ProductService productService : productServiceList) {
            ProductServiceInfo productServiceInfo1 = new ProductServiceInfo();
            productServiceInfo1.setId(productService.getId());
            productServiceInfo1.setPolicyId(productService.getPolicyId());
            productServiceInfo1.setServiceType(productService.getServiceType());
            productServiceInfo1.setPrice(productService.getPrice());
            productServiceInfo1.setCurrency(productService.getCurrency());
            List<AgreementInfo> agreementInfoList = JSONArray.parseArray(productService.getAgreementInfoListJson(), AgreementInfo.class);
            // stored language codes are turned back into enum names in place
            agreementInfoList.stream().map(it -> {
                it.setLanguageType(ServiceLanguageTypeEnum.fromLanguageType(it.getLanguageType()).name());
                return it;
            }).collect(Collectors.toList());
            productServiceInfo1.setAgreementInfoList(agreementInfoList);
            // The stored status int goes back through StatusEnum.
            productServiceInfo1.setStatus(StatusEnum.fromValue(productService.getStatus()));
            productServiceInfo1.setUpdateTime(productService.getUpdateTime());
            productServiceInfo1.setOperator(productService.getOperator());
            productServiceInfoList.add(productServiceInfo1);
        }
        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo<ProductServiceInfo> serviceInfoPageInfo = new PageInfo(productServiceList);
        serviceInfoPageInfo.setList(productServiceInfoList);
        return serviceInfoPageInfo;
    }

    @Override
    public Long insertProductService(ProductServiceInfo productServiceInfo) {
        ProductService productService = new ProductService();
        // A new policy id is always generated, so any policy id on the input is ignored.
        productService.setPolicyId(generatePolicyId());
        productService.setServiceType(productServiceInfo.getServiceType());
        productService.setPrice(productServiceInfo.getPrice());
        productService.setCurrency(productServiceInfo.getCurrency());
        List<AgreementInfo> agreementInfoList = productServiceInfo.getAgreementInfoList();
        // enum names are replaced in place by their stored language codes
        agreementInfoList.stream().map(it -> {
            // valueOf throws IllegalArgumentException for a name that is not an enum constant,
            // which ends the insert before anything is written.
            it.setLanguageType(ServiceLanguageTypeEnum.valueOf(it.getLanguageType()).getLanguageType());
            return it;
        }).collect(Collectors.toList());
        // This serializes the list that was just changed, so the JSON holds language codes; the
        // caller's AgreementInfo objects are also left holding codes.
        productService.setAgreementInfoListJson(JSONArray.toJSONString(productServiceInfo.getAgreementInfoList()));
        // Status must be non-null here, unlike the query path, which skips a null status.
        productService.setStatus(productServiceInfo.getStatus().getValue());
        productService.setOperator(SecurityUtils.getUserId());
        productService.setUpdateTime(LocalDateTime.now());
        productServiceMapper.insertProductService(productService);
        // The id is read back from the entity after the insert, so it depends on the mapper
        // filling in the generated key.
        return productService.getId();
    }

    @Override
    public int updateProductService(ProductServiceInfo productServiceInfo) {
        ProductService productService = new ProductService();
        // The whole row is rebuilt from the input, and the operator and update time are replaced
        // with the current user and time.
        productService.setId(productServiceInfo.getId());
        productService.setPolicyId(productServiceInfo.getPolicyId());
        productService.setServiceType(productServiceInfo.getServiceType());
        productService.setPrice(productServiceInfo.getPrice());
        productService.setCurrency(productServiceInfo.getCurrency());
        List<AgreementInfo> agreementInfoList = productServiceInfo.getAgreementInfoList();
        agreementInfoList.stream().map(it -> {
            // The same name-to-code conversion as in insert, with the same in-place change to the
            // caller's list.
            it.setLanguageType(ServiceLanguageTypeEnum.valueOf(it.getLanguageType()).getLanguageType());
            return it;
        }).collect(Collectors.toList());
        productService.setAgreementInfoListJson(JSONArray.toJSONString(productServiceInfo.getAgreementInfoList()));
        productService.setStatus(productServiceInfo.getStatus().getValue());
        productService.setOperator(SecurityUtils.getUserId());
        productService.setUpdateTime(LocalDateTime.now());
        // Returns the mapper's affected-row count.
        return productServiceMapper.updateProductService(productService);
    }

    @Override
    public int deleteProductService(List<Long> idList) {
        return productServiceMapper.deleteProductService(idList);
    }

    @Override
    public int updateProductServiceOnOff(List<Long> idList, int status) {
        // The status is passed as a raw int, not through StatusEnum.
        return productServiceMapper.updateProductServiceOnOff(idList, status);
    }

    @Override
    public List<UsableProductServiceInfo> usableProductServiceList() {
        List<ProductService> usableProductServiceList = productServiceMapper.usableProductServiceList();
        // Only the policy id and service type of each usable row are kept.
        List<UsableProductServiceInfo> productServiceInfoList = usableProductServiceList.stream().map(it -> {
            UsableProductServiceInfo usableProductServiceInfo = new UsableProductServiceInfo();
            usableProductServiceInfo.setProductServicePolicyId(it.getPolicyId());
            usableProductServiceInfo.setProductServiceType(it.getServiceType());
            return usableProductServiceInfo;
        }).collect(Collectors.toList());
        return productServiceInfoList;
    }

    // prefix + current date + random number below 1000
    @Override
    public String generatePolicyId() {
        String policyId;
        // The loop draws a candidate and repeats while selectCount finds an existing row with that
        // policy id.
        do {
            // nextInt(1000) gives 0 to 999 with no padding, so a draw of 7 adds one digit and 250
            // adds three, and ids run from 12 to 14 characters (3 prefix, 8 date, 1 to 3 random).
            policyId = prefix + DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd") + new Random().nextInt(1000);
        } while (productServiceMapper.selectCount(new LambdaQueryWrapper<ProductService>().eq(ProductService::getPolicyId, policyId)) > 0);
        return policyId;
    }

}
