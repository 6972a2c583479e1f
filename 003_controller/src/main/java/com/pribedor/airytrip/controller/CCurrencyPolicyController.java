/*
 * REST endpoints that list, create, edit, delete and suspend or activate currency policies stored
 * through ICCurrencyPolicyService. The cid list and currency-change list live as JSON text in the
 * cid and currencyMapping columns: they are serialized on write and parsed back into the cids and
 * currencyChangeInfos fields on read. After each successful write, the controller calls the remote
 * PolicyChangeService.refreshCurrencyPolicy. It passes the affected row ids, the cids the rows
 * held before the change, or both. Its result decides the response. The row is read before it is
 * changed, so those old cids are still known.
 */
package com.pribedor.airytrip.controller;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.entity.policy.CCurrencyPolicy;
import com.pribedor.airytrip.pojo.policy.CurrencyChangeInfo;
import com.pribedor.airytrip.service.ICCurrencyPolicyService;
import com.pribedor.airytrip.service.impl.annotation.PaymentLogOperation;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.infra.InfraResult;
import com.pribedor.infra.service.api.PolicyChangeService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "币种政策")
@RestController
@RequestMapping("/cCurrentPolicy")
public class CCurrencyPolicyController {
    private static final Logger log = LoggerFactory.getLogger(CCurrencyPolicyController.class);
    @Autowired
    private ICCurrencyPolicyService icCurrencyPolicyService;
    /**
     * Remote Dubbo service that takes each change. With check = false, startup does not fail if no
     * provider is there yet.
     */
    @DubboReference(check = false, version = "1.0.0")
    private PolicyChangeService policyChangeService;

    @ApiOperation(value = "列表")
    @GetMapping(value = "/cCurrentPolicies")
    public ResponseData<Page<CCurrencyPolicy>> CCurrencyPolicyInfos(
            @ApiParam(value = "policyId 查详情传这个就行", name = "policyId")
            @RequestParam(value = "policyId", required = false) String policyId,
            @ApiParam(value = "cid", name = "cid")
            @RequestParam(value = "cid", required = false) String cid,
            @ApiParam(value = "status 1:有效 2：挂起", name = "status")
            @RequestParam(value = "status", required = false) Integer status,
            @ApiParam(value = "pageNum", name = "pageNum", required = true)
            @RequestParam("pageNum") int pageNum,
            @ApiParam(value = "pageSize", name = "pageSize", required = true)
            @RequestParam("pageSize") int pageSize) {

        // Each filter applies only when its parameter is given, so no parameters pages every
        // policy, newest update first. cid uses like, so it matches a substring of the stored JSON
        // text, not one list element.
        Page<CCurrencyPolicy> currencyPolicyPage = icCurrencyPolicyService.lambdaQuery()
                .eq(StringUtils.isNotBlank(policyId), CCurrencyPolicy::getPolicyId, policyId)
                .like(StringUtils.isNotBlank(cid), CCurrencyPolicy::getCid, cid)
                .eq(ObjectUtils.isNotEmpty(status), CCurrencyPolicy::getStatus, status)
                .orderByDesc(CCurrencyPolicy::getUpdateTime)
                .page(new Page<>(pageNum, pageSize));

        // Each record is copied into a new object and its JSON columns are parsed into the list
        // fields the client reads. A null column leaves that list null.
        List<CCurrencyPolicy> collect = currencyPolicyPage.getRecords().stream().
                map(item -> {
                    CCurrencyPolicy cCurrencyPolicy = new CCurrencyPolicy();
                    BeanUtils.copyProperties(item, cCurrencyPolicy);
                    cCurrencyPolicy.setCids(JSON.parseArray(item.getCid(), String.class));
                    cCurrencyPolicy.setCurrencyChangeInfos(JSON.parseArray(item.getCurrencyMapping(), CurrencyChangeInfo.class));
                    return cCurrencyPolicy;
                }).
                collect(Collectors.toList());
        currencyPolicyPage.setRecords(collect);
        return ResponseData.success(currencyPolicyPage);
    }

    @ApiOperation(value = "新增")
    @PostMapping("/cCurrentPolicy")
    public ResponseData saveCCurrencyPolicyInfo(@RequestBody CCurrencyPolicy cCurrencyPolicy) {
        log.info("/cCurrentPolicy/cCurrentPolicy :{}", JSON.toJSONString(cCurrencyPolicy));
        // A blank policyId from the client gets a generated one. A given id is kept only if no row
        // already uses it.
        String basePolicyId = cCurrencyPolicy.getPolicyId();
        if (StringUtils.isBlank(basePolicyId)) {
            basePolicyId = generateBaseId("CP");
        }
        List<CCurrencyPolicy> exists = icCurrencyPolicyService.list(Wrappers.<CCurrencyPolicy>lambdaQuery()
                .eq(CCurrencyPolicy::getPolicyId, basePolicyId));
        // Regenerates until the database has no row with the id. With only 900 suffixes per day
        // per prefix, repeats are possible, so the loop can take several queries.
        if (!CollectionUtils.isEmpty(exists)) {
            while (!CollectionUtils.isEmpty(exists)) {
                basePolicyId = generateBaseId("CP");
                exists = icCurrencyPolicyService.list(Wrappers.<CCurrencyPolicy>lambdaQuery()
                        .eq(CCurrencyPolicy::getPolicyId, basePolicyId));
            }
        }
        cCurrencyPolicy.setPolicyId(basePolicyId);
        // Turns the client's lists into the JSON text columns that the list endpoint parses back.
        cCurrencyPolicy.setCid(JSON.toJSONString(cCurrencyPolicy.getCids()));
        cCurrencyPolicy.setCurrencyMapping(JSON.toJSONString(cCurrencyPolicy.getCurrencyChangeInfos()));
        String userName = SecurityUtils.getUserId();
        cCurrencyPolicy.setUpdateUser(userName);
        cCurrencyPolicy.setCreateUser(userName);
        boolean saved = icCurrencyPolicyService.save(cCurrencyPolicy);
        if (!saved) {
            return ResponseData.error(500, "插入失败");
        }
        // getId is read after save, so it is the key the save gave the new row. There are no old
        // cids to pass because the policy is new.
        InfraResult infraResult = policyChangeService.refreshCurrencyPolicy(Arrays.asList(cCurrencyPolicy.getId()), null);
        return infraResult.isSuccess() ? ResponseData.success() : ResponseData.error(500, infraResult.getResultCodeMsg());
    }


    @PaymentLogOperation("current_policy")
    @ApiOperation(value = "修改编辑")
    @PostMapping("/editCCurrentPolicy")
    public ResponseData editCCurrencyPolicyInfo(@RequestBody CCurrencyPolicy cCurrencyPolicyInfo) {
        log.info("/cCurrentPolicy/editCCurrentPolicy :{}", JSON.toJSONString(cCurrencyPolicyInfo));
        // The current row is read before the update, so its old cid JSON can be sent to the
        // refresh call along with its id.
        CCurrencyPolicy one = icCurrencyPolicyService.lambdaQuery().eq(CCurrencyPolicy::getPolicyId, cCurrencyPolicyInfo.getPolicyId()).one();
        // The cid and mapping columns are set only when the lists are non-empty. An empty or
        // missing list keeps the stored value. updateUser is always set, so the update always has
        // a set clause.
        boolean updated = icCurrencyPolicyService.lambdaUpdate()
                .set(CollectionUtils.isNotEmpty(cCurrencyPolicyInfo.getCids()), CCurrencyPolicy::getCid, JSON.toJSONString(cCurrencyPolicyInfo.getCids()))
                .set(CollectionUtils.isNotEmpty(cCurrencyPolicyInfo.getCurrencyChangeInfos()), CCurrencyPolicy::getCurrencyMapping, JSON.toJSONString(cCurrencyPolicyInfo.getCurrencyChangeInfos()))
                .set(CCurrencyPolicy::getUpdateUser, SecurityUtils.getUserId())
                .eq(CCurrencyPolicy::getPolicyId, cCurrencyPolicyInfo.getPolicyId())
                .update();
        if (!updated) {
            return ResponseData.error(500, "更新失败");
        }
        // Sends both the row id and the cids it held before the edit. A cid removed by the edit is
        // still passed on that way.
        InfraResult infraResult = policyChangeService.refreshCurrencyPolicy(Arrays.asList(one.getId()), JSON.parseArray(one.getCid(), String.class));

        return infraResult.isSuccess() ? ResponseData.success() : ResponseData.error(500, infraResult.getResultCodeMsg());
    }

    @ApiOperation(value = "删除")
    @DeleteMapping(value = "/deleteCCurrentPolicy")
    public ResponseData deleteCCurrencyPolicyInfo(@ApiParam(value = ",分割", name = "policyIds") @RequestParam(value = "policyIds") String policyIds) {
        log.info("/cCurrentPolicy/deleteCCurrentPolicy :{}", policyIds);
        // policyIds is a comma-separated list, e.g. "CP1,CP2" becomes two ids. Blanks around the
        // commas are not trimmed.
        String[] deletePolicyIds = policyIds.split(",");
        // The rows are loaded before removal, because their cid JSON is gone once they are
        // deleted.
        List<CCurrencyPolicy> removeList = icCurrencyPolicyService.lambdaQuery().
                in(CCurrencyPolicy::getPolicyId, deletePolicyIds).list();
        boolean removed = icCurrencyPolicyService.remove(Wrappers.<CCurrencyPolicy>lambdaQuery()
                .in(CCurrencyPolicy::getPolicyId, deletePolicyIds));
        if (!removed) {
            return ResponseData.error(500, "删除失败");
        }
        // Collects the cids of every deleted row into one list, duplicates included. Rows with no
        // cid JSON add nothing.
        List<String> oldCids = new ArrayList<>();
        for (CCurrencyPolicy cCurrencyPolicy : removeList) {
            String cid = cCurrencyPolicy.getCid();
            List<String> parsedCids = JSON.parseArray(cid, String.class);
            if (parsedCids != null) {
                oldCids.addAll(parsedCids);
            }
        }
        // No ids are passed because the rows no longer exist. Only the cids they covered are sent.
        InfraResult infraResult = policyChangeService.refreshCurrencyPolicy(null, oldCids);
        return infraResult.isSuccess() ? ResponseData.success() : ResponseData.error(500, infraResult.getResultCodeMsg());
    }

    @ApiOperation(value = "切换状态")
    @PostMapping(value = "/switchStatus")
    public ResponseData switchStatus(@ApiParam(value = ",分割", name = "policyIds") @RequestParam(value = "policyIds") String policyIds,
                                     @ApiParam(value = "1有效 2挂起", name = "status") @RequestParam(value = "status") String status) {
        log.info("/cCurrentPolicy/switchStatus policyIds :{}  , status:{}", policyIds, status);
        // The old rows are read before the status changes. A move to "2" needs their cids, and a
        // move to "1" needs their ids.
        List<String> policyS = Arrays.asList(policyIds.split(","));
        List<CCurrencyPolicy> oldPolicy = icCurrencyPolicyService.lambdaQuery()
                .in(CCurrencyPolicy::getPolicyId, policyS).
                list();
        boolean updated = icCurrencyPolicyService.lambdaUpdate()
                .set(CCurrencyPolicy::getStatus, status)
                .set(CCurrencyPolicy::getUpdateUser, SecurityUtils.getUserId())
                .in(CCurrencyPolicy::getPolicyId, policyS)
                .update();
        if (!updated) {
            return ResponseData.error(500, "更新失败");
        }
        List<Long> newIds = new ArrayList<>();
        // This stays an error result unless status is "1" or "2". Any other value, after the rows
        // are updated, gives a 500 response.
        InfraResult infraResult = InfraResult.error();
        // Activation sends the ids of the rows found for the given policyIds. Ids that match no
        // row add nothing.
        if (StringUtils.equals("1", status)) {
            //从挂起到有效
            for (CCurrencyPolicy cCurrencyPolicy : oldPolicy) {
                Long id = cCurrencyPolicy.getId();
                newIds.add(id);
            }
            infraResult = policyChangeService.refreshCurrencyPolicy(newIds, null);
        } else if (StringUtils.equals("2", status)) {
            List<String> oldCids = new ArrayList<>();
            for (CCurrencyPolicy cCurrencyPolicy : oldPolicy) {
                String cid = cCurrencyPolicy.getCid();
                List<String> parsedCids = JSON.parseArray(cid, String.class);
                if (parsedCids != null) {
                    oldCids.addAll(parsedCids);
                }
            }
            infraResult = policyChangeService.refreshCurrencyPolicy(null, oldCids);
        }
        return infraResult.isSuccess() ? ResponseData.success() : ResponseData.error(500, infraResult.getResultCodeMsg());
    }

    /**
     * Builds prefix, today's date as yyyyMMdd, then a number from 100 to 999. nextInt(900) gives 0
     * to 899, and adding 100 keeps the suffix at three digits, so "CP" yields a 13-character id.
     */
    private String generateBaseId(String prefix) {
        return prefix + DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd") + (new Random().nextInt(900) + 100);
    }
}
