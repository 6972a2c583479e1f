/*
 * Persists and queries ID-card policies with MyBatis-Plus, converting between the IdCardPolicy
 * pojo used by callers and the IDCardPolicy row, where certificate and status are held as the
 * integer values of StatusEnum. Insert gives each new row a policy id from generatePolicyId.
 * Update and both batch writes then match rows by that policy id, not by primary key. The four
 * write methods carry @NotifyMQ("idCardPolicy"), while findIdCard (filtered, paged) and findEnable
 * (status ON) read rows and turn the integers back into enums. Insert, update and the status batch
 * rethrow DuplicateKeyException but log other exceptions and return false.
 */
package com.pribedor.airytrip.service.impl;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.pribedor.airytrip.dao.IDCardPolicyMapper;
import com.pribedor.airytrip.entity.idCard.IDCardPolicy;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.idCard.IdCardPolicy;
import com.pribedor.airytrip.pojo.idCard.IdCardPolicyBatchDelete;
import com.pribedor.airytrip.pojo.idCard.IdCardPolicyBatchUpdateStatus;
import com.pribedor.airytrip.pojo.idCard.IdCardPolicySearchRequest;
import com.pribedor.airytrip.pojo.idCard.IdCardPolicySearchResponse;
import com.pribedor.airytrip.service.IdCardPolicyService;
import com.pribedor.airytrip.service.PolicyIdService;
import com.pribedor.airytrip.service.impl.annotation.NotifyMQ;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.airytrip.util.GsonUtils;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.dao.DuplicateKeyException;
import org.springframework.stereotype.Service;

/**
 * Inherits save, update, lambdaQuery and lambdaUpdate from ServiceImpl, bound to
 * IDCardPolicyMapper, and also serves as the PolicyIdService that produces policy ids.
 */
@Service
public class IdCardPolicyServiceImpl extends ServiceImpl<IDCardPolicyMapper, IDCardPolicy> implements IdCardPolicyService , PolicyIdService {

    private static final Logger log = LoggerFactory.getLogger(IdCardPolicyServiceImpl.class);

    /**
     * Leading text of every generated policy id.
     */
    private final static String prefix = "ICP";

    @Override
    @NotifyMQ("idCardPolicy")
    public boolean insertIdCard(IdCardPolicy request) throws DuplicateKeyException {
        try{
            log.info("insertIdCard request:{}", GsonUtils.toJson(request));
            IDCardPolicy entry = new IDCardPolicy();
            // Copies the properties whose names match, then the lines below overwrite those that
            // need conversion or must not come from the caller.
            BeanUtils.copyProperties(request, entry);
            // A null air, certificate or status throws NullPointerException in these lines, which
            // the generic catch turns into a false return.
            entry.setAir(request.getAir().toUpperCase());
            entry.setPolicyId(generatePolicyId());
            entry.setCertificate(request.getCertificate().getValue());
            entry.setStatus(request.getStatus().getValue());
            entry.setOperator(SecurityUtils.getUserId());
            // Clearing the timestamps keeps any times copied from the request out of the row,
            // because null fields are skipped in the insert under MyBatis-Plus's default field
            // strategy.
            entry.setCreateTime(null);
            entry.setUpdateTime(null);
            boolean re = save(entry);
            log.info("insertIdCard result:{}", re);
            return re;
        } catch (DuplicateKeyException e){
            log.error("insertIdCard DuplicateKeyException error:{}", e.getMessage(),e);
            throw e;
        } catch (Exception e){
            log.error("insertIdCard error:{}", e.getMessage(),e);
            return false;
        }
    }

    @Override
    @NotifyMQ("idCardPolicy")
    public boolean updateIdCard(IdCardPolicy request) throws DuplicateKeyException {
        try{
            log.info("updateIdCard request:{}", GsonUtils.toJson(request));
            // Both values are required: policy id selects the rows, and status is dereferenced
            // below.
            if (StringUtils.isEmpty(request.getPolicyId()) || request.getStatus() == null) {
                log.warn("updateIdCard policy id or status is empty!");
                return false;
            }
            // A fresh entity leaves id, policyId and the timestamps null, so the update writes
            // only the fields set here.
            IDCardPolicy entry = new IDCardPolicy();
            entry.setCids(request.getCids());
            // Air is stored as given, without the upper-casing that insert applies.
            entry.setAir(request.getAir());
            entry.setProviderCode(request.getProviderCode());
            entry.setProviderSupplierCode(request.getProviderSupplierCode());
            entry.setNationality(request.getNationality());
            entry.setRouteCountry(request.getRouteCountry());
            entry.setCertificate(request.getCertificate().getValue());
            entry.setStatus(request.getStatus().getValue());
            entry.setOperator(request.getOperator());
            entry.setRemark(request.getRemark());
            // The operator written is the current user from SecurityUtils, which replaces the
            // value from the request set just above.
            entry.setOperator(SecurityUtils.getUserId());
            // Matches every row with this policy id, and the result is true when the update
            // affected at least one row.
            boolean re = update(entry, new UpdateWrapper<IDCardPolicy>().lambda().eq(IDCardPolicy::getPolicyId, request.getPolicyId()));
            log.info("updateIdCard result:{}", re);
            return re;
        } catch (DuplicateKeyException e){
            log.error("updateIdCard DuplicateKeyException error:{}", e.getMessage(),e);
            throw e;
        } catch (Exception e){
            log.error("updateIdCard error:{}", e.getMessage(),e);
            return false;
        }
    }

    @Override
    public IdCardPolicySearchResponse findIdCard(IdCardPolicySearchRequest request) {
        try {
            log.info("findIdCard request:{}", GsonUtils.toJson(request));
            // The -1 defaults never reach the query, because each eq below is added only when its
            // condition is true.
            int status = -1;
            if(request.getStatus() != null){
                status = request.getStatus().getValue();
            }
            int certificate = -1;
            if(request.getCertificate() != null){
                certificate = request.getCertificate().getValue();
            }
            Page<IDCardPolicy> pageSet = Page.of(request.getCurrentPage(), request.getPageSize());
            // Each nested like requires the quoted value to appear in the stored text, and the
            // likes are joined by AND, so cids ["CA","MU"] gives cids LIKE '%"CA"%' AND cids LIKE
            // '%"MU"%'. The quotes keep "CA" from matching "CAX".
            Page<IDCardPolicy> entryPage = lambdaQuery()
                    .eq(StringUtils.isNotEmpty(request.getAir()), IDCardPolicy::getAir, request.getAir())
                    //0,1,查全部
                    .eq(request.getStatus() != null, IDCardPolicy::getStatus, status)
                    .eq(StringUtils.isNotEmpty(request.getNationality()), IDCardPolicy::getNationality,request.getNationality())
                    .eq(request.getCertificate() != null, IDCardPolicy::getCertificate,certificate)
                    .eq(StringUtils.isNotEmpty(request.getProviderCode()), IDCardPolicy::getProviderCode,request.getProviderCode())
                    .eq(StringUtils.isNotEmpty(request.getProviderSupplierCode()), IDCardPolicy::getProviderSupplierCode,request.getProviderSupplierCode())
                    .and(CollectionUtils.isNotEmpty(request.getCids()), r -> request.getCids().forEach(tr -> r.like(IDCardPolicy::getCids, String.format("\"%s\"", tr))))
                    .and(CollectionUtils.isNotEmpty(request.getRouteCountry()), r -> request.getRouteCountry().forEach(tr -> r.like(IDCardPolicy::getRouteCountry, String.format("\"%s\"", tr))))
                    //按照更新时间降序排列
                    .orderByDesc(IDCardPolicy::getUpdateTime)
                    .page(pageSet);

            log.info("findIdCard result:{}", GsonUtils.toJson(entryPage));
            IdCardPolicySearchResponse.IdCardPolicySearchResponseBuilder builder =
                    IdCardPolicySearchResponse.builder().searchSuccess(true);
            //有记录，则直接返回
            if (entryPage.getTotal() > 0) {
                return builder.currentPage(entryPage.getCurrent())
                        .totalPages(entryPage.getPages())
                        .pageSize(entryPage.getSize())
                        .totalCount(entryPage.getTotal())
                        .cardPolicyList(entryPage.getRecords().stream().map(r -> {
                            IdCardPolicy policy = new IdCardPolicy();
                            policy.setId(r.getId());
                            policy.setPolicyId(r.getPolicyId());
                            policy.setCids(r.getCids());
                            policy.setAir(r.getAir());
                            policy.setProviderCode(r.getProviderCode());
                            policy.setProviderSupplierCode(r.getProviderSupplierCode());
                            policy.setNationality(r.getNationality());
                            policy.setRouteCountry(r.getRouteCountry());
                            // The stored certificate integer is decoded with StatusEnum, the same
                            // enum used for status.
                            policy.setCertificate(StatusEnum.fromValue(r.getCertificate()));
                            policy.setStatus(StatusEnum.fromValue(r.getStatus()));
                            policy.setRemark(r.getRemark());
                            policy.setOperator(r.getOperator());
                            policy.setCreateTime(r.getCreateTime());
                            policy.setUpdateTime(r.getUpdateTime());
                            return policy;
                        }).collect(Collectors.toList())).build();
            }
            return builder.cardPolicyList(Collections.emptyList()).build();
        } catch (Exception e){
            log.error("findIdCard error:{}", e.getMessage(),e);
            return IdCardPolicySearchResponse.builder().searchSuccess(false).build();
        }
    }


    /**
     * Returns every ON row, most recently updated first, without paging; exceptions are not caught
     * here.
     */
    @Override
    public List<IdCardPolicy> findEnable() {
        return lambdaQuery()
                .eq(IDCardPolicy::getStatus, StatusEnum.ON.getValue())
                .orderByDesc(IDCardPolicy::getUpdateTime).list().stream().map(r -> {
                    IdCardPolicy policy = new IdCardPolicy();
                    policy.setId(r.getId());
                    policy.setPolicyId(r.getPolicyId());
                    policy.setCids(r.getCids());
                    policy.setAir(r.getAir());
                    policy.setProviderCode(r.getProviderCode());
                    policy.setProviderSupplierCode(r.getProviderSupplierCode());
                    policy.setNationality(r.getNationality());
                    policy.setRouteCountry(r.getRouteCountry());
                    policy.setCertificate(StatusEnum.fromValue(r.getCertificate()));
                    policy.setStatus(StatusEnum.fromValue(r.getStatus()));
                    policy.setRemark(r.getRemark());
                    policy.setOperator(r.getOperator());
                    policy.setCreateTime(r.getCreateTime());
                    policy.setUpdateTime(r.getUpdateTime());
                    return policy;
                }).collect(Collectors.toList());
    }

    @Override
    @NotifyMQ("idCardPolicy")
    public boolean updateStatusByBatch(IdCardPolicyBatchUpdateStatus request) throws DuplicateKeyException {
        try{
            // Sets status and operator on all rows whose policy id is in the list, and a null
            // status throws inside the try and ends as false.
            return lambdaUpdate()
                    .set(IDCardPolicy::getStatus, request.getStatus().getValue())
                    .set(IDCardPolicy::getOperator, SecurityUtils.getUserId())
                    .in(IDCardPolicy::getPolicyId, request.getPolicys())
                    .update();
        } catch (DuplicateKeyException e){
            log.error("updateStatusByBatch DuplicateKeyException error:{}", e.getMessage(),e);
            throw e;
        } catch (Exception e){
            log.error("updateStatusByBatch error:{}", e.getMessage(),e);
            return false;
        }
    }

    @Override
    @NotifyMQ("idCardPolicy")
    public boolean deleteByBatch(IdCardPolicyBatchDelete request) {
        // Removes rows whose policy id is in the list; unlike the other writes, it lets exceptions
        // propagate.
        return lambdaUpdate()
                .in(IDCardPolicy::getPolicyId, request.getPolicys())
                .remove();
    }

    @Override
    public String generatePolicyId() {
        // The id is "ICP", then today as yyyyMMdd, then a number 0–999 with no padding, starting at
        // a random value and taking the first one not yet stored. This gives
        // 12 to 14 characters in total, e.g. a day string plus 7 yields 12.
        String day = prefix + DateTimeUtils.localDateToString(LocalDate.now(),"yyyyMMdd");
        // A random start spreads new ids over the day's 1000 numbers instead of always trying 0
        // first.
        int start = new Random().nextInt(1000);
        // Tries up to 1000 candidates with one count query each, wrapping modulo 1000, so start
        // 998 tries 998, 999, 0, 1 and so on.
        for (int i = 0; i < 1000; i++) {
            String id = day + (start + i) % 1000;
            if (lambdaQuery().eq(IDCardPolicy::getPolicyId, id).count() == 0) {
                return id;
            }
        }
        // Reached only when all 1000 numbers for the day were found stored, and then the starting
        // candidate is returned as is.
        return day + start;
    }
}
