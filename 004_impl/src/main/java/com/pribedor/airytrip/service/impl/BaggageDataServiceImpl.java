/*
 * Keeps baggage policy rows (BaggageData) in step with a downstream policy cache: admin edits,
 * deletes and bulk resends go to the table, and cache messages go out through PolicyProducer as
 * gzip-compressed JSON envelopes. A scheduled job pulls changed checked and carry-on policies from
 * the provider over Dubbo. processBaggageData and deleteAndSave then sort them by creation time
 * and reconcile them by display number: archived or disabled policies delete the matching rows,
 * enabled ones delete and re-insert them, unknown ones are inserted. Each provider policy fans out
 * into one row per departure × arrival (× transfer) include code. Prices, sizes, date ranges and
 * exclude codes are stored as JSON text. Cache keys join airline, from, optional transfer, to and
 * type with underscores, and delete keys must be built from a row before it is changed or removed.
 */
package com.pribedor.airytrip.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.mq.GeneralMessage;
import com.gloryfares.framework.mq.MQSendResult;
import com.google.gson.Gson;
import com.pribedor.airytrip.baggage.req.BaggageInfo;
import com.pribedor.airytrip.baggage.req.BaggageNoticeReq;
import com.pribedor.airytrip.baggage.req.BaggagePageReq;
import com.pribedor.airytrip.baggage.req.BaggageReq;
import com.pribedor.airytrip.baggage.req.RangeTimeNew;
import com.pribedor.airytrip.baggage.req.TransferDetail;
import com.pribedor.airytrip.baggage.req.TransferInfo;
import com.pribedor.airytrip.baggage.resp.BaggageResp;
import com.pribedor.airytrip.dao.BaggageDataMapper;
import com.pribedor.airytrip.dao.GloryHolidayBaggageDataMapper;
import com.pribedor.airytrip.data.baggage.BaggageData;
import com.pribedor.airytrip.data.baggage.bduan.DepArrInfo;
import com.pribedor.airytrip.data.baggage.bduan.DepArrRestrict;
import com.pribedor.airytrip.data.baggage.bduan.GloryHolidayBaggageData;
import com.pribedor.airytrip.data.baggage.bduan.RangeTime;
import com.pribedor.airytrip.data.baggage.bduan.TimeConstraint;
import com.pribedor.airytrip.enums.BaggageTypeEnum;
import com.pribedor.airytrip.enums.DatasourceEnum;
import com.pribedor.airytrip.enums.MethodOfWeighingEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.service.BaggageDataService;
import com.pribedor.airytrip.service.impl.data.DingMessageSendServiceImpl;
import com.pribedor.airytrip.service.impl.mq.producer.PolicyProducer;
import com.pribedor.airytrip.service.impl.util.GZIPUtil;
import com.pribedor.airytrip.service.impl.util.IDGenerator;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.provider.aggregator.model.ProviderResult;
import com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.BagPolicy;
import com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.BaggagePriceInfo;
import com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.BaggageSize;
import com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.CarryOnBaggageBagPolicy;
import com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.GloryHolidayBaggageNoticeReq;
import com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.GloryHolidayBaggageNoticeResp;
import com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.GloryHolidayCarryOnBaggageNoticeResp;
import com.pribedor.provider.aggregator.service.ancillary.BaggageService;
import com.xxl.job.core.context.XxlJobHelper;
import com.xxl.job.core.handler.annotation.XxlJob;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.util.ObjectUtils;

/**
 * Spring service bean. Extending MyBatis-Plus ServiceImpl supplies the generic update(entity,
 * wrapper) and removeBatchByIds used below, next to the custom queries on baggageDataMapper.
 */
@Service
public class BaggageDataServiceImpl extends ServiceImpl<BaggageDataMapper, BaggageData> implements BaggageDataService {
    private static final Logger log = LoggerFactory.getLogger(BaggageDataServiceImpl.class);

    /**
     * Prefix handed to IDGenerator for the policy ids made in this class, both through genPolicyId
     * and through generateIDSix in getList.
     */
    private static final String prefix = "BAGG";

    /**
     * Carries every outgoing message of this class. All four senders (sendMQMessage,
     * sendDeleteAndSaveMQMessage, sendMQMessageNoId, dealErrorMessage) pass the same two routing
     * arguments, "policy" and "baggagePolicy".
     */
    @Autowired
    private PolicyProducer policyProducer;

    /**
     * Custom queries on the baggage table (save, find, updateBaggageData,
     * selectListByDisplayNumber, selectList1, saveBak, selectDisplayNumber). These sit next to the
     * inherited MyBatis-Plus methods, and both act on the same rows.
     */
    @Autowired
    private BaggageDataMapper baggageDataMapper;

    /**
     * Source table for dealBaggageData, whose rows keep restrictions, dates, prices and sizes as
     * raw JSON text columns that are parsed there.
     */
    @Autowired
    private GloryHolidayBaggageDataMapper gloryHolidayBaggageDataMapper;

    /**
     * Date-only pattern used by dealBaggageData to cut LocalDateTime range bounds down to
     * yyyy-MM-dd strings, dropping the time of day. DateTimeFormatter is immutable, so one
     * instance serves all calls.
     */
    private final DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /**
     * Remote provider service over Dubbo. check=false lets this bean start even when no provider
     * is reachable at startup, so a missing provider shows up only as an exception on the first
     * call. The version must match the one the provider exports.
     */
    @DubboReference(check = false, version = "1.0.0")
    private BaggageService baggageService;

    /**
     * Sends the alert text built in getBaggageData when a scheduled pull fails outside the two
     * handlers.
     */
    @Autowired
    private DingMessageSendServiceImpl messageSendService;

    /**
     * Creates a policy from an admin request. Missing dimensions become -1, the four enum fields
     * are stored as their integer codes, the baggage info list is stored as JSON, and a new policy
     * id is generated. Returns the mapper's row count. No cache message is sent here, so a new row
     * reaches the cache only through collectData or a later update. The data source, way, type and
     * status enums must be non-null, because their getters are called directly.
     */
    @Override
    public int add(BaggageReq baggageReq) {
        BaggageData baggageData = new BaggageData();
        //默认值设置-1
        if (baggageReq.getLongValue() == null) {
            baggageReq.setLongValue(-1);
        }
        if (baggageReq.getWide() == null) {
            baggageReq.setWide(-1);
        }
        if (baggageReq.getHigh() == null) {
            baggageReq.setHigh(-1);
        }

        // Spring copyProperties skips properties whose types are not assignable, so the enum and
        // list fields of the request do not reach the entity this way. They are converted by hand
        // in the lines that follow.
        BeanUtils.copyProperties(baggageReq, baggageData);
        // Set after the copy, so any policy id carried in the request is replaced by a fresh one.
        baggageData.setPolicyId(genPolicyId());
        baggageData.setCreateTime(LocalDateTime.now());
        baggageData.setUpdateTime(LocalDateTime.now());
        // Each enum is stored as its code. pageByCondition and the message builders turn the codes
        // back with the matching fromValue methods, so the codes and those lookups have to stay in
        // agreement.
        baggageData.setDataSources(baggageReq.getDataSources().getStatus());
        baggageData.setWay(baggageReq.getWay().getStatus());
        baggageData.setType(baggageReq.getType().getStatus());
        baggageData.setStatus(baggageReq.getStatus().getValue());
        // Stored as JSON text. pageByCondition, sendMQMessage and sendDeleteAndSaveMQMessage read
        // it back with JSON.parseArray into BaggageInfo lists.
        baggageData.setBaggageInfo(JSON.toJSONString(baggageReq.getBaggageInfo()));

        int i = baggageDataMapper.save(baggageData);
        return i;

    }

    /**
     * Updates an existing policy and tells the cache. The method loads the row, snapshots it to
     * build the old key, overwrites it from the request, stamps the update time and the current
     * user as admin, saves it, then sends one deleteAndSave message with the saved row and the old
     * key. The snapshot has to come before the overwrite, because copyProperties changes the
     * loaded entity in place. A missing id throws UnsupportedOperationException before anything is
     * written.
     */
    @Override
    public int update(BaggageReq baggageReq) {
        BaggageData baggageData = baggageDataMapper.selectById(baggageReq.getId());
        if (ObjectUtils.isEmpty(baggageData)) {
            throw new UnsupportedOperationException("this policy does not exist");
        }
        //生成oldKey
        BaggageData oldBaggage = new BaggageData();
        // The old key is airline_from_to_type without any transfer segment, where type is the
        // string form of BaggageTypeEnum.fromValue. For example airline XX, from AAA, to BBB gives
        // "XX_AAA_BBB_" followed by that enum constant.
        BeanUtils.copyProperties(baggageData, oldBaggage);
        String oldKey = oldBaggage.getAirline() + "_" + oldBaggage.getFrom() + "_" + oldBaggage.getTo() + "_" + BaggageTypeEnum.fromValue(oldBaggage.getType().intValue());

        // Spring copyProperties also copies null values, so any field left null in the request
        // overwrites the stored value with null. Fields whose types differ are skipped and set
        // explicitly below.
        BeanUtils.copyProperties(baggageReq, baggageData);
        baggageData.setDataSources(baggageReq.getDataSources().getStatus());
        baggageData.setWay(baggageReq.getWay().getStatus());
        baggageData.setType(baggageReq.getType().getStatus());
        baggageData.setStatus(baggageReq.getStatus().getValue());
        baggageData.setBaggageInfo(JSON.toJSONString(baggageReq.getBaggageInfo()));

        // The update time and admin are set after the copy, so values sent by the client for these
        // two fields are replaced.
        baggageData.setUpdateTime(LocalDateTime.now());
        baggageData.setAdmin(SecurityUtils.getUserId());

        // The returned count is passed back to the caller unchanged. The cache message below is
        // sent whatever that count is.
        int i = baggageDataMapper.updateBaggageData(baggageData);
        String newKey = baggageData.getAirline() + "_" + baggageData.getFrom() + "_" + baggageData.getTo() + "_" + BaggageTypeEnum.fromValue(baggageData.getType().intValue());
        // Only the pre-update key is sent for deletion. The new entry is described by the row
        // itself, so a change of airline, route or type still clears the entry under the old key.
        // A failed send is logged inside the sender, and the database update stands.
        sendDeleteAndSaveMQMessage(Collections.singletonList(baggageData), Collections.singletonList(oldKey), "deleteAndSave");

        return i;
    }

    /**
     * Pages the mapper's find query through PageHelper and converts each row into a BaggageResp.
     * Stored codes are mapped back to enums and JSON text columns are parsed into lists. The
     * result is the page metadata with the converted list in place of the raw rows.
     */
    @Override
    public PageInfo<BaggageResp> pageByCondition(BaggagePageReq req) {
        // startPage must come immediately before the mapper call. PageHelper binds the paging to
        // the current thread and applies it to the next query only, and that query fills the
        // returned Page with the total and the rows.
        Page<BaggageResp> page = PageHelper.startPage(req.getPageNum(), req.getPageSize());
        List<BaggageData> list = baggageDataMapper.find(req);
        // The mapping runs after the query, so it does not change the page count or total. It only
        // turns each entity into its response form.
        List<BaggageResp> baggageRespList = list.stream().map(item -> {
            BaggageResp baggageResp = new BaggageResp();
            BeanUtils.copyProperties(item, baggageResp);
            // The type, way, status and data source codes go back to enums through their fromValue
            // lookups, the reverse of what add and update store.
            baggageResp.setType(BaggageTypeEnum.fromValue(item.getType()));
            baggageResp.setWay(MethodOfWeighingEnum.fromValue(item.getWay()));
            baggageResp.setStatus(StatusEnum.fromValue(item.getStatus()));
            baggageResp.setDataSources(DatasourceEnum.fromValue(item.getDataSources()));
            // Unlike the optional columns below, baggageInfo is parsed without a blank check, so
            // every row is expected to hold a JSON array there.
            List<BaggageInfo> baggageInfo = JSON.parseArray(item.getBaggageInfo(), BaggageInfo.class);
            baggageResp.setBaggageInfo(baggageInfo);
            // The response's provider name comes from the source column. The provider imports set
            // this column to a fixed provider label.
            baggageResp.setProviderName(item.getSource());


            // Optional JSON columns are parsed only when non-blank. A blank column leaves the
            // response field at its default instead of passing blank text to the parser.
            if (StringUtils.isNotBlank(item.getTravelDate())) {
                baggageResp.setTravelDate(JSON.parseArray(item.getTravelDate(), RangeTimeNew.class));
            }
            if (StringUtils.isNotBlank(item.getSaleDate())) {
                baggageResp.setSaleDate(JSON.parseArray(item.getSaleDate(), RangeTimeNew.class));
            }

            if (StringUtils.isNotBlank(item.getDepExcludeCodes())) {
                baggageResp.setDepExcludeCodes(JSON.parseArray(item.getDepExcludeCodes(), String.class));
            }

            if (StringUtils.isNotBlank(item.getArrExcludeCodes())) {
                baggageResp.setArrExcludeCodes(JSON.parseArray(item.getArrExcludeCodes(), String.class));
            }


            return baggageResp;
        }).collect(Collectors.toList());

        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo pageInfo = new PageInfo(page);
        pageInfo.setList(baggageRespList);

        return pageInfo;
    }

    /**
     * Sets status, admin and update time for each id, one MyBatis-Plus update per id, and then
     * reads the row back. No cache message is sent for a status change. Returns ids.size()
     * whatever number of rows the updates matched.
     */
    @Override
    public int updateOnOff(List<Long> ids, StatusEnum status) {
        for (Long id : ids) {
            //批量修改状态
            String userId = SecurityUtils.getUserId();

            // Passing null as the entity means only the wrapper's set clauses are written, and eq
            // on id limits each update to that one row.
            this.update(null, new LambdaUpdateWrapper<BaggageData>()
                    .set(BaggageData::getStatus, status.getValue())
                    .set(BaggageData::getAdmin, userId)
                    .set(BaggageData::getUpdateTime, LocalDateTime.now())
                    .eq(BaggageData::getId, id));

            BaggageData baggageData = baggageDataMapper.selectById(id);
            String newKey = baggageData.getAirline() + "_" + baggageData.getFrom() + "_" + baggageData.getTo() + "_" + BaggageTypeEnum.fromValue(baggageData.getType().intValue());
            if (status == StatusEnum.ON) {
            }

        }

        return ids.size();
    }

    /**
     * Deletes rows and sends one cache delete per row found. The rows are read before
     * removeBatchByIds, because the route fields needed for the keys are gone once the rows are
     * removed. Returns ids.size(), not the number of rows actually removed.
     */
    @Override
    public int deleteBatch(List<Long> ids) {

        List<BaggageData> baggageDataList = baggageDataMapper.selectByIds(ids);
        //批量删除
        removeBatchByIds(ids);
        for (BaggageData baggageData : baggageDataList) {
            // selectByIds can return fewer rows than there are ids. Ids with no row send no
            // message, and null entries are skipped.
            if (baggageData != null) {
                // The key here is airline_from_to_type with the enum form of the type and no
                // transfer segment, the same shape as in update.
                String s = baggageData.getAirline() + "_" + baggageData.getFrom() + "_" + baggageData.getTo() + "_" + BaggageTypeEnum.fromValue(baggageData.getType().intValue());
                // A delete message carries only the key, in the newKey slot. The row is null,
                // which sendMQMessage accepts because it never reads the row for "delete".
                sendMQMessage(null, "delete", null, s);
            }
        }

        return ids.size();
    }

    private static Map.Entry<String, String> getRandomUser() {
        Map<String, String> userMap = new HashMap<>();
        Random random = new Random();
        userMap.put("1", "Jordan");
        // 创建一个列表，用于存储 Map 的键值对
        List<Map.Entry<String, String>> entryList = new ArrayList<>(userMap.entrySet());

        // 生成随机索引
        int randomIndex = random.nextInt(entryList.size());
        // 获取随机键值对
        return entryList.get(randomIndex);

    }

    /**
     * 生成policyId
     *
     * @return 返回生成的id
     */
    private String genPolicyId() {
        return IDGenerator.generateID(prefix);
    }

    /**
     * 发送mq
     */
    private void sendMQMessage(BaggageData baggageData, String operationType, String oldKey, String newKey) {
        // Builds a JSON envelope with operationType, oldKey, newKey and baggageReq, compresses its
        // text with GZIPUtil and sends that as the message body. For "delete" the baggageReq is an
        // empty request and baggageData may be null. For any other type the row is turned back
        // into a request with enums and parsed lists. Every exception, including a failed send, is
        // logged and swallowed, so callers carry on and their database changes stand.
        try {
            // 发送消息

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("operationType", operationType);
            jsonObject.put("oldKey", oldKey);
            jsonObject.put("newKey", newKey);
            BaggageReq baggageReq = new BaggageReq();
            // Every operation other than exactly "delete" needs a non-null row, because the row's
            // fields are read here.
            if (!"delete".equals(operationType)) {
                BeanUtils.copyProperties(baggageData, baggageReq);
                // The stored codes become enums again, so the message has the same shape as an
                // admin request, with the enum fields and the parsed baggage info list.
                baggageReq.setWay(MethodOfWeighingEnum.fromValue(baggageData.getWay()));
                baggageReq.setDataSources(DatasourceEnum.fromValue(baggageData.getDataSources()));
                baggageReq.setType(BaggageTypeEnum.fromValue(baggageData.getType()));
                baggageReq.setBaggageInfo(JSON.parseArray(baggageData.getBaggageInfo(), BaggageInfo.class));
                // Blank optional columns stay unset rather than being parsed, the same rule
                // pageByCondition uses, so they travel as absent fields.
                String saleDate = baggageData.getSaleDate();
                if (StringUtils.isNotBlank(saleDate)) {
                    baggageReq.setSaleDate(JSON.parseArray(saleDate, RangeTimeNew.class));
                }
                String travelDate = baggageData.getTravelDate();
                if (StringUtils.isNotBlank(travelDate)) {
                    baggageReq.setTravelDate(JSON.parseArray(travelDate, RangeTimeNew.class));
                }
                String depExcludeCodes = baggageData.getDepExcludeCodes();
                if (StringUtils.isNotBlank(depExcludeCodes)) {
                    baggageReq.setDepExcludeCodes(JSON.parseArray(depExcludeCodes, String.class));
                }
                String arrExcludeCodes = baggageData.getArrExcludeCodes();
                if (StringUtils.isNotBlank(arrExcludeCodes)) {
                    baggageReq.setArrExcludeCodes(JSON.parseArray(arrExcludeCodes, String.class));
                }
                jsonObject.put("baggageReq", baggageReq);
            } else {
                jsonObject.put("baggageReq", baggageReq);
            }


            // The body is the compressed form of the envelope's JSON text, not the JSON itself.
            // sendMQMessageNoId and dealErrorMessage are the senders that set a body without
            // compressing it here.
            String compress = GZIPUtil.compress(JSON.toJSONString(jsonObject));
            GeneralMessage message = new GeneralMessage();
            message.setBizValue(compress);
            // Synchronous send. The result's message id and status are only logged, and a failure
            // here jumps to the catch below.
            MQSendResult mqSendResult = policyProducer.sendMessage("policy", "baggagePolicy", message);
            // The log branches because baggageData is null on delete and cannot supply an id.
            if (!"delete".equals(operationType)) {

                log.info("发送BaggageData消息成功，id:{},msgId:{},status:{}", baggageData.getId(), mqSendResult.getMsgId(), mqSendResult.getSendStatus());
            } else {
                log.info("发送BaggageData消息成功，msgId:{},status:{}", mqSendResult.getMsgId(), mqSendResult.getSendStatus());

            }
        } catch (Exception e) {
            // The failure is only logged. The caller gets no signal, so the table and the cache
            // can differ until a later collectData resend.
            log.error("发送BaggageData消息出现失败，原因:", e);
        }
    }

    /**
     * Sends one compressed message whose envelope holds operationType, the keys to delete and the
     * rows to save, each row converted to a request as in sendMQMessage. The stale keys and their
     * replacements therefore travel together instead of as separate deletes and adds. If
     * baggageDataList is null the loop throws, and the catch logs it, so no message goes out.
     */
    private void sendDeleteAndSaveMQMessage(List<BaggageData> baggageDataList, List<String> deleteKeys, String operationType) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Keys are sent as given, so callers must build them from the rows before those rows
            // were changed or deleted.
            jsonObject.put("deleteKeys", deleteKeys);
            jsonObject.put("operationType", operationType);
            List<BaggageReq> baggageReqList = new ArrayList<>();
            for (BaggageData baggageData : baggageDataList){
                BaggageReq baggageReq = new BaggageReq();
                // Same conversion as sendMQMessage: matching properties are copied, then the enum
                // fields and the JSON columns are converted.
                BeanUtils.copyProperties(baggageData, baggageReq);
                baggageReq.setWay(MethodOfWeighingEnum.fromValue(baggageData.getWay()));
                baggageReq.setDataSources(DatasourceEnum.fromValue(baggageData.getDataSources()));
                baggageReq.setType(BaggageTypeEnum.fromValue(baggageData.getType()));
                baggageReq.setBaggageInfo(JSON.parseArray(baggageData.getBaggageInfo(), BaggageInfo.class));
                String saleDate = baggageData.getSaleDate();
                if (StringUtils.isNotBlank(saleDate)) {
                    baggageReq.setSaleDate(JSON.parseArray(saleDate, RangeTimeNew.class));
                }
                String travelDate = baggageData.getTravelDate();
                if (StringUtils.isNotBlank(travelDate)) {
                    baggageReq.setTravelDate(JSON.parseArray(travelDate, RangeTimeNew.class));
                }
                String depExcludeCodes = baggageData.getDepExcludeCodes();
                if (StringUtils.isNotBlank(depExcludeCodes)) {
                    baggageReq.setDepExcludeCodes(JSON.parseArray(depExcludeCodes, String.class));
                }
                String arrExcludeCodes = baggageData.getArrExcludeCodes();
                if (StringUtils.isNotBlank(arrExcludeCodes)) {
                    baggageReq.setArrExcludeCodes(JSON.parseArray(arrExcludeCodes, String.class));
                }
                baggageReqList.add(baggageReq);
            }
            // An empty row list is still sent, so the message then carries only deletions.
            jsonObject.put("baggageReqList", baggageReqList);
            String compress = GZIPUtil.compress(JSON.toJSONString(jsonObject));
            GeneralMessage message = new GeneralMessage();
            message.setBizValue(compress);
            MQSendResult mqSendResult = policyProducer.sendMessage("policy", "baggagePolicy", message);
            // One message per call, however many keys and rows it holds.
            log.info("sendDeleteAndSaveMQMessage方法,发送BaggageData消息成功,msgId:{},status:{}", mqSendResult.getMsgId(), mqSendResult.getSendStatus());
        } catch (Exception e) {
            log.error("sendDeleteAndSaveMQMessage方法,发送BaggageData消息出现失败,e:", e);
        }
    }


    /**
     * Sends an envelope with a single key whose body is the JSONObject itself, not compressed
     * text, and counts each send that does not throw in the caller's AtomicInteger. Only the
     * baggage info list is parsed. Sale and travel dates and the exclude codes pass through as the
     * copied properties allow.
     */
    private void sendMQMessageNoId(BaggageData baggageData, String operationType, String key, AtomicInteger id) {
        try {
            // 发送消息
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("operationType", operationType);
            jsonObject.put("key", key);

            BaggageReq baggageReq = new BaggageReq();
            if (!"delete".equals(operationType)) {
                BeanUtils.copyProperties(baggageData, baggageReq);
                //setEnum
                baggageReq.setWay(MethodOfWeighingEnum.fromValue(baggageData.getWay()));
                baggageReq.setDataSources(DatasourceEnum.fromValue(baggageData.getDataSources()));
                baggageReq.setType(BaggageTypeEnum.fromValue(baggageData.getType()));
                //List Enum
                baggageReq.setBaggageInfo(JSON.parseArray(baggageData.getBaggageInfo(), BaggageInfo.class));

                jsonObject.put("baggageReq", baggageReq);
            } else {
                jsonObject.put("baggageReq", baggageReq);
            }
            GeneralMessage message = new GeneralMessage();
            message.setBizValue(jsonObject);
            MQSendResult mqSendResult = policyProducer.sendMessage("policy", "baggagePolicy", message);
            log.info("发送BaggageData消息成功，id:{},msgId:{},status={}", baggageData.getId(), mqSendResult.getMsgId(), mqSendResult.getSendStatus());
            // Incremented only after the send and the log line return without throwing, so the
            // counter counts completed sends, not attempts.
            id.incrementAndGet();
        } catch (Exception e) {
            log.warn("发送BaggageData消息出现失败，原因:{}", e);

        }

    }

    /**
     * Reads the rows from selectList1 and splits the comma-separated from and to fields. It writes
     * one copy per from × to pair through saveBak, each copy with its own id from generateIDSix,
     * the current times and admin "admin". For example, from "AAA,BBB" and to "CCC" give two rows,
     * AAA→CCC and BBB→CCC. Returns 0 whatever number of rows it writes.
     */
    @Override
    public int getList() {
        List<BaggageData> baggageDatas = baggageDataMapper.selectList1();
        List<BaggageData> dataArrayList = new ArrayList<>();
        for (BaggageData baggageData : baggageDatas) {
            // split(",") on a value without a comma returns the whole value, so a single-airport
            // row is copied once. Both from and to must be non-null.
            String[] fromArray = baggageData.getFrom().split(",");
            String[] toArray = baggageData.getTo().split(",");
            for (String from : fromArray) {
                for (String to : toArray) {
                    BaggageData newBaggageData = new BaggageData();
                    // Each copy starts from all properties of the source row, and then the id,
                    // times, route and admin are replaced.
                    BeanUtils.copyProperties(baggageData, newBaggageData);
                    newBaggageData.setPolicyId(IDGenerator.generateIDSix(prefix));
                    newBaggageData.setCreateTime(LocalDateTime.now());
                    newBaggageData.setUpdateTime(LocalDateTime.now());
                    newBaggageData.setFrom(from);
                    newBaggageData.setTo(to);
                    newBaggageData.setAdmin("admin");
                    // A non-blank transfer is read as TransferInfo JSON with Jackson and replaced
                    // by its include entries' origin codes joined with commas. For example, two
                    // entries with origin codes CCC and DDD give "CCC,DDD". If parsing fails the
                    // stack trace is printed, and the copied JSON text stays in the new row.
                    String transfer = baggageData.getTransfer();
                    if (StringUtils.isNotBlank(transfer)) {
                        try {
                            ObjectMapper objectMapper = new ObjectMapper();
                            TransferInfo transferInfo = objectMapper.readValue(transfer, TransferInfo.class);
                            List<TransferDetail> includecodes = transferInfo.getIncludecodes();
                            String transferValue = includecodes.stream().map(TransferDetail::getOrigincode).collect(Collectors.joining(","));
                            newBaggageData.setTransfer(transferValue);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


                    dataArrayList.add(newBaggageData);
                }
            }

        }
        //插入到表中
        baggageDataMapper.saveBak(dataArrayList);

        // The return value carries no count; the number of rows written is not reported.
        return 0;

    }

    /**
     * Resends "add" messages for the given rows, or for every row from selectList1 when the list
     * is null or empty. Rows are first deduplicated by getKey, so only one message goes out per
     * key. Sends pause for 100 ms after every 500 messages. An interrupt restores the thread's
     * flag and stops the loop early. Returns 0; the number sent appears only in the log.
     */
    @Override
    public int collectData(List<Long> idList) {
        long startTime = System.currentTimeMillis();
        List<BaggageData> baggageDatas;
        if (!CollectionUtils.isEmpty(idList)) {
            baggageDatas = baggageDataMapper.selectByIds(idList);
        } else {
            //查询所有
            baggageDatas = baggageDataMapper.selectList1();
        }
        log.info("baggageDatas size:{}", baggageDatas.size());

        // The merge function (existing, replacement) -> replacement keeps the row that comes later
        // in query order for each key. toMap builds a HashMap, so the send order below does not
        // follow the query order.
        Map<String, BaggageData> dataMap = baggageDatas.stream()
                .collect(Collectors.toMap(this::getKey, item -> item, (existing, replacement) -> replacement));
        log.info("dataMap size:{}", dataMap.size());
        List<BaggageData> newBaggageDataList = new ArrayList<>(dataMap.values());
        log.info("newBaggageDataList size:{}", newBaggageDataList.size());


        // Counts calls made. sendMQMessage swallows failures, so this counts attempts, not
        // confirmed sends.
        AtomicInteger id = new AtomicInteger(0);
        int batchSize = 500;
        int sleepTime = 100;
        for (int i = 0; i < newBaggageDataList.size(); i++) {
            BaggageData baggageData = newBaggageDataList.get(i);
            sendMQMessage(baggageData, "add", null, null);
            id.incrementAndGet();
            // 每 batchSize 次调用后，线程沉睡 sleepTime 毫秒
            if ((i + 1) % batchSize == 0) {
                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    // The flag is set again before leaving, so code higher up can still see the
                    // interrupt. The remaining rows are not sent.
                    Thread.currentThread().interrupt();
                    break;
                }
            }

        }

        //计算整体时间
        long endTime = System.currentTimeMillis();
        log.info("baggageDataMQ id:{}", id);
        log.info("baggageDataMQ cost time:{}", (endTime - startTime));
        return 0;
    }

    /**
     * Groups rows by getKey, keeps keys counted more than once and logs every row under such a
     * key. A key shared by three rows logs all three, so the logged total counts rows, not keys.
     * Nothing is changed or returned.
     */
    public void findDuplicates(List<BaggageData> baggageDatas) {

        Map<String, Long> keyCounts = baggageDatas.stream()
                .collect(Collectors.groupingBy(this::getKey, Collectors.counting()));

        Set<String> duplicateKeys = keyCounts.entrySet().stream()
                .filter(entry -> entry.getValue() > 1)
                .map(Map.Entry::getKey)
                .collect(Collectors.toSet());

        // getKey is computed again for each row, so the key format must not depend on anything
        // that changes between the two passes.
        List<BaggageData> duplicates = baggageDatas.stream()
                .filter(baggageData -> duplicateKeys.contains(getKey(baggageData)))
                .collect(Collectors.toList());

        log.info("Found {} duplicate baggage data entries", duplicates.size());

        duplicates.forEach(baggageData -> log.info("Duplicate: {}", baggageData));
    }

    /**
     * Key used for deduplication: airline_from_transfer_to_type when transfer is non-blank,
     * otherwise airline_from_to_type. Type appears here as the stored integer, and String.format
     * writes null fields as "null". For example, airline XX, from AAA, to BBB, type 1 with no
     * transfer gives "XX_AAA_BBB_1".
     */
    private String getKey(BaggageData baggageData) {
        if (StringUtils.isNotBlank(baggageData.getTransfer())) {
            return String.format("%s_%s_%s_%s_%s", baggageData.getAirline(), baggageData.getFrom(), baggageData.getTransfer(), baggageData.getTo(), baggageData.getType());
        } else {
            return String.format("%s_%s_%s_%s", baggageData.getAirline(), baggageData.getFrom(), baggageData.getTo(), baggageData.getType());
        }

    }

    /**
     * Bulk import from the raw provider table. Each stored policy's JSON columns are parsed and
     * expanded into checked-baggage rows with status 1 and data source NET_WORK. All rows are
     * built first and then saved one by one inside a single transaction, and no cache messages are
     * sent. The body throws only unchecked exceptions, so the logged rethrow triggers Spring's
     * default rollback of every insert. Returns 1 on success.
     */
    @Override
    @Transactional
    public Integer dealBaggageData() {
        try {
            // An empty wrapper selects every row of the source table. There is no filter on the
            // archived, enabled or status columns.
            List<GloryHolidayBaggageData> selectList = gloryHolidayBaggageDataMapper.selectList(new LambdaQueryWrapper<GloryHolidayBaggageData>());
            List<BaggageData> dataArrayList = new ArrayList<>();
            for (GloryHolidayBaggageData gloryHolidayBaggageData : selectList) {
                String bId = gloryHolidayBaggageData.getBId();
                //是否删除
                gloryHolidayBaggageData.getArchived();
                //到达限制在数据库中是json格式 需要转换为DepArrRestrict格式
                String arrRestrict = gloryHolidayBaggageData.getArrRestrict();
                // The arrival, departure and transfer restrict columns are parsed with fastjson
                // and then read without null checks. Each column must hold an object with its
                // include and exclude code lists.
                DepArrRestrict arrRestricts = JSON.parseObject(arrRestrict, DepArrRestrict.class);
                String cabin = gloryHolidayBaggageData.getCabin();
                String carrier = gloryHolidayBaggageData.getCarrier();
                //创建人
                gloryHolidayBaggageData.getCreator();
                //创建时间
                gloryHolidayBaggageData.getCreatedAt();
                //是否启用
                gloryHolidayBaggageData.getEnabled();
                // The display number is copied onto every generated row, and processBaggageData
                // and deleteAndSave later use it to find the whole group.
                String displayNumber = gloryHolidayBaggageData.getDisplayNumber();
                //标准重量
                gloryHolidayBaggageData.getStandardWeight();
                //来源
                gloryHolidayBaggageData.getSource();
                //销售类型
                gloryHolidayBaggageData.getSaleType();
                //件/重量 WEIGHT, PIECE
                String unit = gloryHolidayBaggageData.getUnit();
                // PIECE and WEIGHT map to the weighing codes. Any other unit leaves way null on
                // the generated rows.
                Integer way = null;
                if ("PIECE".equals(unit)) {
                    way = MethodOfWeighingEnum.PIECE.getStatus();
                } else if ("WEIGHT".equals(unit)) {
                    way = MethodOfWeighingEnum.WEIGHTING.getStatus();
                }
                //当地币种
                String originCurrency = gloryHolidayBaggageData.getOriginCurrency();

                gloryHolidayBaggageData.getRemark();

                gloryHolidayBaggageData.getUnApplyStandard();
                /**
                 * 策略状态
                 */
                gloryHolidayBaggageData.getStatus();
                //出发国家 机场限制 格式DepArrRestrict

                String depRestrict = gloryHolidayBaggageData.getDepRestrict();
                DepArrRestrict depRestricts = JSON.parseObject(depRestrict, DepArrRestrict.class);
                //中转国家 机场限制 格式DepArrRestrict

                String transRestrict = gloryHolidayBaggageData.getTransRestrict();
                DepArrRestrict transRestricts = JSON.parseObject(transRestrict, DepArrRestrict.class);
                //出行时间
                String travelDate = gloryHolidayBaggageData.getTravelDate();
                // Gson parses the two date constraints, while fastjson parses the other columns.
                // The range bounds come back as LocalDateTime and are cut to dates further down.
                Gson gson = new Gson();
                TimeConstraint travelDateData = gson.fromJson(travelDate, TimeConstraint.class);

                //销售时间
                String saleDate = gloryHolidayBaggageData.getSaleDate();
                TimeConstraint saleDateData = gson.fromJson(saleDate, TimeConstraint.class);


                String prices = gloryHolidayBaggageData.getPrices();
                // The price list is read once and copied into every row generated from this source
                // row.
                List<BaggagePriceInfo> pricesList = JSONArray.parseArray(prices, BaggagePriceInfo.class);

                //行李的尺寸 非必传
                String baggageSize = gloryHolidayBaggageData.getBaggageSize();
                // When the column is blank, an empty BaggageSize is used instead, and any null
                // dimension is stored as -1 below.
                BaggageSize baggageSizeData = new BaggageSize();
                if (StringUtils.isNotBlank(baggageSize)) {
                    baggageSizeData = JSON.parseObject(baggageSize, BaggageSize.class);
                }

                // Exclude codes are flattened to plain code strings once per source row and shared
                // by every row generated from it.
                List<DepArrInfo> depExcludeCodes = depRestricts.getExcludeCodes();
                List<String> depExcludeList = new ArrayList<>();
                for (DepArrInfo depExcludeCode : depExcludeCodes) {
                    depExcludeList.add(depExcludeCode.getCode());
                }
                List<DepArrInfo> arrExcludeCodes = arrRestricts.getExcludeCodes();
                List<String> arrExcludeList = new ArrayList<>();
                for (DepArrInfo arrExcludeCode : arrExcludeCodes) {
                    arrExcludeList.add(arrExcludeCode.getCode());
                }

                List<DepArrInfo> depIncludeCodes = depRestricts.getIncludeCodes();
                List<DepArrInfo> arrIncludeCodes = arrRestricts.getIncludeCodes();
                List<DepArrInfo> transIncludeCodes = transRestricts.getIncludeCodes();
                // Fan-out example: 2 departure and 3 arrival include codes with no transfer codes
                // give 6 rows. Adding 2 transfer codes gives 12, each carrying one transfer code.
                // Empty departure or arrival lists give no rows.
                for (DepArrInfo depIncludeCode : depIncludeCodes) {
                    for (DepArrInfo arrIncludeCode : arrIncludeCodes) {
                        if (!CollectionUtils.isEmpty(transIncludeCodes)) {
                            for (DepArrInfo transIncludeCode : transIncludeCodes) {
                                BaggageData baggageData = new BaggageData();
                                // Every generated row gets its own policy id, even though all of
                                // them share the source row's bId and display number.
                                baggageData.setPolicyId(this.genPolicyId());
                                //状态 上架
                                baggageData.setStatus(1);
                                //航司
                                baggageData.setAirline(carrier);
                                //出发地
                                baggageData.setFrom(depIncludeCode.getCode());
                                //到达地
                                baggageData.setTo(arrIncludeCode.getCode());
                                //经停地
                                baggageData.setTransfer(transIncludeCode.getCode());
                                //交运行李
                                baggageData.setType(BaggageTypeEnum.Checked_baggage.getStatus());
                                //网络数据
                                baggageData.setDataSources(DatasourceEnum.NET_WORK.getStatus());
                                baggageData.setWay(way);
                                baggageData.setCurrency(originCurrency);
                                List<BaggageInfo> baggageInfos = new ArrayList<>();
                                // The weight cast truncates toward zero, so 23.9 is stored as 23,
                                // and primaryPrice becomes the presale price.
                                for (BaggagePriceInfo baggagePriceInfo : pricesList) {
                                    BaggageInfo baggageInfo = new BaggageInfo();
                                    //件数
                                    baggageInfo.setPiece(baggagePriceInfo.getPiece());
                                    //重量
                                    baggageInfo.setWeight((int) (baggagePriceInfo.getWeight()));
                                    //价格
                                    baggageInfo.setPreSaleBaggagePrice(BigDecimal.valueOf(baggagePriceInfo.getPrimaryPrice()));
                                    baggageInfos.add(baggageInfo);
                                }
                                baggageData.setBaggageInfo(JSON.toJSONString(baggageInfos));
                                //尺寸
                                baggageData.setLongValue(baggageSizeData.getLength() == null ? -1 : baggageSizeData.getLength().intValue());
                                baggageData.setWide(baggageSizeData.getWidth() == null ? -1 : baggageSizeData.getWidth().intValue());
                                baggageData.setHigh(baggageSizeData.getHeight() == null ? -1 : baggageSizeData.getHeight().intValue());
                                baggageData.setCreateTime(LocalDateTime.now());
                                baggageData.setUpdateTime(LocalDateTime.now());
                                baggageData.setAdmin("admin");
                                baggageData.setSource("GloryHoliday");
                                baggageData.setBId(bId);
                                baggageData.setDisplayNumber(displayNumber);

                                //销售时间
                                List<RangeTime> includeDates = saleDateData.getIncludeDates();
                                if (!CollectionUtils.isEmpty(includeDates)) {
                                    List<RangeTimeNew> saleDateList = new ArrayList<>();
                                    for (RangeTime includeDate : includeDates) {
                                        LocalDateTime beginDate = includeDate.getBeginDate();
                                        LocalDateTime endDate = includeDate.getEndDate();
                                        // Both bounds must be non-null, and formatting keeps only
                                        // the date part of each LocalDateTime.
                                        String beginDateStr = beginDate.format(formatter);
                                        String endDateStr = endDate.format(formatter);

                                        RangeTimeNew rangeTimeNew = new RangeTimeNew();
                                        rangeTimeNew.setBegin(beginDateStr);
                                        rangeTimeNew.setEnd(endDateStr);
                                        saleDateList.add(rangeTimeNew);
                                    }
                                    baggageData.setSaleDate(JSON.toJSONString(saleDateList));

                                }
                                //出行时间
                                List<RangeTime> travelDateIncludeDates = travelDateData.getIncludeDates();
                                if (!CollectionUtils.isEmpty(travelDateIncludeDates)) {
                                    List<RangeTimeNew> travelDateList = new ArrayList<>();
                                    for (RangeTime includeDate : travelDateIncludeDates) {
                                        LocalDateTime beginDate = includeDate.getBeginDate();
                                        LocalDateTime endDate = includeDate.getEndDate();
                                        String beginDateStr = beginDate.format(formatter);
                                        String endDateStr = endDate.format(formatter);
                                        RangeTimeNew rangeTimeNew = new RangeTimeNew();
                                        rangeTimeNew.setBegin(beginDateStr);
                                        rangeTimeNew.setEnd(endDateStr);
                                        travelDateList.add(rangeTimeNew);
                                    }
                                    baggageData.setTravelDate(JSON.toJSONString(travelDateList));
                                }

                                //出发地排除
                                if (!CollectionUtils.isEmpty(depExcludeList)) {
                                    baggageData.setDepExcludeCodes(JSON.toJSONString(depExcludeList));
                                }
                                if (!CollectionUtils.isEmpty(arrExcludeList)) {
                                    //到达地排除
                                    baggageData.setArrExcludeCodes(JSON.toJSONString(arrExcludeList));
                                }

                                baggageData.setCabin(cabin);
                                dataArrayList.add(baggageData);

                            }
                        } else {
                            // Without transfer include codes, one row is built per departure ×
                            // arrival pair with the same mapping as above and the transfer left
                            // unset.
                            BaggageData baggageData = new BaggageData();
                            baggageData.setPolicyId(this.genPolicyId());
                            //状态 上架
                            baggageData.setStatus(1);
                            //航司
                            baggageData.setAirline(carrier);
                            //出发地
                            baggageData.setFrom(depIncludeCode.getCode());
                            //到达地
                            baggageData.setTo(arrIncludeCode.getCode());
                            //交运行李
                            baggageData.setType(BaggageTypeEnum.Checked_baggage.getStatus());
                            //网络数据
                            baggageData.setDataSources(DatasourceEnum.NET_WORK.getStatus());
                            baggageData.setWay(way);
                            baggageData.setCurrency(originCurrency);
                            List<BaggageInfo> baggageInfos = new ArrayList<>();
                            for (BaggagePriceInfo baggagePriceInfo : pricesList) {
                                BaggageInfo baggageInfo = new BaggageInfo();
                                //件数
                                baggageInfo.setPiece(baggagePriceInfo.getPiece());
                                //重量
                                baggageInfo.setWeight((int) (baggagePriceInfo.getWeight()));
                                //价格
                                baggageInfo.setPreSaleBaggagePrice(BigDecimal.valueOf(baggagePriceInfo.getPrimaryPrice()));
                                baggageInfos.add(baggageInfo);
                            }
                            baggageData.setBaggageInfo(JSON.toJSONString(baggageInfos));
                            //尺寸
                            baggageData.setLongValue(baggageSizeData.getLength() == null ? -1 : baggageSizeData.getLength().intValue());
                            baggageData.setWide(baggageSizeData.getWidth() == null ? -1 : baggageSizeData.getWidth().intValue());
                            baggageData.setHigh(baggageSizeData.getHeight() == null ? -1 : baggageSizeData.getHeight().intValue());
                            baggageData.setCreateTime(LocalDateTime.now());
                            baggageData.setUpdateTime(LocalDateTime.now());
                            baggageData.setAdmin("admin");
                            baggageData.setSource("GloryHoliday");
                            baggageData.setBId(bId);
                            baggageData.setDisplayNumber(displayNumber);

                            //销售时间
                            List<RangeTime> includeDates = saleDateData.getIncludeDates();
                            if (!CollectionUtils.isEmpty(includeDates)) {
                                List<RangeTimeNew> saleDateList = new ArrayList<>();
                                for (RangeTime includeDate : includeDates) {
                                    LocalDateTime beginDate = includeDate.getBeginDate();
                                    LocalDateTime endDate = includeDate.getEndDate();
                                    String beginDateStr = beginDate.format(formatter);
                                    String endDateStr = endDate.format(formatter);
                                    RangeTimeNew rangeTimeNew = new RangeTimeNew();
                                    rangeTimeNew.setBegin(beginDateStr);
                                    rangeTimeNew.setEnd(endDateStr);
                                    saleDateList.add(rangeTimeNew);

                                }
                                baggageData.setSaleDate(JSON.toJSONString(saleDateList));

                            }
                            //出行时间
                            List<RangeTime> travelDateIncludeDates = travelDateData.getIncludeDates();
                            if (!CollectionUtils.isEmpty(travelDateIncludeDates)) {
                                List<RangeTimeNew> travelDateList = new ArrayList<>();
                                for (RangeTime includeDate : travelDateIncludeDates) {
                                    LocalDateTime beginDate = includeDate.getBeginDate();
                                    LocalDateTime endDate = includeDate.getEndDate();
                                    String beginDateStr = beginDate.format(formatter);
                                    String endDateStr = endDate.format(formatter);
                                    RangeTimeNew rangeTimeNew = new RangeTimeNew();
                                    rangeTimeNew.setBegin(beginDateStr);
                                    rangeTimeNew.setEnd(endDateStr);
                                    travelDateList.add(rangeTimeNew);
                                }
                                baggageData.setTravelDate(JSON.toJSONString(travelDateList));
                            }

                            //出发地排除
                            if (!CollectionUtils.isEmpty(depExcludeList)) {
                                baggageData.setDepExcludeCodes(JSON.toJSONString(depExcludeList));
                            }
                            if (!CollectionUtils.isEmpty(arrExcludeList)) {
                                //到达地排除
                                baggageData.setArrExcludeCodes(JSON.toJSONString(arrExcludeList));
                            }

                            baggageData.setCabin(cabin);
                            dataArrayList.add(baggageData);
                        }
                    }
                }
            }

            // Inserts start only after the whole list is built, so a parse error in any source row
            // stops the run before anything is saved.
            for (BaggageData baggageData : dataArrayList) {
                baggageDataMapper.save(baggageData);
            }
        } catch (Exception e) {
            log.error("Error while dealing with baggage data", e);
            throw e;

        }
        return 1;
    }

    /**
     * 1.调用B端的接口
     * 2.获取 托运行李 和 随身行李的数据
     */
    @Override
    @XxlJob(value = "gloryHolidayBaggageNoticeJob")
    public int getBaggageData(BaggageNoticeReq baggageNoticeReq) {
        // Scheduled job entry. The request must be non-null, since it is read before the try
        // block.
        // The XXL executor passes null for a handler's parameters; the job's parameter (JSON) is the request then.
        if (baggageNoticeReq == null) {
            // A blank job parameter becomes "{}", which gives a request with every field null.
            // That selects the default time window and both baggage kinds.
            baggageNoticeReq = JSON.parseObject(StringUtils.defaultIfBlank(XxlJobHelper.getJobParam(), "{}"), BaggageNoticeReq.class);
        }
        log.info("getBaggageData baggageNoticeReq:{}", JSON.toJSONString(baggageNoticeReq));

        // With neither date given, the window is the last 4 hours 30 minutes up to now. For
        // example, a run at 10:00:00 asks for 05:30:00 to 10:00:00. If either date is given, both
        // are passed through as they are, so one of them may be null.
        String startDate = baggageNoticeReq.getStartDate();
        String endDate = baggageNoticeReq.getEndDate();
        Integer carryOnBaggageEnabled = baggageNoticeReq.getCarryOnBaggageEnabled();
        Integer checkedBaggageEnabled = baggageNoticeReq.getCheckedBaggageEnabled();
        String nowString = null;
        String now12BeforeString = null;
        try {
            GloryHolidayBaggageNoticeReq gloryHolidayBaggageNoticeReq = new GloryHolidayBaggageNoticeReq();
            if (StringUtils.isBlank(startDate) && StringUtils.isBlank(endDate)) {
                LocalDateTime now = LocalDateTime.now();
                LocalDateTime now12Before = now.minusHours(4).minusMinutes(30);
                // Both bounds are formatted as yyyy-MM-dd HH:mm:ss. The same string form is
                // expected when the dates come in the request instead.
                nowString = now.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                now12BeforeString = now12Before.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));

            } else {
                nowString = endDate;
                now12BeforeString = startDate;
            }

            gloryHolidayBaggageNoticeReq.setStartTime(now12BeforeString);
            gloryHolidayBaggageNoticeReq.setEndTime(nowString);
            log.info("getBaggageData方法,gloryHolidayBaggageNoticeReq:{}",JSON.toJSONString(gloryHolidayBaggageNoticeReq));
            // A null flag means enabled. Only the value 1 runs a branch, so 0 or any other value
            // skips it.
            if (null == carryOnBaggageEnabled) {
                carryOnBaggageEnabled = 1;
            }
            if (null == checkedBaggageEnabled) {
                checkedBaggageEnabled = 1;
            }
            // Checked baggage runs before carry-on. Each handler catches its own exceptions, so a
            // failure in one does not stop the other.
            if (1 == checkedBaggageEnabled) {
                handleGloryHolidayBaggageNotice(gloryHolidayBaggageNoticeReq);

            }
            if (1 == carryOnBaggageEnabled) {
                handleCarryOnBaggageDataNotice(gloryHolidayBaggageNoticeReq);
            }

            return 0;
        } catch (Exception e) {
            log.error("getBaggageData方法异常:", e);
            //发送钉钉提醒
            String text = "[从B端获取行李后入库失败] startTime:" + now12BeforeString + "endTime:" + nowString;
            messageSendService.sendBaggageInsertMessageText(text);
            return 0;

        }
    }


    /**
     * 处理托运行李
     */
    public void handleGloryHolidayBaggageNotice(GloryHolidayBaggageNoticeReq request) {
        // Calls the provider's checked-baggage notice for the window and passes a successful
        // result to processBaggageData as "checkedBaggage". An unsuccessful result is dropped
        // after its response is logged, and exceptions are logged, not rethrown.
        try {
            log.info("handleGloryHolidayBaggageNotice 请求: {}", JSON.toJSONString(request));

            ProviderResult<GloryHolidayBaggageNoticeResp> result = baggageService.gloryHolidayBaggageNotice(request);
            log.info("handleGloryHolidayBaggageNotice 响应: {}", JSON.toJSONString(result));

            if (result.isSuccess()) {
                processBaggageData(result.getBusinessObject(), "checkedBaggage");
            }
        } catch (Exception e) {
            log.error("handleGloryHolidayBaggageNotice 调用失败:", e);
        }
    }

    /**
     * 处理随身行李
     */
    private void handleCarryOnBaggageDataNotice(GloryHolidayBaggageNoticeReq request) {
        // Fetches carry-on policies and rebuilds them as the checked-baggage response type, so
        // processBaggageData can take both kinds. Status, msg and traceId are copied across so
        // that the status check there still applies to carry-on data.
        try {
            log.info("handleCarryOnBaggageDataNotice 请求: {}", JSON.toJSONString(request));

            ProviderResult<GloryHolidayCarryOnBaggageNoticeResp> result = baggageService.gloryHolidayCarryOnBaggageNotice(request);
            log.info("handleCarryOnBaggageDataNotice 响应: {}", JSON.toJSONString(result));

            if (result.isSuccess()) {
                GloryHolidayCarryOnBaggageNoticeResp carryOnBaggageNoticeResp = result.getBusinessObject();

                GloryHolidayBaggageNoticeResp baggageNoticeResp = new GloryHolidayBaggageNoticeResp();
                baggageNoticeResp.setStatus(carryOnBaggageNoticeResp.getStatus());
                baggageNoticeResp.setMsg(carryOnBaggageNoticeResp.getMsg());
                baggageNoticeResp.setTraceId(carryOnBaggageNoticeResp.getTraceId());

                List<BagPolicy> dataList = new ArrayList<>();
                List<CarryOnBaggageBagPolicy> carryOnBaggageBagPolicyList = carryOnBaggageNoticeResp.getDataList();
                // Properties copy across by matching names. The carry-on size comes from
                // getCheckedBaggage and is moved into baggageSize by hand. A null data list
                // throws, and the surrounding catch logs it.
                for (CarryOnBaggageBagPolicy carryOnBaggageBagPolicy : carryOnBaggageBagPolicyList) {
                    BagPolicy bagPolicy = new BagPolicy();
                    BeanUtils.copyProperties(carryOnBaggageBagPolicy, bagPolicy);
                    bagPolicy.setBaggageSize(carryOnBaggageBagPolicy.getCheckedBaggage());
                    dataList.add(bagPolicy);
                }
                baggageNoticeResp.setDataList(dataList);

                processBaggageData(baggageNoticeResp, "carryOnBaggage");
            }
        } catch (Exception e) {
            log.error("handleCarryOnBaggageDataNotice 调用失败:", e);
        }
    }


    /**
     * 处理托运行李和随身行李的数据
     *
     * @param businessObject 行李数据对象
     */
    @Override
    public void processBaggageData(GloryHolidayBaggageNoticeResp businessObject, String type) {
        // Reconciles provider policies with the table by display number and returns early unless
        // the status is 200 and the list is non-empty. The type string selects the checked or
        // carry-on flow. Any other value does nothing after the sort.
        if (businessObject == null || businessObject.getStatus() != 200) {
            return;
        }

        List<BagPolicy> dataList = businessObject.getDataList();
        if (CollectionUtils.isEmpty(dataList)) {
            return;
        }

        // Sorted oldest first by createdAt, so when one display number appears more than once in a
        // batch, its latest version is applied last. Each later entry finds the rows the earlier
        // one wrote and replaces them. The provider's list is reordered in place.
        sortDataListByCreatedAt(dataList);


        // Checked baggage: existing rows are deleted with a cache delete per row when the policy
        // is archived or disabled. An enabled policy replaces them through deleteAndSaveCache. An
        // unknown display number is inserted with add messages. An archived or disabled policy
        // with no rows reaches saveBaggageData, which only logs it.
        if ("checkedBaggage".equals(type)) {

            for (BagPolicy bagPolicy : dataList) {
                boolean isArchived = bagPolicy.isArchived();
                boolean isEnabled = bagPolicy.isEnabled();
                String displayNumber = bagPolicy.getDisplayNumber();
                //根据displayNumber来查询库中是否存在该数据
                List<BaggageData> baggageDataList = baggageDataMapper.selectListByDisplayNumber(displayNumber);
                if (!CollectionUtils.isEmpty(baggageDataList)) {
                    // Archived is tested before enabled. continue skips the enabled check, and the
                    // disabled branch ends the iteration as well.
                    if (isArchived) {
                        log.info("type:{},displayNumber:{},B端已删除", type, displayNumber);
                        //B端已经删除该数据，需要删除缓存
                        deleteCache(baggageDataList);
                        continue;
                    }
                    if (!isEnabled) {
                        log.info("type:{},displayNumber:{},B端已改为失效", type, displayNumber);
                        //B端已经失效该数据，需要删除缓存
                        deleteCache(baggageDataList);
                    } else {
                        //如果B端数据更新，我们还是需要更新缓存，那么此时需要先删除缓存，然后再去新增策略
                        log.info("type:{},displayNumber:{},更新该条政策，先删除再新增", type, displayNumber);
                        deleteAndSaveCache(baggageDataList, bagPolicy);
                    }
                } else {
                    //如果数据库中没有，那么需要新增
                    log.info("type:{},displayNumber:{},新增该条政策", type, displayNumber);
                    saveBaggageData(bagPolicy, "checkedBaggage");
                }
            }
        } else if ("carryOnBaggage".equals(type)) {
            //如果 baggage表 中的数据存在，那么先删除该条数据，再做insert操作

            for (BagPolicy bagPolicy : dataList) {
                boolean isArchived = bagPolicy.isArchived();
                boolean isEnabled = bagPolicy.isEnabled();
                String displayNumber = bagPolicy.getDisplayNumber();
                //根据displayNumber来查询库中是否存在该数据
                List<BaggageData> baggageDataList = baggageDataMapper.selectListByDisplayNumber(displayNumber);
                if (!CollectionUtils.isEmpty(baggageDataList)) {
                    if (isArchived) {
                        log.info("type:{},displayNumber:{},B端已删除", type, displayNumber);
                        //B端已经删除该数据，需要删除数据
                        for (BaggageData baggageData : baggageDataList) {
                            baggageDataMapper.deleteById(baggageData.getId());
                        }
                        continue;
                    }
                    if (!isEnabled) {
                        log.info("type:{},displayNumber:{},B端已改为失效", type, displayNumber);
                        //B端已经失效该数据，需要删除数据
                        for (BaggageData baggageData : baggageDataList) {
                            baggageDataMapper.deleteById(baggageData.getId());
                        }

                    } else {
                        //如果B端数据更新，先删除数据，然后再去新增策略
                        log.info("type:{},displayNumber:{},更新该条政策，先删除再新增", type, displayNumber);
                        for (BaggageData baggageData : baggageDataList) {
                            baggageDataMapper.deleteById(baggageData.getId());
                        }
                        // Rows are deleted before the re-insert, so an exception during the insert
                        // leaves this display number with no rows until a later notice.
                        saveBaggageDataList(bagPolicy, "carryOnBaggage");
                    }
                } else {
                    //如果数据库中没有，那么需要新增
                    log.info("type:{},displayNumber:{},新增该条政策", type, displayNumber);
                    saveBaggageData(bagPolicy, "carryOnBaggage");
                }
            }
        }


    }

    /**
     * Deletes each row and then sends one delete message for it. The key includes the transfer
     * when present: airline XX, from AAA, transfer CCC, to BBB gives "XX_AAA_CCC_BBB_" followed by
     * the type enum. A failed send is only logged inside sendMQMessage, so the row stays deleted.
     */
    private void deleteCache(List<BaggageData> baggageDataList) {
        for (BaggageData baggageData : baggageDataList) {
            //删除
            baggageDataMapper.deleteById(baggageData.getId());
            //删除MQ缓存
            String newKey;
            if (StringUtils.isNotBlank(baggageData.getTransfer())) {
                newKey = baggageData.getAirline() + "_" + baggageData.getFrom() + "_" + baggageData.getTransfer() + "_" + baggageData.getTo() + "_" + BaggageTypeEnum.fromValue(baggageData.getType().intValue());

            } else {
                newKey = baggageData.getAirline() + "_" + baggageData.getFrom() + "_" + baggageData.getTo() + "_" + BaggageTypeEnum.fromValue(baggageData.getType().intValue());
            }
            sendMQMessage(null, "delete", null, newKey);
        }
    }

    /**
     * Deletes the existing rows and collects their keys in the same format as deleteCache. It then
     * inserts the policy's new rows as checked baggage and sends one combined deleteAndSave
     * message. The stale keys and the new rows therefore go out together, instead of as one delete
     * message per row.
     */
    private void deleteAndSaveCache(List<BaggageData> baggageDataList, BagPolicy bagPolicy) {
        List<String> deleteKeys = new ArrayList<>();
        for (BaggageData baggageData : baggageDataList) {
            //删除
            baggageDataMapper.deleteById(baggageData.getId());
            //生成待删除的MQ缓存key
            String newKey;
            if (StringUtils.isNotBlank(baggageData.getTransfer())) {
                newKey = baggageData.getAirline() + "_" + baggageData.getFrom() + "_" + baggageData.getTransfer() + "_" + baggageData.getTo() + "_" + BaggageTypeEnum.fromValue(baggageData.getType().intValue());

            } else {
                newKey = baggageData.getAirline() + "_" + baggageData.getFrom() + "_" + baggageData.getTo() + "_" + BaggageTypeEnum.fromValue(baggageData.getType().intValue());
            }

            deleteKeys.add(newKey);

        }
        // The type is fixed to checked baggage here. processBaggageData and deleteAndSave call
        // this method only from their checked-baggage flows.
        List<BaggageData> baggageData = saveBaggageDataList(bagPolicy, "checkedBaggage");
        sendDeleteAndSaveMQMessage(baggageData, deleteKeys, "deleteAndSave");
    }

    /**
     * 保存一条政策
     *
     * @param bagPolicy 解析后的政策封装
     */
    private void saveBaggageData(BagPolicy bagPolicy, String type) {
        // Inserts the rows for one provider policy, unless it is archived or disabled, in which
        // case it only logs. "checkedBaggage" sets type 1 and uses primaryPrice, "carryOnBaggage"
        // sets type 2 and uses price, and any other value leaves both unset. Each checked row is
        // saved and then announced with its own add message, while carry-on rows are only saved.
        log.info("saveBaggageData方法,bagPolicy:{}", JSON.toJSONString(bagPolicy));
        String bId = bagPolicy.getId();
        boolean isArchived = bagPolicy.isArchived();
        boolean isEnabled = bagPolicy.isEnabled();
        String displayNumber = bagPolicy.getDisplayNumber();

        if (isArchived) {
            log.info("displayNumber:{},isArchived:{},B端已经删除", displayNumber, isArchived);
        } else if (!isEnabled) {
            log.info("displayNumber:{},isEnabled:{},B端已经置为失效", displayNumber, isEnabled);
        } else {
            //航司
            String carrier = bagPolicy.getCarrier();
            //舱等
            String cabin = bagPolicy.getCabin();
            //计费方式 PIECE --> 件     WEIGHT -->重量
            //如果返回 PIECE，那么就是按件；如果返回 WEIGHT,那就按重量
            String unit = bagPolicy.getUnit();
            //货币
            String originCurrency = bagPolicy.getOriginCurrency();
            //出发国家
            com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrRestrict depRestrict = bagPolicy.getDepRestrict();
            //到达国家
            com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrRestrict arrRestrict = bagPolicy.getArrRestrict();
            //中转国家
            com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrRestrict transRestrict = bagPolicy.getTransRestrict();
            //行程时间
            com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.TimeConstraint travelDate = bagPolicy.getTravelDate();
            //销售时间
            com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.TimeConstraint saleDate = bagPolicy.getSaleDate();
            /**
             * 价格
             */
            List<BaggagePriceInfo> prices = bagPolicy.getPrices();
            //行李的尺寸 非必传
            BaggageSize baggageSize = bagPolicy.getBaggageSize();


            // The restrict objects, the date constraints and the price list are read without null
            // checks, so the provider must send all of them. The fan-out matches dealBaggageData:
            // departure × arrival, multiplied by the transfer codes when there are any.
            List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo> depIncludeCodes = depRestrict.getIncludeCodes();
            List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo> arrIncludeCodes = arrRestrict.getIncludeCodes();
            List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo> transIncludeCodes = transRestrict.getIncludeCodes();
            for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo depIncludeCode : depIncludeCodes) {
                for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo arrIncludeCode : arrIncludeCodes) {
                    if (!CollectionUtils.isEmpty(transIncludeCodes)) {
                        for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo transIncludeCode : transIncludeCodes) {
                            BaggageData baggageData = new BaggageData();
                            baggageData.setPolicyId(this.genPolicyId());
                            //状态 上架
                            baggageData.setStatus(1);
                            //航司
                            baggageData.setAirline(carrier);
                            //出发地
                            baggageData.setFrom(depIncludeCode.getCode());
                            //到达地
                            baggageData.setTo(arrIncludeCode.getCode());
                            //经停地
                            baggageData.setTransfer(transIncludeCode.getCode());
                            //行李类型
                            if ("checkedBaggage".equals(type)) {
                                baggageData.setType(1);
                            } else if ("carryOnBaggage".equals(type)) {
                                baggageData.setType(2);
                            }
                            //数据来源
                            baggageData.setDataSources(1);
                            Integer way = null;
                            if ("PIECE".equals(unit)) {
                                way = MethodOfWeighingEnum.PIECE.getStatus();
                            } else if ("WEIGHT".equals(unit)) {
                                way = MethodOfWeighingEnum.WEIGHTING.getStatus();
                            }
                            baggageData.setWay(way);
                            baggageData.setCurrency(originCurrency);
                            List<BaggageInfo> baggageInfos = new ArrayList<>();
                            // The weight is truncated by the int cast, for example 7.5 becomes 7,
                            // and the price field read depends on the baggage type.
                            for (BaggagePriceInfo baggagePriceInfo : prices) {
                                BaggageInfo baggageInfo = new BaggageInfo();
                                //件数
                                baggageInfo.setPiece(baggagePriceInfo.getPiece());
                                //重量
                                baggageInfo.setWeight((int) (baggagePriceInfo.getWeight()));
                                //价格
                                if ("checkedBaggage".equals(type)) {
                                    baggageInfo.setPreSaleBaggagePrice(BigDecimal.valueOf(baggagePriceInfo.getPrimaryPrice()));
                                } else if ("carryOnBaggage".equals(type)) {
                                    baggageInfo.setPreSaleBaggagePrice(BigDecimal.valueOf(baggagePriceInfo.getPrice()));
                                }
                                baggageInfos.add(baggageInfo);
                            }
                            baggageData.setBaggageInfo(JSON.toJSONString(baggageInfos));
                            //尺寸
                            if (baggageSize != null) {
                                baggageData.setLongValue(baggageSize.getLength());
                                baggageData.setWide(baggageSize.getWidth());
                                baggageData.setHigh(baggageSize.getHeight());
                            } else {
                                baggageData.setLongValue(-1);
                                baggageData.setWide(-1);
                                baggageData.setHigh(-1);
                            }
                            baggageData.setCreateTime(LocalDateTime.now());
                            baggageData.setUpdateTime(LocalDateTime.now());
                            baggageData.setAdmin("admin");
                            baggageData.setSource("GloryHoliday");
                            //cabin
                            baggageData.setCabin(cabin);
                            baggageData.setBId(bId);
                            baggageData.setDisplayNumber(displayNumber);

                            //销售时间
                            List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.RangeTime> includeDates = saleDate.getIncludeDates();
                            if (!CollectionUtils.isEmpty(includeDates)) {
                                List<RangeTimeNew> saleDateList = new ArrayList<>();
                                for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.RangeTime includeDate : includeDates) {
                                    // Ranges whose begin and end are both "1970-01-01" are
                                    // skipped, and the other dates are copied as strings without
                                    // parsing. If every range is skipped, an empty JSON list is
                                    // still stored.
                                    if ("1970-01-01".equals(includeDate.getBegin()) && "1970-01-01".equals(includeDate.getEnd())) {
                                        continue;
                                    }
                                    RangeTimeNew rangeTimeNew = new RangeTimeNew();
                                    rangeTimeNew.setBegin(includeDate.getBegin());
                                    rangeTimeNew.setEnd(includeDate.getEnd());
                                    saleDateList.add(rangeTimeNew);
                                }
                                baggageData.setSaleDate(JSON.toJSONString(saleDateList));

                            }
                            //出行时间
                            List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.RangeTime> travelDateIncludeDates = travelDate.getIncludeDates();
                            if (!CollectionUtils.isEmpty(travelDateIncludeDates)) {
                                List<RangeTimeNew> travelDateList = new ArrayList<>();
                                for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.RangeTime travelDateIncludeDate : travelDateIncludeDates) {
                                    if ("1970-01-01".equals(travelDateIncludeDate.getBegin()) && "1970-01-01".equals(travelDateIncludeDate.getEnd())) {
                                        continue;
                                    }
                                    RangeTimeNew rangeTimeNew = new RangeTimeNew();
                                    rangeTimeNew.setBegin(travelDateIncludeDate.getBegin());
                                    rangeTimeNew.setEnd(travelDateIncludeDate.getEnd());
                                    travelDateList.add(rangeTimeNew);
                                }
                                baggageData.setTravelDate(JSON.toJSONString(travelDateList));
                            }

                            //出发地排除
                            List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo> excludeCodes = depRestrict.getExcludeCodes();
                            // Exclude codes are flattened to strings for each generated row, so
                            // every row of the policy carries the same JSON list.
                            if (!CollectionUtils.isEmpty(excludeCodes)) {
                                List<String> excludeList = new ArrayList<>();
                                for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo excludeCode : excludeCodes) {
                                    excludeList.add(excludeCode.getCode());
                                }
                                baggageData.setDepExcludeCodes(JSON.toJSONString(excludeList));
                            }
                            //到达地排除
                            List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo> arrExcludeCodes = arrRestrict.getExcludeCodes();
                            if (!CollectionUtils.isEmpty(arrExcludeCodes)) {
                                List<String> excludeList = new ArrayList<>();
                                for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo excludeCode : arrExcludeCodes) {
                                    excludeList.add(excludeCode.getCode());
                                }
                                baggageData.setArrExcludeCodes(JSON.toJSONString(excludeList));
                            }

                            // The row is saved first and then announced. A failed send leaves the
                            // saved row in place, and the next row still goes ahead.
                            baggageDataMapper.save(baggageData);
                            if ("checkedBaggage".equals(type)) {
                                sendMQMessage(baggageData, "add", null, null);
                            }
                        }
                    } else {
                        // With no transfer include codes, one row is built per departure × arrival
                        // pair and transfer stays unset, so its cache key has no transfer segment.
                        BaggageData baggageData = new BaggageData();
                        baggageData.setPolicyId(this.genPolicyId());
                        //状态 上架
                        baggageData.setStatus(1);
                        //航司
                        baggageData.setAirline(carrier);
                        //出发地
                        baggageData.setFrom(depIncludeCode.getCode());
                        //到达地
                        baggageData.setTo(arrIncludeCode.getCode());
                        //行李类型
                        if ("checkedBaggage".equals(type)) {
                            baggageData.setType(1);
                        } else if ("carryOnBaggage".equals(type)) {
                            baggageData.setType(2);
                        }
                        //数据来源
                        baggageData.setDataSources(1);
                        Integer way = null;
                        if ("PIECE".equals(unit)) {
                            way = MethodOfWeighingEnum.PIECE.getStatus();
                        } else if ("WEIGHT".equals(unit)) {
                            way = MethodOfWeighingEnum.WEIGHTING.getStatus();
                        }
                        baggageData.setWay(way);
                        baggageData.setCurrency(originCurrency);
                        List<BaggageInfo> baggageInfos = new ArrayList<>();
                        for (BaggagePriceInfo baggagePriceInfo : prices) {
                            BaggageInfo baggageInfo = new BaggageInfo();
                            //件数
                            baggageInfo.setPiece(baggagePriceInfo.getPiece());
                            //重量
                            baggageInfo.setWeight((int) (baggagePriceInfo.getWeight()));
                            //价格
                            if ("checkedBaggage".equals(type)) {
                                baggageInfo.setPreSaleBaggagePrice(BigDecimal.valueOf(baggagePriceInfo.getPrimaryPrice()));
                            } else if ("carryOnBaggage".equals(type)) {
                                baggageInfo.setPreSaleBaggagePrice(BigDecimal.valueOf(baggagePriceInfo.getPrice()));
                            }
                            baggageInfos.add(baggageInfo);
                        }
                        baggageData.setBaggageInfo(JSON.toJSONString(baggageInfos));
                        //尺寸
                        if (baggageSize != null) {
                            baggageData.setLongValue(baggageSize.getLength());
                            baggageData.setWide(baggageSize.getWidth());
                            baggageData.setHigh(baggageSize.getHeight());
                        } else {
                            baggageData.setLongValue(-1);
                            baggageData.setWide(-1);
                            baggageData.setHigh(-1);
                        }
                        baggageData.setCreateTime(LocalDateTime.now());
                        baggageData.setUpdateTime(LocalDateTime.now());
                        baggageData.setAdmin("admin");
                        baggageData.setSource("GloryHoliday");
                        baggageData.setCabin(cabin);
                        baggageData.setBId(bId);
                        baggageData.setDisplayNumber(displayNumber);

                        //销售时间
                        List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.RangeTime> includeDates = saleDate.getIncludeDates();
                        if (!CollectionUtils.isEmpty(includeDates)) {
                            List<RangeTimeNew> saleDateList = new ArrayList<>();
                            for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.RangeTime includeDate : includeDates) {
                                if ("1970-01-01".equals(includeDate.getBegin()) && "1970-01-01".equals(includeDate.getEnd())) {
                                    continue;
                                }
                                RangeTimeNew rangeTimeNew = new RangeTimeNew();
                                rangeTimeNew.setBegin(includeDate.getBegin());
                                rangeTimeNew.setEnd(includeDate.getEnd());
                                saleDateList.add(rangeTimeNew);
                            }
                            baggageData.setSaleDate(JSON.toJSONString(saleDateList));

                        }
                        //出行时间
                        List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.RangeTime> travelDateIncludeDates = travelDate.getIncludeDates();
                        if (!CollectionUtils.isEmpty(travelDateIncludeDates)) {
                            List<RangeTimeNew> travelDateList = new ArrayList<>();
                            for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.RangeTime travelDateIncludeDate : travelDateIncludeDates) {
                                if ("1970-01-01".equals(travelDateIncludeDate.getBegin()) && "1970-01-01".equals(travelDateIncludeDate.getEnd())) {
                                    continue;
                                }
                                RangeTimeNew rangeTimeNew = new RangeTimeNew();
                                rangeTimeNew.setBegin(travelDateIncludeDate.getBegin());
                                rangeTimeNew.setEnd(travelDateIncludeDate.getEnd());
                                travelDateList.add(rangeTimeNew);
                            }
                            baggageData.setTravelDate(JSON.toJSONString(travelDateList));
                        }

                        //出发地排除
                        List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo> excludeCodes = depRestrict.getExcludeCodes();
                        if (!CollectionUtils.isEmpty(excludeCodes)) {
                            List<String> excludeList = new ArrayList<>();
                            for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo excludeCode : excludeCodes) {
                                excludeList.add(excludeCode.getCode());
                            }
                            baggageData.setDepExcludeCodes(JSON.toJSONString(excludeList));
                        }
                        //到达地排除
                        List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo> arrExcludeCodes = arrRestrict.getExcludeCodes();
                        if (!CollectionUtils.isEmpty(arrExcludeCodes)) {
                            List<String> excludeList = new ArrayList<>();
                            for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo excludeCode : arrExcludeCodes) {
                                excludeList.add(excludeCode.getCode());
                            }
                            baggageData.setArrExcludeCodes(JSON.toJSONString(excludeList));
                        }

                        baggageDataMapper.save(baggageData);

                        // The carry-on type sends nothing here, the same rule the carry-on branch
                        // of processBaggageData keeps for deletions.
                        if ("checkedBaggage".equals(type)) {
                            sendMQMessage(baggageData, "add", null, null);
                        }

                    }
                }
            }
        }
    }


    /**
     * Builds and saves rows the same way as saveBaggageData, but sends no messages and returns the
     * saved rows so the caller can announce them. Returns null for an archived or disabled policy,
     * and an empty list when the include codes give no pairs.
     */
    private List<BaggageData> saveBaggageDataList(BagPolicy bagPolicy, String type) {
        log.info("saveBaggageData方法,bagPolicy:{},type:{}", JSON.toJSONString(bagPolicy), type);
        String bId = bagPolicy.getId();
        boolean isArchived = bagPolicy.isArchived();
        boolean isEnabled = bagPolicy.isEnabled();
        String displayNumber = bagPolicy.getDisplayNumber();

        if (isArchived) {
            log.info("displayNumber:{},isArchived:{},B端已经删除,type:{}", displayNumber, isArchived, type);
        } else if (!isEnabled) {
            log.info("displayNumber:{},isEnabled:{},B端已经置为失效,type:{}", displayNumber, isEnabled, type);
        } else {
            List<BaggageData> saveDatas = new ArrayList<>();
            //航司
            String carrier = bagPolicy.getCarrier();
            //舱等
            String cabin = bagPolicy.getCabin();
            //计费方式 PIECE --> 件     WEIGHT -->重量
            //如果返回 PIECE，那么就是按件；如果返回 WEIGHT,那就按重量
            String unit = bagPolicy.getUnit();
            //货币
            String originCurrency = bagPolicy.getOriginCurrency();
            //出发国家
            com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrRestrict depRestrict = bagPolicy.getDepRestrict();
            //到达国家
            com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrRestrict arrRestrict = bagPolicy.getArrRestrict();
            //中转国家
            com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrRestrict transRestrict = bagPolicy.getTransRestrict();
            //行程时间
            com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.TimeConstraint travelDate = bagPolicy.getTravelDate();
            //销售时间
            com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.TimeConstraint saleDate = bagPolicy.getSaleDate();
            /**
             * 价格
             */
            List<BaggagePriceInfo> prices = bagPolicy.getPrices();
            //行李的尺寸 非必传
            BaggageSize baggageSize = bagPolicy.getBaggageSize();


            List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo> depIncludeCodes = depRestrict.getIncludeCodes();
            List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo> arrIncludeCodes = arrRestrict.getIncludeCodes();
            List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo> transIncludeCodes = transRestrict.getIncludeCodes();
            for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo depIncludeCode : depIncludeCodes) {
                for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo arrIncludeCode : arrIncludeCodes) {
                    if (!CollectionUtils.isEmpty(transIncludeCodes)) {
                        for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo transIncludeCode : transIncludeCodes) {
                            BaggageData baggageData = new BaggageData();
                            baggageData.setPolicyId(this.genPolicyId());
                            //状态 上架
                            baggageData.setStatus(1);
                            //航司
                            baggageData.setAirline(carrier);
                            //出发地
                            baggageData.setFrom(depIncludeCode.getCode());
                            //到达地
                            baggageData.setTo(arrIncludeCode.getCode());
                            //经停地
                            baggageData.setTransfer(transIncludeCode.getCode());
                            //行李类型
                            if ("checkedBaggage".equals(type)) {
                                baggageData.setType(1);
                            } else if ("carryOnBaggage".equals(type)) {
                                baggageData.setType(2);
                            }
                            //数据来源
                            baggageData.setDataSources(1);
                            Integer way = null;
                            if ("PIECE".equals(unit)) {
                                way = MethodOfWeighingEnum.PIECE.getStatus();
                            } else if ("WEIGHT".equals(unit)) {
                                way = MethodOfWeighingEnum.WEIGHTING.getStatus();
                            }
                            baggageData.setWay(way);
                            baggageData.setCurrency(originCurrency);
                            List<BaggageInfo> baggageInfos = new ArrayList<>();
                            for (BaggagePriceInfo baggagePriceInfo : prices) {
                                BaggageInfo baggageInfo = new BaggageInfo();
                                //件数
                                baggageInfo.setPiece(baggagePriceInfo.getPiece());
                                //重量
                                baggageInfo.setWeight((int) (baggagePriceInfo.getWeight()));
                                //价格
                                if ("checkedBaggage".equals(type)) {
                                    baggageInfo.setPreSaleBaggagePrice(BigDecimal.valueOf(baggagePriceInfo.getPrimaryPrice()));
                                } else if ("carryOnBaggage".equals(type)) {
                                    baggageInfo.setPreSaleBaggagePrice(BigDecimal.valueOf(baggagePriceInfo.getPrice()));
                                }
                                baggageInfos.add(baggageInfo);
                            }
                            baggageData.setBaggageInfo(JSON.toJSONString(baggageInfos));
                            //尺寸
                            if (baggageSize != null) {
                                baggageData.setLongValue(baggageSize.getLength());
                                baggageData.setWide(baggageSize.getWidth());
                                baggageData.setHigh(baggageSize.getHeight());
                            } else {
                                baggageData.setLongValue(-1);
                                baggageData.setWide(-1);
                                baggageData.setHigh(-1);
                            }
                            baggageData.setCreateTime(LocalDateTime.now());
                            baggageData.setUpdateTime(LocalDateTime.now());
                            baggageData.setAdmin("admin");
                            baggageData.setSource("GloryHoliday");
                            //cabin
                            baggageData.setCabin(cabin);
                            baggageData.setBId(bId);
                            baggageData.setDisplayNumber(displayNumber);

                            //销售时间
                            List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.RangeTime> includeDates = saleDate.getIncludeDates();
                            if (!CollectionUtils.isEmpty(includeDates)) {
                                List<RangeTimeNew> saleDateList = new ArrayList<>();
                                for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.RangeTime includeDate : includeDates) {
                                    if ("1970-01-01".equals(includeDate.getBegin()) && "1970-01-01".equals(includeDate.getEnd())) {
                                        continue;
                                    }
                                    RangeTimeNew rangeTimeNew = new RangeTimeNew();
                                    rangeTimeNew.setBegin(includeDate.getBegin());
                                    rangeTimeNew.setEnd(includeDate.getEnd());
                                    saleDateList.add(rangeTimeNew);
                                }
                                baggageData.setSaleDate(JSON.toJSONString(saleDateList));

                            }
                            //出行时间
                            List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.RangeTime> travelDateIncludeDates = travelDate.getIncludeDates();
                            if (!CollectionUtils.isEmpty(travelDateIncludeDates)) {
                                List<RangeTimeNew> travelDateList = new ArrayList<>();
                                for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.RangeTime travelDateIncludeDate : travelDateIncludeDates) {
                                    if ("1970-01-01".equals(travelDateIncludeDate.getBegin()) && "1970-01-01".equals(travelDateIncludeDate.getEnd())) {
                                        continue;
                                    }
                                    RangeTimeNew rangeTimeNew = new RangeTimeNew();
                                    rangeTimeNew.setBegin(travelDateIncludeDate.getBegin());
                                    rangeTimeNew.setEnd(travelDateIncludeDate.getEnd());
                                    travelDateList.add(rangeTimeNew);
                                }
                                baggageData.setTravelDate(JSON.toJSONString(travelDateList));
                            }

                            //出发地排除
                            List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo> excludeCodes = depRestrict.getExcludeCodes();
                            if (!CollectionUtils.isEmpty(excludeCodes)) {
                                List<String> excludeList = new ArrayList<>();
                                for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo excludeCode : excludeCodes) {
                                    excludeList.add(excludeCode.getCode());
                                }
                                baggageData.setDepExcludeCodes(JSON.toJSONString(excludeList));
                            }
                            //到达地排除
                            List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo> arrExcludeCodes = arrRestrict.getExcludeCodes();
                            if (!CollectionUtils.isEmpty(arrExcludeCodes)) {
                                List<String> excludeList = new ArrayList<>();
                                for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo excludeCode : arrExcludeCodes) {
                                    excludeList.add(excludeCode.getCode());
                                }
                                baggageData.setArrExcludeCodes(JSON.toJSONString(excludeList));
                            }

                            baggageDataMapper.save(baggageData);
                            // Each row is collected after it is saved, so deleteAndSaveCache can
                            // send all the replacements in its single combined message.
                            saveDatas.add(baggageData);
                        }
                    } else {
                        BaggageData baggageData = new BaggageData();
                        baggageData.setPolicyId(this.genPolicyId());
                        //状态 上架
                        baggageData.setStatus(1);
                        //航司
                        baggageData.setAirline(carrier);
                        //出发地
                        baggageData.setFrom(depIncludeCode.getCode());
                        //到达地
                        baggageData.setTo(arrIncludeCode.getCode());
                        //行李类型
                        if ("checkedBaggage".equals(type)) {
                            baggageData.setType(1);
                        } else if ("carryOnBaggage".equals(type)) {
                            baggageData.setType(2);
                        }
                        //数据来源
                        baggageData.setDataSources(1);
                        Integer way = null;
                        if ("PIECE".equals(unit)) {
                            way = MethodOfWeighingEnum.PIECE.getStatus();
                        } else if ("WEIGHT".equals(unit)) {
                            way = MethodOfWeighingEnum.WEIGHTING.getStatus();
                        }
                        baggageData.setWay(way);
                        baggageData.setCurrency(originCurrency);
                        List<BaggageInfo> baggageInfos = new ArrayList<>();
                        for (BaggagePriceInfo baggagePriceInfo : prices) {
                            BaggageInfo baggageInfo = new BaggageInfo();
                            //件数
                            baggageInfo.setPiece(baggagePriceInfo.getPiece());
                            //重量
                            baggageInfo.setWeight((int) (baggagePriceInfo.getWeight()));
                            //价格
                            if ("checkedBaggage".equals(type)) {
                                baggageInfo.setPreSaleBaggagePrice(BigDecimal.valueOf(baggagePriceInfo.getPrimaryPrice()));
                            } else if ("carryOnBaggage".equals(type)) {
                                baggageInfo.setPreSaleBaggagePrice(BigDecimal.valueOf(baggagePriceInfo.getPrice()));
                            }
                            baggageInfos.add(baggageInfo);
                        }
                        baggageData.setBaggageInfo(JSON.toJSONString(baggageInfos));
                        //尺寸
                        if (baggageSize != null) {
                            baggageData.setLongValue(baggageSize.getLength());
                            baggageData.setWide(baggageSize.getWidth());
                            baggageData.setHigh(baggageSize.getHeight());
                        } else {
                            baggageData.setLongValue(-1);
                            baggageData.setWide(-1);
                            baggageData.setHigh(-1);
                        }
                        baggageData.setCreateTime(LocalDateTime.now());
                        baggageData.setUpdateTime(LocalDateTime.now());
                        baggageData.setAdmin("admin");
                        baggageData.setSource("GloryHoliday");
                        baggageData.setCabin(cabin);
                        baggageData.setBId(bId);
                        baggageData.setDisplayNumber(displayNumber);

                        //销售时间
                        List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.RangeTime> includeDates = saleDate.getIncludeDates();
                        if (!CollectionUtils.isEmpty(includeDates)) {
                            List<RangeTimeNew> saleDateList = new ArrayList<>();
                            for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.RangeTime includeDate : includeDates) {
                                if ("1970-01-01".equals(includeDate.getBegin()) && "1970-01-01".equals(includeDate.getEnd())) {
                                    continue;
                                }
                                RangeTimeNew rangeTimeNew = new RangeTimeNew();
                                rangeTimeNew.setBegin(includeDate.getBegin());
                                rangeTimeNew.setEnd(includeDate.getEnd());
                                saleDateList.add(rangeTimeNew);
                            }
                            baggageData.setSaleDate(JSON.toJSONString(saleDateList));

                        }
                        //出行时间
                        List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.RangeTime> travelDateIncludeDates = travelDate.getIncludeDates();
                        if (!CollectionUtils.isEmpty(travelDateIncludeDates)) {
                            List<RangeTimeNew> travelDateList = new ArrayList<>();
                            for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.RangeTime travelDateIncludeDate : travelDateIncludeDates) {
                                if ("1970-01-01".equals(travelDateIncludeDate.getBegin()) && "1970-01-01".equals(travelDateIncludeDate.getEnd())) {
                                    continue;
                                }
                                RangeTimeNew rangeTimeNew = new RangeTimeNew();
                                rangeTimeNew.setBegin(travelDateIncludeDate.getBegin());
                                rangeTimeNew.setEnd(travelDateIncludeDate.getEnd());
                                travelDateList.add(rangeTimeNew);
                            }
                            baggageData.setTravelDate(JSON.toJSONString(travelDateList));
                        }

                        //出发地排除
                        List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo> excludeCodes = depRestrict.getExcludeCodes();
                        if (!CollectionUtils.isEmpty(excludeCodes)) {
                            List<String> excludeList = new ArrayList<>();
                            for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo excludeCode : excludeCodes) {
                                excludeList.add(excludeCode.getCode());
                            }
                            baggageData.setDepExcludeCodes(JSON.toJSONString(excludeList));
                        }
                        //到达地排除
                        List<com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo> arrExcludeCodes = arrRestrict.getExcludeCodes();
                        if (!CollectionUtils.isEmpty(arrExcludeCodes)) {
                            List<String> excludeList = new ArrayList<>();
                            for (com.pribedor.provider.aggregator.model.gloryholiday.ancillary.baggage.gloryHoliday.DepArrInfo excludeCode : arrExcludeCodes) {
                                excludeList.add(excludeCode.getCode());
                            }
                            baggageData.setArrExcludeCodes(JSON.toJSONString(excludeList));
                        }

                        baggageDataMapper.save(baggageData);
                        saveDatas.add(baggageData);

                    }
                }
            }
            // The list contains only rows that were saved, in fan-out order.
            return saveDatas;
        }
        // A null return, rather than an empty list, marks a policy that was skipped as archived or
        // disabled.
        return null;
    }


    /**
     * 对 dataList 进行排序，按照 created_at 字段顺序，最早的放在最前面
     *
     * @param dataList 待排序的 BagPolicy 列表
     */
    public void sortDataListByCreatedAt(List<BagPolicy> dataList) {
        // 定义日期时间格式
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

        // 使用自定义比较器对象的 compare 方法进行排序
        Collections.sort(dataList, new Comparator<BagPolicy>() {
            // Each comparison parses both createdAt strings, which must match yyyy-MM-dd HH:mm:ss;
            // any value that fails to parse throws out of Collections.sort. The sort is stable, so
            // policies with the same createdAt keep the provider's order.
            @Override
            public int compare(BagPolicy o1, BagPolicy o2) {
                // 将字符串转换为 LocalDateTime 对象
                LocalDateTime dateTime1 = LocalDateTime.parse(o1.getCreatedAt(), formatter);
                LocalDateTime dateTime2 = LocalDateTime.parse(o2.getCreatedAt(), formatter);

                // 使用 compareTo 方法比较两个 LocalDateTime
                return dateTime1.compareTo(dateTime2);
            }
        });
    }

    /**
     * 删除数据
     */
    @Override
    public void deleteBaggageData() {
        // For each display number returned by selectDisplayNumber, deletes its rows and sends
        // delete messages through deleteCache. A failure on one display number is logged and the
        // loop moves on. The logged count is the number of display numbers that had rows, not the
        // number of rows removed.
        List<String> displayNumbers = baggageDataMapper.selectDisplayNumber();
        log.info("displayNumbers size:{}", displayNumbers.size());
        long count = 0;
        for (String displayNumber : displayNumbers) {
            try {
                List<BaggageData> baggageDataList = baggageDataMapper.selectListByDisplayNumber(displayNumber);
                if (!CollectionUtils.isEmpty(baggageDataList)) {
                    deleteCache(baggageDataList);
                    count++;
                }
            } catch (Exception e) {
                log.error("deleteBaggageData error displayNumber:{}", displayNumber, e);
            }

        }
        log.info("deleteBaggageData count:{}", count);
    }

    /**
     * 删除且保存数据
     */
    @Override
    public void deleteAndSave(List<BagPolicy> dataList) {

        // Same checked-baggage reconciliation as processBaggageData, but for a list passed in
        // directly instead of fetched, with no status check. A null or empty list is only logged.
        // The caller's list is reordered in place by the sort.
        log.info("deleteAndSave方法,dataList:{}", JSON.toJSONString(dataList));
        if (!CollectionUtils.isEmpty(dataList)) {
            sortDataListByCreatedAt(dataList);
            for (BagPolicy bagPolicy : dataList) {
                boolean isArchived = bagPolicy.isArchived();
                boolean isEnabled = bagPolicy.isEnabled();
                String displayNumber = bagPolicy.getDisplayNumber();
                //根据displayNumber来查询库中是否存在该数据
                List<BaggageData> baggageDataList = baggageDataMapper.selectListByDisplayNumber(displayNumber);
                if (!CollectionUtils.isEmpty(baggageDataList)) {
                    if (isArchived) {
                        log.info("displayNumber:{},B端已删除", displayNumber);
                        //B端已经删除该数据，需要删除缓存
                        deleteCache(baggageDataList);
                        continue;
                    }
                    if (!isEnabled) {
                        log.info("displayNumber:{},B端已改为失效", displayNumber);
                        //B端已经失效该数据，需要删除缓存
                        deleteCache(baggageDataList);
                    } else {
                        //如果B端数据更新，我们还是需要更新缓存，那么此时需要先删除缓存，然后再去新增策略
                        log.info("displayNumber:{},更新该条政策，先删除再新增", displayNumber);
                        deleteAndSaveCache(baggageDataList, bagPolicy);
                    }
                } else {
                    //如果数据库中没有，那么需要新增
                    log.info("displayNumber:{},新增该条政策", displayNumber);
                    saveBaggageData(bagPolicy, "checkedBaggage");
                }
            }
        }
    }

    /**
     * 处理错误信息
     * @param messageList
     */
    @Override
    public void dealErrorMessage(List<String> messageList) {
        // Resends each given string as a message body as it is, with no compression or parsing
        // here. A send exception is not caught, so it stops the loop and reaches the caller, and
        // the remaining strings are not sent.
        log.info("dealErrorMessage方法,messageList:{}", JSON.toJSONString(messageList));
        if (!CollectionUtils.isEmpty(messageList)) {
            for (String message : messageList) {
                GeneralMessage generalMessage = new GeneralMessage();
                generalMessage.setBizValue(message);
                MQSendResult mqSendResult = policyProducer.sendMessage("policy", "baggagePolicy", generalMessage);
                log.info("dealErrorMessage方法,发送BaggageData消息成功,msgId:{},status:{}", mqSendResult.getMsgId(), mqSendResult.getSendStatus());
            }
        }
    }


}
