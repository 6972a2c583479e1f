/*
 * Manages traffic configuration records: it pages them for display, creates, updates, switches
 * status and deletes them, and builds a detail view with change history. Create, update and status
 * change each write log rows through coverToLogs and qmdAdd, copying the saved entity's fields
 * under an operation label; delete writes none. Markets and supplier codes are stored as
 * comma-joined strings, joined from lists on the way in and split back into lists on the way out.
 * sendQuotationInfo separately packs configurations into one compressed JSON message sent through
 * the policy producer.
 */
package com.pribedor.airytrip.service.impl;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.mq.GeneralMessage;
import com.gloryfares.framework.mq.MQSendResult;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;
import com.pribedor.airytrip.dao.MetaTrafficLogMapper;
import com.pribedor.airytrip.dao.MetaTrafficMapper;
import com.pribedor.airytrip.entity.trafficManagement.MetaTraffic;
import com.pribedor.airytrip.entity.trafficManagement.MetaTrafficLog;
import com.pribedor.airytrip.entity.trafficManagement.MetaTrafficMq;
import com.pribedor.airytrip.enums.RouteTypeEnum;
import com.pribedor.airytrip.pojo.trafficManage.MetaTrafficDto;
import com.pribedor.airytrip.pojo.trafficManage.MetaTrafficParam;
import com.pribedor.airytrip.pojo.trafficManage.MetaTrafficView;
import com.pribedor.airytrip.service.MetaTrafficService;
import com.pribedor.airytrip.service.impl.mq.producer.PolicyProducer;
import com.pribedor.airytrip.service.impl.util.GZIPUtil;
import com.pribedor.airytrip.service.impl.util.IDGenerator;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MetaTrafficServiceImpl implements MetaTrafficService {
    Logger logger = LoggerFactory.getLogger(MetaTrafficServiceImpl.class);

    /**
     * Prefix handed to IDGenerator by genPolicyId for every business id this service creates.
     */
    private static final String prefix = "MTC";

    @Autowired
    private PolicyProducer policyProducer;

    @Autowired
    private MetaTrafficMapper metaTrafficMapper;

    @Autowired
    private MetaTrafficLogMapper metaTrafficLogMapper;

    /**
     * 查询配置列表
     *
     * @param metaTrafficView 配置列表视图
     * @param pageNum         当前页
     * @param pageSize        每页条数
     * @return 分页
     */
    public PageInfo<MetaTrafficDto> getMetaTrafficByPage(MetaTrafficView metaTrafficView, int pageNum, int pageSize) {
        // 执行分页操作，返回分页对象
        PageHelper.startPage(pageNum, pageSize);
        // 查询条件
        List<String> sites = null;
        // When marketList is null, sites stays null and the mapper receives null; otherwise "A,B"
        // becomes ["A","B"]. The split does not trim, so "A, B" yields " B".
        if (metaTrafficView.getMarketList() != null){
            sites = Arrays.asList(metaTrafficView.getMarketList().split(","));
        }

        // startPage must come right before this call, because PageHelper pages the next query on
        // the thread; the returned Page carries the totals that PageInfo reads below.
        Page<MetaTraffic> metaTrafficList = metaTrafficMapper.findMetaTrafficByConditionAndPage(metaTrafficView, sites);
        List<MetaTrafficDto> metaTrafficDtoList = new ArrayList<>();
        //List转换
        CopyMetaTrafficEntity2DTO(metaTrafficList, metaTrafficDtoList);

        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo<MetaTrafficDto> pageInfo = new PageInfo(metaTrafficList);
        pageInfo.setList(metaTrafficDtoList);
        return pageInfo;
    }


    /*
     * 保存配置
     * */
    public Long insertMetaTraffic(MetaTrafficDto metaTrafficDto) {
        // 保存配置
        MetaTraffic metaTraffic = new MetaTraffic();
        //对象转换
        CopyMetaTrafficDTO2Entity(metaTrafficDto, metaTraffic);

        // Every new record gets a fresh prefixed business id, overwriting any metaTrafficId copied
        // from the DTO.
        metaTraffic.setMetaTrafficId(genPolicyId());
        metaTraffic.setUpdateTime(LocalDateTime.now());
        metaTraffic.setUpdateUserId(SecurityUtils.getUserId());
        // Create and update times come from two separate now() calls, so they can differ slightly.
        metaTraffic.setCreateTime(LocalDateTime.now());
        metaTraffic.setCreateUserId(SecurityUtils.getUserId());

        metaTrafficMapper.insertMetaTraffic(metaTraffic);


        // The log is built from the inserted entity, so it carries the generated business id, both
        // timestamps and both user ids, under the 新建 label.
        List<MetaTrafficLog> metaTrafficLogs = coverToLogs(Lists.newArrayList(metaTraffic), "新建");

        metaTrafficLogMapper.qmdAdd(metaTrafficLogs);

        // Returns the numeric id field, not the business id set above.
        return metaTraffic.getId();
    }

    private String genPolicyId() {
        return IDGenerator.generateID(prefix);
    }

    @NotNull
    private List<MetaTrafficLog> coverToLogs(List<MetaTraffic> metaTraffics, String opStatus) {
        List<MetaTrafficLog> adds = new ArrayList<>();
        // One log per entity, in input order; an empty input gives an empty list.
        metaTraffics.forEach(dto -> {
            MetaTrafficLog metaTrafficLog = getMetaTrafficLog(opStatus, dto);
            adds.add(metaTrafficLog);
        });
        return adds;
    }

    @NotNull
    private MetaTrafficLog getMetaTrafficLog(String opStatus, MetaTraffic dto) {
        MetaTrafficLog metaTrafficLog = new MetaTrafficLog();
        // Each log row gets its own hyphen-free UUID, so rows for one configuration are linked by
        // metaTrafficId, not by logId.
        metaTrafficLog.setLogId(IdUtil.simpleUUID());
        metaTrafficLog.setMetaTrafficId(dto.getMetaTrafficId());
        metaTrafficLog.setBlacklistRoute(dto.getBlacklistRoute());
        metaTrafficLog.setWhitelistRoute(dto.getWhitelistRoute());
        metaTrafficLog.setMarket(dto.getMarket());
        metaTrafficLog.setSupplierCode(dto.getSupplierCode());
        metaTrafficLog.setRouteType(dto.getRouteType());
        metaTrafficLog.setOperaStatus(opStatus);
        metaTrafficLog.setStatus(dto.getStatus());
        // Times and user ids come from the entity as given; in updateMetaTraffic the create fields
        // are never set, so those log rows have null create time and creator.
        metaTrafficLog.setCreateTime(dto.getCreateTime());
        metaTrafficLog.setUpdateTime(dto.getUpdateTime());
        metaTrafficLog.setCreateUserId(dto.getCreateUserId());
        metaTrafficLog.setUpdateUserId(dto.getUpdateUserId());
        return metaTrafficLog;
    }

    /*
     * 发送报价消息
     * */
    public void sendQuotationInfo(List<MetaTraffic> metaTrafficList) {
        List<MetaTrafficMq> list = new ArrayList<>(metaTrafficList.size());
        for (MetaTraffic metaTraffic : metaTrafficList) {
            MetaTrafficMq metaTrafficMq = new MetaTrafficMq();
            // A null market or supplier code throws NullPointerException here; "A,B" becomes
            // ["A","B"].
            metaTrafficMq.setMarketList(Arrays.asList(metaTraffic.getMarket().split(",")));
            metaTrafficMq.setSupplierCodeList(Arrays.asList(metaTraffic.getSupplierCode().split(",")));
            metaTrafficMq.setRouteType(RouteTypeEnum.fromValue(metaTraffic.getRouteType()));
            // copyProperties runs after the setters above, so any source property whose name and
            // type match a target property overwrites the value set there.
            BeanUtils.copyProperties(metaTraffic, metaTrafficMq);
            list.add(metaTrafficMq);
        }

        // 发送报价消息
        // 生成GeneralMessage对象
        GeneralMessage message = new GeneralMessage();
        // The whole list is serialised to JSON and gzip-compressed into one message body; an empty
        // input still sends a message holding "[]".
        message.setBizValue(GZIPUtil.compress(JSONObject.toJSONString(list)));

        MQSendResult result = policyProducer.sendMessage(
                "policy",
                "metaTrafficOnOffPolicy",
                message);
        // The send status is only logged; nothing here checks it.
        logger.info("政策: {}, 消息返回状态: {}", "metaTrafficOnOffPolicy", result.getSendStatus());

    }

    /**
     * 获取配置详情
     *
     * @param metaTrafficId id
     * @return 配置参数视图
     */
    public MetaTrafficParam getDetail(String metaTrafficId) {
        // Looks up by business id, not primary key; MyBatis-Plus selectOne throws if more than one
        // row matches.
        MetaTraffic metaTraffic = metaTrafficMapper.selectOne(new LambdaUpdateWrapper<MetaTraffic>().eq(MetaTraffic::getMetaTrafficId, metaTrafficId));
        if (Objects.isNull(metaTraffic)) {
            // An unknown id yields null rather than an exception.
            return null;
        }
        MetaTrafficParam metaTrafficParam = new MetaTrafficParam();
        BeanUtils.copyProperties(metaTraffic, metaTrafficParam);
        metaTrafficParam.setMarketList(Arrays.asList(metaTraffic.getMarket().split(",")));
        metaTrafficParam.setSupplierCodeList(Arrays.asList(metaTraffic.getSupplierCode().split(",")));
        metaTrafficParam.setRouteType(RouteTypeEnum.fromValue(metaTraffic.getRouteType()));

        // History rows are converted the same way as the main record and attached in the order
        // getLogAll returns them.
        List<MetaTrafficLog> logAll = metaTrafficLogMapper.getLogAll(metaTrafficId);
        List<MetaTrafficParam> logInfos = new ArrayList<>();

        for (MetaTrafficLog metaTrafficLog : logAll) {
            MetaTrafficParam log = new MetaTrafficParam();
            BeanUtils.copyProperties(metaTrafficLog, log);
            log.setMarketList(Arrays.asList(metaTrafficLog.getMarket().split(",")));
            log.setSupplierCodeList(Arrays.asList(metaTrafficLog.getSupplierCode().split(",")));
            log.setRouteType(RouteTypeEnum.fromValue(metaTrafficLog.getRouteType()));
            logInfos.add(log);
        }

        metaTrafficParam.setLogInfos(logInfos);
        return metaTrafficParam;
    }

    /*
     * 修改配置
     * */
    public int updateMetaTraffic(MetaTrafficDto metaTrafficDto) {
        // 修改配置
        MetaTraffic metaTraffic = new MetaTraffic();
        // The primary key is set first; CopyMetaTrafficDTO2Entity never touches id, so it survives
        // the copy while the create fields stay unset.
        metaTraffic.setId(metaTrafficDto.getId());
        //对象转换
        CopyMetaTrafficDTO2Entity(metaTrafficDto, metaTraffic);
        metaTraffic.setUpdateTime(LocalDateTime.now());
        metaTraffic.setUpdateUserId(SecurityUtils.getUserId());

        // The log below is written whatever this count is, including zero.
        int updateCount = metaTrafficMapper.updateMetaTraffic(metaTraffic);

        List<MetaTrafficLog> metaTrafficLogs = coverToLogs(Lists.newArrayList(metaTraffic), "修改");

        metaTrafficLogMapper.qmdAdd(metaTrafficLogs);

        return updateCount;
    }

    /*
     * 修改配置在线状态
     * */
    public int updateMetaTrafficOnOff(List<Long> idList, int status) {
        // 激活或失效，记录修改人和修改时间
        List<MetaTraffic> list = new ArrayList<>();
        for (Long id : idList) {
            // Each id costs one update and one select, so N ids make 2N queries; the update sets
            // status, updater and update time on the row with that primary key.
            metaTrafficMapper.update(null, new LambdaUpdateWrapper<MetaTraffic>()
                    .set(MetaTraffic::getStatus, status)
                    .set(MetaTraffic::getUpdateUserId, SecurityUtils.getUserId())
                    .set(MetaTraffic::getUpdateTime, LocalDateTime.now())
                    .eq(MetaTraffic::getId, id));
            // Re-reads the row so the log captures every stored field after the change; for an id
            // with no row, item is null and Spring's copyProperties rejects a null source.
            MetaTraffic item = metaTrafficMapper.selectOne(new LambdaUpdateWrapper<MetaTraffic>().eq(MetaTraffic::getId, id));
            MetaTraffic policy = new MetaTraffic();
            BeanUtils.copyProperties(item, policy);
            list.add(policy);
        }


        List<MetaTrafficLog> logList = coverToLogs(list, "修改状态");

        metaTrafficLogMapper.qmdAdd(logList);

        // Returns how many ids were passed in, not how many rows changed.
        return idList.size();
    }

    /*
     * 删除配置
     * */
    public int deleteMetaTraffic(List<Long> idList) {
        // 删除配置
        int deletedCount = metaTrafficMapper.deleteMetaTraffic(idList);
        // No log rows are written for deletions.
        return deletedCount;
    }

    //POJO转换
    private static void CopyMetaTrafficDTO2Entity(MetaTrafficDto metaTrafficDto, MetaTraffic metaTraffic){
        metaTraffic.setMetaTrafficId(metaTrafficDto.getMetaTrafficId());
        metaTraffic.setBlacklistRoute(metaTrafficDto.getBlacklistRoute());
        metaTraffic.setWhitelistRoute(metaTrafficDto.getWhitelistRoute());
        // ["A","B"] becomes "A,B"; a null list or a null element makes Joiner throw
        // NullPointerException.
        metaTraffic.setMarket(Joiner.on(",").join(metaTrafficDto.getMarketList()));
        metaTraffic.setSupplierCode(Joiner.on(",").join(metaTrafficDto.getSupplierCodeList()));
        // routeType must be non-null; its value, not the enum, is stored.
        metaTraffic.setRouteType(metaTrafficDto.getRouteType().getValue());
        metaTraffic.setStatus(metaTrafficDto.getStatus());


    }

    //POJO转换
    public static void CopyMetaTrafficEntity2DTO(List<MetaTraffic> metaTrafficList, List<MetaTrafficDto> metaTrafficDtoList){
        for (MetaTraffic metaTraffic : metaTrafficList){
            MetaTrafficDto metaTrafficDTO = new MetaTrafficDto();
            metaTrafficDTO.setId(metaTraffic.getId());
            metaTrafficDTO.setMetaTrafficId(metaTraffic.getMetaTrafficId());
            metaTrafficDTO.setBlacklistRoute(metaTraffic.getBlacklistRoute());
            metaTrafficDTO.setWhitelistRoute(metaTraffic.getWhitelistRoute());
            // Splitter keeps empty parts: "" gives [""] and "A,,B" gives ["A","","B"]; a null
            // market throws NullPointerException.
            metaTrafficDTO.setMarketList(Splitter.on(",").splitToList(metaTraffic.getMarket()));
            metaTrafficDTO.setSupplierCodeList(Splitter.on(",").splitToList(metaTraffic.getSupplierCode()));
            // The stored route value is mapped back to the enum for the DTO.
            metaTrafficDTO.setRouteType(RouteTypeEnum.fromValue(metaTraffic.getRouteType()));
            metaTrafficDTO.setStatus(metaTraffic.getStatus());
            metaTrafficDTO.setCreateTime(metaTraffic.getCreateTime());
            metaTrafficDTO.setUpdateTime(metaTraffic.getUpdateTime());
            metaTrafficDTO.setCreateUserId(metaTraffic.getCreateUserId());
            metaTrafficDTO.setUpdateUserId(metaTraffic.getUpdateUserId());

            metaTrafficDtoList.add(metaTrafficDTO);
        }
    }
}
