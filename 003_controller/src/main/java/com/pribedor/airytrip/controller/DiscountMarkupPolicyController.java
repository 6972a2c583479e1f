/*
 * Exposes HTTP endpoints under /discountMarkupPolicy to add, page, update, switch on or off,
 * batch-delete and read discount markup policies. It also lists the DiscountProductEnum constants.
 * Each endpoint delegates to DiscountMarkupPolicyService, and add, update and updateOnOff call
 * sendMQMessage after their write returns, so a write that throws sends nothing. A single
 * DiscountMarkupPolicyParam type serves as the input, the page row and the detail.
 */
package com.pribedor.airytrip.controller;

import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.enums.DiscountProductEnum;
import com.pribedor.airytrip.pojo.markUp.DiscountMarkupPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.DiscountMarkupPolicyParam;
import com.pribedor.airytrip.service.DiscountMarkupPolicyService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "负投政策接口")
@RestController
@RequestMapping("/discountMarkupPolicy")
public class DiscountMarkupPolicyController {

    private static final Logger log = LoggerFactory.getLogger(DiscountMarkupPolicyController.class);
    @Autowired
    private DiscountMarkupPolicyService discountMarkupPolicyService;

    @ApiOperation("添加")
    @PostMapping("add")
    public ResponseData<Integer> add(@RequestBody DiscountMarkupPolicyParam discountMarkupPolicyParam){
        int count = discountMarkupPolicyService.add(discountMarkupPolicyParam);
        // Runs only after add has returned without throwing; the count from add is then returned
        // unchanged.
        discountMarkupPolicyService.sendMQMessage();
        return ResponseData.success(count);
    }
    @ApiOperation("分页查询")
    @PostMapping("pageList")
    public ResponseData<PageInfo<DiscountMarkupPolicyParam>> pageList(@RequestBody DiscountMarkupPolicyPageReq pageReq){
        // The page filters and paging parameters come from the body, and the service's PageInfo is
        // returned unchanged.
        return ResponseData.success(discountMarkupPolicyService.pageByCondition(pageReq));
    }

    @ApiOperation("更新")
    @PostMapping("update")
    public ResponseData<Integer> update(@RequestBody DiscountMarkupPolicyParam policyParam){
       int count = discountMarkupPolicyService.update(policyParam);
        // The message follows the update, so listeners run only after the service call has
        // completed.
        discountMarkupPolicyService.sendMQMessage();
        return ResponseData.success(count);
    }

    @ApiOperation("更改状态")
    @PostMapping("updateOnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList,@RequestParam("status")Integer status){
        int count = discountMarkupPolicyService.updateOnOff(idList, status);
        discountMarkupPolicyService.sendMQMessage();
        return ResponseData.success(count);
    }

    @ApiOperation("批量删除")
    @PostMapping("delete")
    public ResponseData<Integer> delete(@RequestBody List<Long> idList){
        // A null or empty list returns error 50001 at once, so deleteBatch never receives an empty
        // list.
        if (CollectionUtils.isEmpty(idList)){
            return ResponseData.error(50001,"必要参数为传递");
        }
        return ResponseData.success(discountMarkupPolicyService.deleteBatch(idList));
    }

    @PostMapping("productType")
    @ApiOperation(value = "负投产品类型枚举")
    public ResponseData<DiscountProductEnum[]> productType(){
        // Returns every constant in declaration order, so clients see the enum's own ordering.
        return ResponseData.success(DiscountProductEnum.values());
    }

    @ApiOperation("详情")
    @GetMapping("getDiscountDetail")
    public ResponseData<DiscountMarkupPolicyParam> getDiscountDetail(@RequestParam(name = "policyId") String policyId){
        // policyId is a required query parameter; without it Spring rejects the request before the
        // service is called.
        return ResponseData.success(discountMarkupPolicyService.findOneByPolicyId(policyId));
    }

}
