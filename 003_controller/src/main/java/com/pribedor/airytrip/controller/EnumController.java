/*
 * Serves lookup lists under /enums. Most endpoints return the values() of a single enum. The
 * supplier, brand, market and markets lists come from SupplierFeeService or MetaFeeService, and
 * areaCode maps country data fetched from the remote CcapService. Nearly every handler wraps its
 * work in a try/catch that logs the exception and returns error code 10001 with its message;
 * areaCode has no such guard. Endpoints mix POST and GET mappings, so clients must use the method
 * each one declares, and @CrossOrigin opens all of them to cross-origin calls.
 */
package com.pribedor.airytrip.controller;

import com.gloryfares.framework.core.vo.ResponseData;
import com.google.common.collect.Lists;
import com.pribedor.airytrip.enums.CabinClassEnum;
import com.pribedor.airytrip.enums.DepartmentEnum;
import com.pribedor.airytrip.enums.GroupCodeEnum;
import com.pribedor.airytrip.enums.OfferTypeEnum;
import com.pribedor.airytrip.enums.PackagePropertyEnum;
import com.pribedor.airytrip.enums.ProductServiceTypeEnum;
import com.pribedor.airytrip.enums.ProductTypeEnum;
import com.pribedor.airytrip.enums.RolesEnum;
import com.pribedor.airytrip.enums.ServiceLanguageTypeEnum;
import com.pribedor.airytrip.enums.ServicePackageTypeEnum;
import com.pribedor.airytrip.enums.UtcEnum;
import com.pribedor.airytrip.service.MetaFeeService;
import com.pribedor.airytrip.service.SupplierFeeService;
import com.pribedor.airytrip.vo.CountryDataVO;
import com.pribedor.infra.resp.CcapCountryData;
import com.pribedor.infra.service.api.CcapService;
import com.pribedor.payment.enums.PaymentMethod;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 枚举中心
 */

@Api(tags = "枚举中心")
@CrossOrigin
@RestController
@RequestMapping("enums")
public class EnumController {

    private final Logger logger = LoggerFactory.getLogger(EnumController.class);

    @Autowired
    private MetaFeeService metaFeeService;

    @Autowired
    private SupplierFeeService supplierFeeService;

    /**
     * With check = false the application starts even when no CcapService provider is reachable;
     * calls then fail at call time instead.
     */
    @DubboReference(version = "1.0.0", check = false)
    private CcapService ccapService;


    @PostMapping("productType")
    @ApiOperation(value = "产品打包枚举")
    public ResponseData<ProductTypeEnum[]> productType() {
        logger.info("enum productType start");
        try {
            // values() returns a new array in declaration order, so the client receives the
            // constants in the enum's own order.
            ProductTypeEnum[] values = ProductTypeEnum.values();
            return ResponseData.success(values);
        } catch (Exception e) {
            logger.error("enum productType error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @PostMapping("offerType")
    @ApiOperation(value = "产品包枚举")
    public ResponseData<OfferTypeEnum[]> offerType() {
        logger.info("enum offerType start");
        try {
            OfferTypeEnum[] values = OfferTypeEnum.values();
            return ResponseData.success(values);
        } catch (Exception e) {
            logger.error("enum offerType error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @PostMapping("groupCode")
    @ApiOperation(value = "GroupCode枚举")
    public ResponseData<GroupCodeEnum[]> groupCode() {
        logger.info("enum groupCode start");
        try {
            GroupCodeEnum[] values = GroupCodeEnum.values();
            return ResponseData.success(values);
        } catch (Exception e) {
            logger.error("enum groupCode error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @PostMapping("packageProperty")
    @ApiOperation(value = "打包属性枚举")
    public ResponseData<PackagePropertyEnum[]> packageProperty() {
        logger.info("enum packageProperty start");
        try {
            PackagePropertyEnum[] values = PackagePropertyEnum.values();
            return ResponseData.success(values);
        } catch (Exception e) {
            logger.error("enum packageProperty error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @PostMapping("servicePackageType")
    @ApiOperation(value = "服务包枚举")
    public ResponseData<ServicePackageTypeEnum[]> servicePackageType() {
        logger.info("enum servicePackageType start");
        try {
            ServicePackageTypeEnum[] values = ServicePackageTypeEnum.values();
            return ResponseData.success(values);
        } catch (Exception e) {
            logger.error("enum servicePackageType error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @PostMapping("productServiceType")
    @ApiOperation(value = "服务包底层枚举")
    public ResponseData<ProductServiceTypeEnum[]> productServiceType() {
        logger.info("enum productServiceType start");
        try {
            ProductServiceTypeEnum[] values = ProductServiceTypeEnum.values();
            return ResponseData.success(values);
        } catch (Exception e) {
            logger.error("enum productServiceType error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @PostMapping("serviceLanguageType")
    @ApiOperation(value = "服务包语言枚举")
    public ResponseData<ServiceLanguageTypeEnum[]> serviceLanguageType() {
        logger.info("enum serviceLanguageType start");
        try {
            ServiceLanguageTypeEnum[] values = ServiceLanguageTypeEnum.values();
            return ResponseData.success(values);
        } catch (Exception e) {
            logger.error("enum serviceLanguageType error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @PostMapping("supplier")
    @ApiOperation(value = "供应商枚举")
    public ResponseData<List<String>> supplier() {
        logger.info("enum supplier start");
        try {
            // This list comes from a service call rather than from an enum, so the catch turns a
            // service failure into error 10001.
            List<String> supplierList = supplierFeeService.supplierList();
            return ResponseData.success(supplierList);
        } catch (Exception e) {
            logger.error("enum supplier error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    /**
     * Unlike most handlers here, this one logs no start message; it lists constants from the
     * payment module's PaymentMethod enum.
     */
    @GetMapping(value = "paymentmethod")
    @ApiOperation(value = "支付方式枚举")
    public ResponseData<PaymentMethod[]> paymentMethod() {
        try {
            PaymentMethod[] values = PaymentMethod.values();
            return ResponseData.success(values);
        } catch (Exception e) {
            logger.error("enum paymentmethod error: {}", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @GetMapping(value = "brand")
    @ApiOperation(value = "brand枚举")
    public ResponseData<List<String>> brand() {
        try {
            // brand returns the outer keys of this map and market returns the keys of its inner
            // maps, so both endpoints fetch the same structure.
            Map<String, Map<String, List<String>>> map = metaFeeService.brandMetaMarketMap();
            // Spring's CollectionUtils.isEmpty is true for null as well as for an empty map, so
            // either case gives an empty success list.
            if (CollectionUtils.isEmpty(map)) {
                return ResponseData.success(Lists.newArrayList());
            }
            Set<String> set = map.keySet();
            // Copies the key set into a list in the map's iteration order; for example,
            // {A:{US,UK}, B:{US}} yields [A, B].
            List<String> list = new ArrayList<>(set);

            return ResponseData.success(list);
        } catch (Exception e) {
            logger.error("enum brand error: {}", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @GetMapping(value = "market")
    @ApiOperation(value = "market枚举")
    public ResponseData<List<String>> market() {
        try {
            Map<String, Map<String, List<String>>> map = metaFeeService.brandMetaMarketMap();
            if (CollectionUtils.isEmpty(map)) {
                return ResponseData.success(Lists.newArrayList());
            }
            // Inner keys are flattened without removing duplicates: {A:{US,UK}, B:{US}} gives [US,
            // UK, US]. The markets endpoint instead returns a Set from metaFeeService.markets().
            List<String> list = map.values().stream().flatMap(innerMap -> innerMap.keySet().stream()).collect(Collectors.toList());
            return ResponseData.success(list);
        } catch (Exception e) {
            logger.error("enum market error: {}", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @GetMapping(value = "markets")
    @ApiOperation(value = "market市场列表")
    public ResponseData<Set<String>> markets() {
        try {
            // The service's Set is returned directly, so it holds no duplicates, and its order is
            // whatever that Set's iteration gives.
            Set<String> list = metaFeeService.markets();
            return ResponseData.success(list);
        } catch (Exception e) {
            logger.error("enum markets error: ", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @GetMapping(value = "areaCode")
    @ApiOperation(value = "areaCode")
    public ResponseData<List<CountryDataVO>> areaCode(@RequestParam(value = "searchKey", required = false) String searchKey) {
        List<CountryDataVO> list = new ArrayList<>();
        // The business object of the remote response is cast unchecked to a list of
        // CcapCountryData. There is no try/catch here, so a remote failure propagates as an
        // exception rather than as code 10001.
        List<CcapCountryData> countryDataList = (List<CcapCountryData>) ccapService.getCountryData().getBusinessObject();
        // Null or empty remote data returns an empty success list, and the search filter is
        // skipped.
        if (CollectionUtils.isEmpty(countryDataList)) {
            return ResponseData.success(list);
        }
        list = countryDataList.stream().map(item -> {
            CountryDataVO vo = new CountryDataVO();
            vo.setAreaCode(item.getAreaCode());
            if (!CollectionUtils.isEmpty(item.getMap())) {
                // Only the "en" entry of each country's name map becomes the name; a country whose
                // map is null or empty keeps a null name.
                vo.setName((String) item.getMap().get("en"));
            }
            vo.setCountryCode(item.getCountryCode());
            return vo;
        }).collect(Collectors.toList());

        // A null or empty searchKey skips filtering. Otherwise matching is a case-sensitive
        // substring test on name or area code; for example, searchKey 86 keeps the area codes 86
        // and 886.
        if (!StringUtils.isEmpty(searchKey)) {
            // the name stays unset for countries without a name map
            list = list.stream().filter(country -> (country.getName() != null && country.getName().contains(searchKey)) || country.getAreaCode().contains(searchKey)).collect(Collectors.toList());
        }
        return ResponseData.success(list);
    }

    @GetMapping(value = "roles")
    @ApiOperation(value = "角色列表")
    public ResponseData<RolesEnum[]> roles() {
        logger.info("Enum roles start");
        try {
            RolesEnum[] values = RolesEnum.values();
            // Returns every RolesEnum constant in declaration order; a failure becomes error 10001
            // as in the other handlers.
            return ResponseData.success(values);
        } catch (Exception e) {
            logger.error("Enum Roles error: ", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @GetMapping(value = "department")
    @ApiOperation(value = "部门列表")
    public ResponseData<DepartmentEnum[]> department() {
        logger.info("Enum department start");
        try {
            DepartmentEnum[] values = DepartmentEnum.values();
            // Returns every DepartmentEnum constant in declaration order.
            return ResponseData.success(values);
        } catch (Exception e) {
            logger.error("Enum Department error: ", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @GetMapping(value = "utc")
    @ApiOperation(value = "utc列表")
    public ResponseData<List<String>> utc() {
        logger.info("Enum utc start");
        try {
            UtcEnum[] values = UtcEnum.values();
            List<String> list = new ArrayList<>();
            for (UtcEnum value : values) {
                // Collects each constant's status string in declaration order, so clients receive
                // strings rather than the enum objects themselves.
                list.add(value.getStatus());
            }
            return ResponseData.success(list);
        } catch (Exception e) {
            logger.error("Enum utc error: ", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

    @PostMapping("cabinClassType")
    @ApiOperation(value = "CabinClass枚举")
    public ResponseData<CabinClassEnum[]> cabinClassType() {
        logger.info("enum productType start");
        try {
            // Returns the CabinClassEnum constants in declaration order, through a POST mapping
            // like the other product enums.
            CabinClassEnum[] values = CabinClassEnum.values();
            return ResponseData.success(values);
        } catch (Exception e) {
            logger.error("enum productType error:", e);
            return ResponseData.error(10001, e.getMessage());
        }
    }

}
