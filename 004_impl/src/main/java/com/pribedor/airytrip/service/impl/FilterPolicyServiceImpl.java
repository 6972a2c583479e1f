/*
 * Maintains filter and threshold policy records and the block-airline sale records. Every policy
 * write (create, edit, status change, delete) also inserts one audit log row per affected policy,
 * copied from the policy row. getFilterPolicy turns request params into a policy entity: it
 * serialises the supplier and threshold lists to JSON text, parses the start and end strings, and
 * stamps the audit fields from the current login user. Reads go the other way through
 * getFilterPolicyParam, which also loads each policy's log history. Paged queries rely on
 * PageHelper, so startPage must run directly before the mapper query it limits. After a batch
 * delete, the remaining active policies are published on the "policy" topic.
 */
package com.pribedor.airytrip.service.impl;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.mq.GeneralMessage;
import com.pribedor.airytrip.dao.BlockAirlineSaleDetailsMapper;
import com.pribedor.airytrip.dao.FilterPolicyLogMapper;
import com.pribedor.airytrip.dao.FilterPolicyMapper;
import com.pribedor.airytrip.entity.markUp.BlockAirlineSaleDetails;
import com.pribedor.airytrip.entity.markUp.FilterPolicy;
import com.pribedor.airytrip.entity.markUp.FilterPolicyLog;
import com.pribedor.airytrip.pojo.markUp.BlockAirlineSaleDetailsParam;
import com.pribedor.airytrip.pojo.markUp.BlockAirlineSalePageReq;
import com.pribedor.airytrip.pojo.markUp.FilterPolicyLogParam;
import com.pribedor.airytrip.pojo.markUp.FilterPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.FilterPolicyParam;
import com.pribedor.airytrip.pojo.markUp.ThresholdPassRateAndSaleTime;
import com.pribedor.airytrip.service.FilterPolicyService;
import com.pribedor.airytrip.service.impl.loginUser.GetLoginUser;
import com.pribedor.airytrip.service.impl.mq.producer.PolicyProducer;
import com.pribedor.airytrip.service.impl.sys.model.LoginUser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import javax.annotation.Resource;

import org.apache.dubbo.common.utils.CollectionUtils;
import org.apache.dubbo.common.utils.StringUtils;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * <pre>
 * 过滤,阈值策略 Service 接口 实现类
 * <pre>
 *
 */
@Service
public class FilterPolicyServiceImpl extends ServiceImpl<FilterPolicyMapper, FilterPolicy> implements FilterPolicyService {

    private static final Logger log = LoggerFactory.getLogger(FilterPolicyServiceImpl.class);

    /**
     * Publishes policy snapshots on the "policy" topic, with the tags "filterMarkupPolicy" and
     * "blockAirlineSalePolicy".
     */
    @Autowired
    private PolicyProducer policyProducer;

    /**
     * Same mapper type as the inherited baseMapper; add inserts through baseMapper, and every
     * other policy query goes through this field.
     */
    @Resource
    private FilterPolicyMapper filterPolicyMapper;

    /**
     * Receives one row per policy touched by add, updateInfo, filterPolicyUpdateOnOff and
     * deleteBatch.
     */
    @Resource
    private FilterPolicyLogMapper filterPolicyLogMapper;

    @Resource
    private BlockAirlineSaleDetailsMapper blockAirlineSaleDetailsMapper;

    /**
     * Rolls back on any Exception, so a failed log insert also undoes the policy insert. Returns
     * the insert count from the mapper.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public int add(FilterPolicyParam FilterPolicyParam) {
        FilterPolicy filterPolicy = getFilterPolicy(FilterPolicyParam, "add");
        // The insert runs before the log is built, so the log copies the entity exactly as stored,
        // including a generated filterId and the create/update stamps.
        int count = baseMapper.insert(filterPolicy);

        // 保存策略log表
        List<FilterPolicyLog> filterPolicyLogList = convertMetaPaymentLogs(Collections.singletonList(
                filterPolicy), "新建");
        for (FilterPolicyLog filterPolicyLog : filterPolicyLogList) {
            filterPolicyLogMapper.insert(filterPolicyLog);
        }

        return count;
    }

    @NotNull
    private List<FilterPolicyLog> convertMetaPaymentLogs(List<FilterPolicy> filterPolicies, String opStatus) {
        List<FilterPolicyLog> adds = new ArrayList<>();
        filterPolicies.forEach(dto -> {
            FilterPolicyLog am = getMetaPaymentLog(opStatus, dto);
            adds.add(am);
        });
        return adds;
    }

    @NotNull
    private FilterPolicyLog getMetaPaymentLog(String opStatus, FilterPolicy dto) {
        FilterPolicyLog am = new FilterPolicyLog();
        BeanUtils.copyProperties(dto, am);
        am.setId(null);
        am.setLogId(IdUtil.simpleUUID());
        am.setOperaStatus(opStatus);
        am.setCreateTime(dto.getCreateTime());
        am.setUpdateTime(dto.getUpdateTime());
        return am;
    }

    @Override
    public PageInfo<FilterPolicyParam> pageByCondition(FilterPolicyPageReq filterPolicyPageReq) {
        // PageHelper applies the page limit to the next query on this thread, so no other query
        // may run between startPage and findInfo.
        Page<FilterPolicyParam> page = PageHelper.startPage(filterPolicyPageReq.getPageNum(), filterPolicyPageReq.getPageSize());
        List<String> sites = null;
        if (filterPolicyPageReq.getSite() != null) {
            // A comma-separated site filter becomes a list, e.g. "A,B" gives ["A","B"]. A null
            // site passes a null list to the mapper.
            sites = Arrays.asList(filterPolicyPageReq.getSite().split(","));
        }
        List<FilterPolicy> list = filterPolicyMapper.findInfo(filterPolicyPageReq, sites);
        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo<FilterPolicyParam> pageInfo = new PageInfo(page);
        // Each row is converted through getFilterPolicyParam, which runs one log query per policy
        // on the page.
        pageInfo.setList(getFilterPolicyParams(list));
        return pageInfo;
    }

    @Override
    public int updateInfo(FilterPolicyParam param) {
        if (StringUtils.isEmpty(param.getFilterId())) {
            throw new UnsupportedOperationException("this filterId does not exist");
        }
        // Built with type "update", so only updateTime and updateUser are stamped; the create
        // fields stay unset on this entity.
        int update = filterPolicyMapper.updateInfo(getFilterPolicy(param, "update"));

        // 保存策略log表
        FilterPolicy filterPolicy = filterPolicyMapper.filterPolicyMapper(param.getFilterId());
        List<FilterPolicyLog> filterPolicyLogList = convertMetaPaymentLogs(Collections.singletonList(
                filterPolicy), "修改");
        for (FilterPolicyLog filterPolicyLog : filterPolicyLogList) {
            filterPolicyLogMapper.insert(filterPolicyLog);
        }

        return update;
    }

    @Override
    public PageInfo<BlockAirlineSaleDetailsParam> saleList(BlockAirlineSalePageReq blockAirlineSalePageReq) {
        // Same paging pattern as pageByCondition, applied to the sale details query.
        Page<BlockAirlineSaleDetailsParam> page = PageHelper.startPage(blockAirlineSalePageReq.getPageNum(), blockAirlineSalePageReq.getPageSize());
        List<String> sites = null;
        if (blockAirlineSalePageReq.getSite() != null) {
            sites = Arrays.asList(blockAirlineSalePageReq.getSite().split(","));
        }
        List<BlockAirlineSaleDetails> list = blockAirlineSaleDetailsMapper.findInfo(blockAirlineSalePageReq, sites);
        PageInfo<BlockAirlineSaleDetailsParam> pageInfo = new PageInfo(page);
        pageInfo.setList(getBlockAirlineSaleDetailsParams(list));
        return pageInfo;
    }

    @Override
    public int updateOnOff(List<Long> idList, Integer status) {
        if (CollectionUtils.isEmpty(idList)) {
            throw new UnsupportedOperationException("this idList does not exist");
        }

        LocalDateTime localDateNow = LocalDateTime.now();
        String now = localDateNow.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // releaseTime is stored as a LocalDateTime, while updateTime is the formatted string,
        // taken from the same instant.
        return blockAirlineSaleDetailsMapper.updateInfo(idList,
                BlockAirlineSaleDetails.builder().manualFastStop(status).releaseTime(localDateNow).updateTime(now).updateUser(GetLoginUser.getLoginUser().getUserId()).build());
    }

    @Override
    public int overdueStatusJob() {
        // The current time goes to the mapper as a yyyy-MM-dd HH:mm:ss string. The method returns
        // the mapper's affected row count, which is also logged.
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        int i = filterPolicyMapper.overdueStatusJob(now);
        log.info("FilterPolicyServiceImpl类,overdueStatusJob方法,执行行数 i{}", i);
        return i;
    }

    @Override
    public int filterPolicyUpdateOnOff(List<String> idList, Integer status) {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        int i = filterPolicyMapper.filterPolicyUpdateOnOff(idList, status, now, GetLoginUser.getLoginUser().getUserId());

        // 保存策略log表
        List<FilterPolicy> filterModels = new ArrayList<>();
        for (String filterId : idList) {
            // Each id costs one extra query. The loaded rows go straight into the log conversion
            // without a null check.
            FilterPolicy filterPolicy = filterPolicyMapper.filterPolicyMapper(filterId);
            filterModels.add(filterPolicy);
        }
        List<FilterPolicyLog> filterPolicyLogList = convertMetaPaymentLogs(filterModels, "修改状态");
        for (FilterPolicyLog filterPolicyLog : filterPolicyLogList) {
            filterPolicyLogMapper.insert(filterPolicyLog);
        }
        log.info("FilterPolicyServiceImpl类,filterPolicyUpdateOnOff,执行行数 i{}", i);
        return i;
    }

    @Override
    public int deleteBatch(List<String> ids) {
        // 保存策略log表
        List<FilterPolicy> filterModels = new ArrayList<>();
        for (String filterId : ids) {
            FilterPolicy filterPolicy = filterPolicyMapper.filterPolicyMapper(filterId);
            if (filterPolicy != null) {
                filterModels.add(filterPolicy);
            }
        }
        // Returns this row count. The later logging and messaging do not change the count.
        int i = filterPolicyMapper.removeBatchByIds(ids);
        List<FilterPolicyLog> filterPolicyLogList = convertMetaPaymentLogs(filterModels, "删除");
        for (FilterPolicyLog filterPolicyLog : filterPolicyLogList) {
            filterPolicyLogMapper.insert(filterPolicyLog);
        }

        // 发送MQ消息
        sendMQMessage();
        return i;
    }

    @Override
    public FilterPolicyParam findOneByFilterId(String filterId) {
        return getFilterPolicyParam(filterPolicyMapper.filterPolicyMapper(filterId));
    }

    /**
     * Publishes the first 1000 policies with status 1 or 2 and no site filter, so policies beyond
     * the first 1000 are not in the message. Any exception is logged as a warning and swallowed.
     */
    public void sendMQMessage() {
        try {
            FilterPolicyPageReq req = new FilterPolicyPageReq();
            req.setPageNum(1);
            req.setPageSize(1000);
            req.setStatusList(Arrays.asList(1, 2));
            // Reuses pageByCondition, so the message carries the converted params, each with its
            // log list attached.
            PageInfo<FilterPolicyParam> page = pageByCondition(req);
            log.info("FilterPolicyServiceImpl send message is {}", JSON.toJSONString(page));
            GeneralMessage<List<FilterPolicyParam>> message = new GeneralMessage<>();
            message.setBizValue(page.getList());
            policyProducer.sendMessage("policy", "filterMarkupPolicy", message);
        } catch (Exception e) {
            log.warn("发送FilterPolicyServiceImpl消息出现失败，原因:{}", e);
        }
    }

    /**
     * Loads the sale rows for the given ids. An empty result logs a line and sends nothing. Any
     * exception is logged and swallowed.
     */
    public void sendMQMessageForSaleList(List<Long> idList) {
        try {
            List<BlockAirlineSaleDetails> blockAirlineSaleDetails = blockAirlineSaleDetailsMapper.blockAirlineSaleMapper(idList);
            if (CollectionUtils.isEmpty(blockAirlineSaleDetails)) {
                log.info("FilterPolicyServiceImpl类,sendMQMessageForSaleList方法,数据为空,不发消息");
                return;
            }
            log.info("sendMQMessageForSaleList send message is {}", JSON.toJSONString(blockAirlineSaleDetails));
            GeneralMessage<BlockAirlineSaleDetails> message = new GeneralMessage<>();
            // Only the first loaded row is sent, even when several ids were given.
            message.setBizValue(blockAirlineSaleDetails.get(0));
            policyProducer.sendMessage("policy", "blockAirlineSalePolicy", message);
        } catch (Exception e) {
            log.warn("发送sendMQMessageForSaleList消息出现失败，原因:{}", e);
        }
    }

    @NotNull
    private FilterPolicy getFilterPolicy(FilterPolicyParam FilterPolicyParam, String type) {
        FilterPolicy filterPolicy = new FilterPolicy();
        filterPolicy.setFilterId(StringUtils.isEmpty(FilterPolicyParam.getFilterId()) ? IdUtil.simpleUUID() : FilterPolicyParam.getFilterId());
        if (!CollectionUtils.isEmpty(FilterPolicyParam.getSuppliers())) {
            filterPolicy.setSupplier(JSON.toJSONString(FilterPolicyParam.getSuppliers()));
        } else {
            filterPolicy.setSupplier(null);
        }
        filterPolicy.setRangeValue(FilterPolicyParam.getRangeValue());
        filterPolicy.setSite(FilterPolicyParam.getSite());
        filterPolicy.setCarrier(FilterPolicyParam.getCarrier());
        filterPolicy.setRoute(FilterPolicyParam.getRoute());
        filterPolicy.setStage(FilterPolicyParam.getStage());
        filterPolicy.setSampleTime(FilterPolicyParam.getSampleTime());
        filterPolicy.setSampleThresholdValue(FilterPolicyParam.getSampleThresholdValue());
        // An empty threshold list leaves the field unset, which is null on this new entity.
        if (!CollectionUtils.isEmpty(FilterPolicyParam.getThresholdPassRateAndSaleTimes())) {
            filterPolicy.setThresholdPassRateAndSaleTime(JSON.toJSONString(FilterPolicyParam.getThresholdPassRateAndSaleTimes()));
        }
        // Both strings must be present and in yyyy-MM-dd HH:mm:ss form. A null or date-only value
        // makes parse throw, which aborts add or updateInfo.
        filterPolicy.setStartTime(LocalDateTime.parse(FilterPolicyParam.getStartTimeStr(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        filterPolicy.setEndTime(LocalDateTime.parse(FilterPolicyParam.getEndTimeStr(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        filterPolicy.setStatus(FilterPolicyParam.getStatus());
        LoginUser principal = GetLoginUser.getLoginUser();
        // With "add", all four audit fields share one timestamp and user. "update" sets only the
        // update pair, and any other type value leaves all four unset.
        if (Objects.equals(type, "add")) {
            String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            filterPolicy.setCreateTime(now);
            filterPolicy.setCreateUser(principal.getUserId());
            filterPolicy.setUpdateTime(now);
            filterPolicy.setUpdateUser(principal.getUserId());
        }
        if (Objects.equals(type, "update")) {
            filterPolicy.setUpdateTime(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            filterPolicy.setUpdateUser(principal.getUserId());
        }
        return filterPolicy;
    }

    /**
     * Reverses getFilterPolicy. It parses the supplier and threshold JSON back into lists and
     * re-formats the start and end times as strings only when they are set.
     */
    private FilterPolicyParam getFilterPolicyParam(FilterPolicy filterMarkup) {
        if (null == filterMarkup) {
            return null;
        }
        FilterPolicyParam param = new FilterPolicyParam();
        param.setSite(filterMarkup.getSite());
        param.setRangeValue(filterMarkup.getRangeValue());
        param.setFilterId(filterMarkup.getFilterId());
        param.setSuppliers(JSON.parseArray(filterMarkup.getSupplier(), String.class));
        param.setCarrier(filterMarkup.getCarrier());
        param.setRoute(filterMarkup.getRoute());
        param.setStage(filterMarkup.getStage());
        param.setSampleTime(filterMarkup.getSampleTime());
        param.setSampleThresholdValue(filterMarkup.getSampleThresholdValue());
        param.setThresholdPassRateAndSaleTimes(JSON.parseArray(filterMarkup.getThresholdPassRateAndSaleTime(), ThresholdPassRateAndSaleTime.class));
        param.setStartTime(filterMarkup.getStartTime());
        param.setEndTime(filterMarkup.getEndTime());
        if (filterMarkup.getStartTime() != null) {
            param.setStartTimeStr(filterMarkup.getStartTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }
        if (filterMarkup.getEndTime() != null) {
            param.setEndTimeStr(filterMarkup.getEndTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        }
        param.setStatus(filterMarkup.getStatus());
        param.setCreateTime(filterMarkup.getCreateTime());
        param.setUpdateTime(filterMarkup.getUpdateTime());
        param.setCreateUser(filterMarkup.getCreateUser());
        param.setUpdateUser(filterMarkup.getUpdateUser());

        // 日志
        List<FilterPolicyLog> filterPolicyLogs = filterPolicyLogMapper.filterPolicyLogMapper(filterMarkup.getFilterId());
        List<FilterPolicyLogParam> filterPolicyLogParams = new ArrayList<>();
        for (FilterPolicyLog filterPolicyLog : filterPolicyLogs) {
            FilterPolicyLogParam am = new FilterPolicyLogParam();
            BeanUtils.copyProperties(filterPolicyLog, am);

            try {
                // Both parses share one try. If the supplier parse fails, the threshold list is
                // not parsed, but the log is still added with the fields copied so far.
                am.setSuppliers(JSON.parseArray(am.getSupplier(), String.class));
                am.setThresholdPassRateAndSaleTimes(JSON.parseArray(am.getThresholdPassRateAndSaleTime(), ThresholdPassRateAndSaleTime.class));
            } catch (Exception e) {
                log.error("FilterPolicyServiceImpl类,getFilterPolicyParam方法,", e);
            }
            filterPolicyLogParams.add(am);
        }
        param.setFilterPolicyLogParams(filterPolicyLogParams);
        return param;
    }

    @NotNull
    private List<FilterPolicyParam> getFilterPolicyParams(List<FilterPolicy> list) {
        // Presized to the row count; conversion keeps the row order.
        List<FilterPolicyParam> policyInfoList = new ArrayList<>(list.size());
        for (FilterPolicy filterMarkup : list) {
            FilterPolicyParam param = getFilterPolicyParam(filterMarkup);
            policyInfoList.add(param);
        }
        return policyInfoList;
    }

    @NotNull
    private BlockAirlineSaleDetailsParam getBlockAirlineSaleDetailsParam(BlockAirlineSaleDetails blockAirlineSaleDetail) {
        BlockAirlineSaleDetailsParam blockAirlineSaleDetailsParam = new BlockAirlineSaleDetailsParam();
        blockAirlineSaleDetailsParam.setId(blockAirlineSaleDetail.getId());

        blockAirlineSaleDetailsParam.setSite(blockAirlineSaleDetail.getSite());
        blockAirlineSaleDetailsParam.setSupplier(blockAirlineSaleDetail.getSupplier());

        blockAirlineSaleDetailsParam.setCarrier(blockAirlineSaleDetail.getCarrier());

        blockAirlineSaleDetailsParam.setRoute(blockAirlineSaleDetail.getRoute());
        blockAirlineSaleDetailsParam.setStage(blockAirlineSaleDetail.getStage());
        blockAirlineSaleDetailsParam.setSampleTime(blockAirlineSaleDetail.getSampleTime());
        blockAirlineSaleDetailsParam.setSampleThresholdValue(blockAirlineSaleDetail.getSampleThresholdValue());
        blockAirlineSaleDetailsParam.setSuccessRate(blockAirlineSaleDetail.getSuccessRate());
        blockAirlineSaleDetailsParam.setDisableSaleTime(blockAirlineSaleDetail.getDisableSaleTime());
        blockAirlineSaleDetailsParam.setEffectiveStartTime(blockAirlineSaleDetail.getEffectiveStartTime());
        blockAirlineSaleDetailsParam.setEffectiveEndTime(blockAirlineSaleDetail.getEffectiveEndTime());

        blockAirlineSaleDetailsParam.setManualFastStop(blockAirlineSaleDetail.getManualFastStop());
        boolean nowWithinEffectiveTime = blockAirlineSaleDetailsParam.isNowWithinEffectiveTime();
        // Status 0 inside the window is shown as blocked. Status 0 outside the window becomes
        // auto-released: the value is rewritten to 2, and releaseTime takes the effective end
        // time. Status 1 is manual release, and any other value leaves the status text null.
        if (blockAirlineSaleDetailsParam.getManualFastStop() == 0 && nowWithinEffectiveTime) {
            blockAirlineSaleDetailsParam.setManualFastStopStr("Block（拦截中");
        }
        if (blockAirlineSaleDetailsParam.getManualFastStop() == 0 && !nowWithinEffectiveTime) {
            blockAirlineSaleDetailsParam.setManualFastStopStr("Released（自动释放）");
            blockAirlineSaleDetailsParam.setReleaseTime(blockAirlineSaleDetail.getEffectiveEndTime());
            // Rewriting to 2 keeps the next check for 1 from matching a row that was just marked
            // auto-released.
            blockAirlineSaleDetailsParam.setManualFastStop(2);
        }
        if (blockAirlineSaleDetailsParam.getManualFastStop() == 1) {
            blockAirlineSaleDetailsParam.setManualFastStopStr("Manual Released（人工释放）");
        }

        // 自动释放时保留生效结束时间作为释放时间
        if (blockAirlineSaleDetailsParam.getReleaseTime() == null) {
            // Rows that are not auto-released fall back to the releaseTime stored on the row,
            // which may itself be null.
            blockAirlineSaleDetailsParam.setReleaseTime(blockAirlineSaleDetail.getReleaseTime());
        }
        blockAirlineSaleDetailsParam.setCreateTime(blockAirlineSaleDetail.getCreateTime());
        blockAirlineSaleDetailsParam.setUpdateTime(blockAirlineSaleDetail.getUpdateTime());
        blockAirlineSaleDetailsParam.setCreateUser(blockAirlineSaleDetail.getCreateUser());
        blockAirlineSaleDetailsParam.setUpdateUser(blockAirlineSaleDetail.getUpdateUser());
        blockAirlineSaleDetailsParam.setOrginPolicy(blockAirlineSaleDetail.getOrginPolicy());
        return blockAirlineSaleDetailsParam;
    }

    /**
     * Converts each row in order through getBlockAirlineSaleDetailsParam; an empty input gives an
     * empty list.
     */
    private List<BlockAirlineSaleDetailsParam> getBlockAirlineSaleDetailsParams(List<BlockAirlineSaleDetails> list) {
        List<BlockAirlineSaleDetailsParam> res = new ArrayList<>(list.size());
        for (BlockAirlineSaleDetails blockAirlineSaleDetail : list) {
            BlockAirlineSaleDetailsParam blockAirlineSaleDetailsParam = getBlockAirlineSaleDetailsParam(blockAirlineSaleDetail);
            res.add(blockAirlineSaleDetailsParam);
        }
        return res;
    }


}
