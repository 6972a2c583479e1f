/*
 * Serves POST endpoints under "productServicePackage" that page, fetch by id, create, update,
 * switch on or off, and delete service packages, plus two private helpers that reshape the request
 * for insert and update. The request form, ProductServicePackageInfoNew, carries separate basic,
 * premium and platinum lists. alterServicePackageInfo turns these into ServiceStrategyInfo entries
 * on a ProductServicePackageInfo, and addNoStatusService pads each list with every usable product
 * service it lacks, marked with status 0. The usable list comes from ProductServiceService, so
 * insert and update depend on both injected services, and every handler logs, makes one guarded
 * call, and answers with success or an error with code 10001.
 */
package com.pribedor.airytrip.controller;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.enums.ProductServiceTypeEnum;
import com.pribedor.airytrip.enums.ServicePackageTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.productManagement.UsableProductServiceInfo;
import com.pribedor.airytrip.pojo.productPackage.servicePackage.ProductServicePackageInfo;
import com.pribedor.airytrip.pojo.productPackage.servicePackage.ProductServicePackageInfoNew;
import com.pribedor.airytrip.pojo.productPackage.servicePackage.ServiceStrategyInfo;
import com.pribedor.airytrip.pojo.productPackage.servicePackage.ServiceStrategyStatusInfo;
import com.pribedor.airytrip.service.ProductServicePackageService;
import com.pribedor.airytrip.service.ProductServiceService;
import com.pribedor.airytrip.service.impl.annotation.ProductPackageLogOperation;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "productServicePackage管理中心")
@CrossOrigin
@RestController
@RequestMapping("productServicePackage")
public class ProductServicePackageController {

    private final Logger logger = LoggerFactory.getLogger(ProductServicePackageController.class);

    @Autowired
    private ProductServicePackageService productServicePackageService;

    /**
     * Used only by alterServicePackageInfo to fetch the usable product services; the other
     * endpoints call productServicePackageService alone.
     */
    @Autowired
    private ProductServiceService productServiceService;

    /**
     * 多条件分页查询
     * @param pageNum
     * @param pageSize
     * @param productServicePackageInfo
     * @return
     */
    @PostMapping("pageList")
    @ApiOperation(value = "多条件分页查询")
    public ResponseData<PageInfo<ProductServicePackageInfo>> pageList(@RequestParam(name = "pageNum") int pageNum,
                                                                      @RequestParam(name = "pageSize") int pageSize,
                                                                      @RequestBody ProductServicePackageInfo productServicePackageInfo) {
        logger.info("productServicePackage pageList start params : {} , pageNum : {}, pageSize : {}", JSON.toJSONString(productServicePackageInfo), pageNum, pageSize);
        PageInfo<ProductServicePackageInfo> productServicePackageInfoPageInfo = null;
        try {
            productServicePackageInfoPageInfo = productServicePackageService.getProductServicePackageInfoByPage(productServicePackageInfo, pageNum, pageSize);
        } catch (Exception e) {
            logger.error("productServicePackage pageList error:", e);
            return ResponseData.error(10001, e.getMessage());
        }

        return ResponseData.success(productServicePackageInfoPageInfo);
    }

    /**
     * 根据主键查询
     * @param id
     * @return
     */
    @PostMapping("byId")
    @ApiOperation(value = "根据主键查询")
    public ResponseData<ProductServicePackageInfoNew> byId(@RequestParam(name = "id") Long id) {
        // id is read from the query string rather than the body. The result is the tiered
        // ProductServicePackageInfoNew form that insert and update accept, while pageList returns
        // ProductServicePackageInfo.
        logger.info("productServicePackage byId start params : {} ", id);
        ProductServicePackageInfoNew servicePackageInfoNew = null;
        try {
            servicePackageInfoNew = productServicePackageService.getProductServicePackageInfoById(id);
        } catch (Exception e) {
            logger.error("productServicePackage byId error:", e);
            return ResponseData.error(10001, e.getMessage());
        }

        return ResponseData.success(servicePackageInfoNew);
    }

    /**
     * 新增
     * @param productServicePackageInfoNew
     * @return
     */
    @PostMapping("insert")
    @ApiOperation(value = "新增")
    public ResponseData<Long> insert(@RequestBody ProductServicePackageInfoNew productServicePackageInfoNew) {
        logger.info("productServicePackage insert params : {}", JSON.toJSONString(productServicePackageInfoNew));

        Long count = null;
        try {
            // Insert copies markets, remark and status and builds the tiers but sets no id or
            // policyId; update below differs by also copying both.
            ProductServicePackageInfo productServicePackageInfo = new ProductServicePackageInfo();
            productServicePackageInfo.setMarketList(productServicePackageInfoNew.getMarketList());
            List<ServiceStrategyInfo> serviceStrategyInfoList = new ArrayList<>();
            // alterServicePackageInfo fills this empty list and also appends to the request's own
            // tier lists, so the request object is modified before the service sees it.
            alterServicePackageInfo(serviceStrategyInfoList, productServicePackageInfoNew);
            productServicePackageInfo.setServiceStrategyInfoList(serviceStrategyInfoList);
            productServicePackageInfo.setRemark(productServicePackageInfoNew.getRemark());
            productServicePackageInfo.setStatus(productServicePackageInfoNew.getStatus());

            // Any exception from the reshaping above is caught below and returned as code 10001,
            // including a NullPointerException when a tier list is absent from the body, and the
            // service is then never called.
            count = productServicePackageService.insertProductServicePackageInfo(productServicePackageInfo);
        } catch (Exception e) {
            logger.error("productServicePackage insert error:", e);
            return ResponseData.error(10001, e.getMessage());
        }

        return ResponseData.success(count);
    }

    /**
     * 更新
     * @param productServicePackageInfoNew
     * @return
     */
    @PostMapping("update")
    @ApiOperation(value = "更新")
    @ProductPackageLogOperation("service_packaging")
    public ResponseData<Integer> update(@RequestBody ProductServicePackageInfoNew productServicePackageInfoNew) {
        logger.info("productServicePackage update params : {}", JSON.toJSONString(productServicePackageInfoNew));

        int count = 0;
        try {
            ProductServicePackageInfo productServicePackageInfo = new ProductServicePackageInfo();
            productServicePackageInfo.setId(productServicePackageInfoNew.getId());
            productServicePackageInfo.setPolicyId(productServicePackageInfoNew.getPolicyId());
            productServicePackageInfo.setMarketList(productServicePackageInfoNew.getMarketList());
            List<ServiceStrategyInfo> serviceStrategyInfoList = new ArrayList<>();
            alterServicePackageInfo(serviceStrategyInfoList, productServicePackageInfoNew);
            productServicePackageInfo.setServiceStrategyInfoList(serviceStrategyInfoList);
            productServicePackageInfo.setRemark(productServicePackageInfoNew.getRemark());
            productServicePackageInfo.setStatus(productServicePackageInfoNew.getStatus());
            // The tier lists are rebuilt and padded exactly as on insert, so an update that
            // reaches the service carries all three tiers and every usable service, even if the
            // body listed only some.
            count = productServicePackageService.updateProductServicePackageInfo(productServicePackageInfo);
        } catch (Exception e) {
            logger.error("productServicePackage update error:", e);
            return ResponseData.error(10001, e.getMessage());
        }

        return ResponseData.success(count);
    }

    /**
     * 更新OnOff
     * @param idList
     * @param status
     * @return
     */
    @PostMapping("updateOnOff")
    @ApiOperation(value = "更新OnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList, @RequestParam("status") StatusEnum status) {
        logger.info("productServicePackage updateOnOff params : {}, status : {}", JSON.toJSONString(idList), status);

        int count = 0;
        try {
            // Passes only the ids and the enum's getValue(); an empty id list reaches the service
            // unchanged.
            count = productServicePackageService.updateProductServicePackageInfoOnOff(idList, status.getValue());
        } catch (Exception e) {
            logger.error("productServicePackage updateOnOff error:", e);
            return ResponseData.error(10001, e.getMessage());
        }

        return ResponseData.success(count);
    }

    /**
     * 删除
     * @param idList
     * @return
     */
    @PostMapping("delete")
    @ApiOperation(value = "删除")
    public ResponseData<Integer> delete(@RequestBody List<Long> idList) {
        logger.info("productServicePackage delete params : {}", JSON.toJSONString(idList));

        int count = 0;
        try {
            // Hands the ids to deleteProductServicePackageInfoInfo as received; the int it returns
            // becomes the response data.
            count = productServicePackageService.deleteProductServicePackageInfoInfo(idList);
        } catch (Exception e) {
            logger.error("productServicePackage delete error:", e);
            return ResponseData.error(10001, e.getMessage());
        }

        return ResponseData.success(count);
    }

    /**
     * Appends to typeServiceList in place one entry with status 0 for each usable service whose
     * policy id is not already present, using the service's type as the policy name. The ids are
     * collected once before the loop, so matching is only against entries present on entry, and
     * two usable services sharing a policy id would both be appended. Example: a tier holding id
     * A, with usable services A, B and C, ends as A, B(0), C(0), keeping the original entries
     * first and their status untouched. A null typeServiceList throws at the stream call.
     */
    private static void addNoStatusService(List<ServiceStrategyStatusInfo> typeServiceList, List<UsableProductServiceInfo> usableProductServiceInfoList) {
        List<String> typeServiceEnumList = typeServiceList.stream().map(ServiceStrategyStatusInfo::getServicePolicyId).collect(Collectors.toList());
        for (UsableProductServiceInfo productService : usableProductServiceInfoList) {
            if (!typeServiceEnumList.contains(productService.getProductServicePolicyId())) {
                ServiceStrategyStatusInfo serviceStrategyStatusInfo = new ServiceStrategyStatusInfo();
                serviceStrategyStatusInfo.setServicePolicyId(productService.getProductServicePolicyId());
                serviceStrategyStatusInfo.setServicePolicyName(productService.getProductServiceType());
                serviceStrategyStatusInfo.setServiceStatus(0);
                typeServiceList.add(serviceStrategyStatusInfo);
            }
        }
    }

    /**
     * Builds the tiers in a fixed order, BASIC, PREMIUM then PLATINUM, each wrapping the matching
     * request list after it is padded by addNoStatusService. The usable list is fetched once and
     * shared by all three tiers, so each tier is checked against the same set of services. Entries
     * are appended, so anything already in serviceStrategyInfoList stays ahead of the three tiers.
     */
    private void alterServicePackageInfo(List<ServiceStrategyInfo> serviceStrategyInfoList, ProductServicePackageInfoNew productServicePackageInfoNew) {
        List<ProductServiceTypeEnum> productServiceTypeEnumList = Arrays.stream(ProductServiceTypeEnum.values()).collect(Collectors.toList());
        List<UsableProductServiceInfo> usableProductServiceInfoList = productServiceService.usableProductServiceList();
        ServiceStrategyInfo basicServiceStrategyInfo = new ServiceStrategyInfo();
        basicServiceStrategyInfo.setProductType(ServicePackageTypeEnum.BASIC);
        List<ServiceStrategyStatusInfo> basicServiceList = productServicePackageInfoNew.getBasic();
        addNoStatusService(basicServiceList, usableProductServiceInfoList);
        // The request's own list object is stored on the tier, so the padding is visible through
        // both the request and the built ServiceStrategyInfo.
        basicServiceStrategyInfo.setServiceStrategyStatusInfo(basicServiceList);
        serviceStrategyInfoList.add(basicServiceStrategyInfo);

        ServiceStrategyInfo premiumServiceStrategyInfo = new ServiceStrategyInfo();
        premiumServiceStrategyInfo.setProductType(ServicePackageTypeEnum.PREMIUM);
        List<ServiceStrategyStatusInfo> premiumServiceList = productServicePackageInfoNew.getPremium();
        addNoStatusService(premiumServiceList, usableProductServiceInfoList);
        premiumServiceStrategyInfo.setServiceStrategyStatusInfo(premiumServiceList);
        serviceStrategyInfoList.add(premiumServiceStrategyInfo);

        ServiceStrategyInfo platinumServiceStrategyInfo = new ServiceStrategyInfo();
        platinumServiceStrategyInfo.setProductType(ServicePackageTypeEnum.PLATINUM);
        List<ServiceStrategyStatusInfo> platinumServiceList = productServicePackageInfoNew.getPlatinum();
        addNoStatusService(platinumServiceList, usableProductServiceInfoList);
        platinumServiceStrategyInfo.setServiceStrategyStatusInfo(platinumServiceList);
        serviceStrategyInfoList.add(platinumServiceStrategyInfo);
    }
}
