/*
 * Manages quotation policy records: a paged search, a detail view with its operation history, and
 * create, edit, status-change and delete operations. Each write runs in one transaction and then
 * appends a log row built from the record. Edits, status changes and deletes rebuild that log row
 * by re-reading the stored record after the write. The current user id comes from SecurityUtils
 * and is stamped on every written record. Airport codes in a search are expanded through a remote
 * code lookup before the paged query. Records can also be converted and published as one message,
 * and airline rows are passed straight to their own mapper.
 */
package com.pribedor.airytrip.service.impl;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.mq.GeneralMessage;
import com.gloryfares.framework.mq.MQSendResult;
import com.pribedor.airytrip.dao.AirLineMapper;
import com.pribedor.airytrip.dao.QuotationManageLogMapper;
import com.pribedor.airytrip.dao.QuotationManageMapper;
import com.pribedor.airytrip.data.quotation.QuotationManage;
import com.pribedor.airytrip.data.quotation.QuotationManageLog;
import com.pribedor.airytrip.pojo.quotation.AirlineAdd;
import com.pribedor.airytrip.pojo.quotation.QuotationManageAdd;
import com.pribedor.airytrip.pojo.quotation.QuotationManageDelStatus;
import com.pribedor.airytrip.pojo.quotation.QuotationManageDetail;
import com.pribedor.airytrip.pojo.quotation.QuotationManageDto;
import com.pribedor.airytrip.pojo.quotation.QuotationManageMq;
import com.pribedor.airytrip.pojo.quotation.QuotationManageUpdate;
import com.pribedor.airytrip.pojo.quotation.QuotationManageUpdateStatus;
import com.pribedor.airytrip.pojo.quotation.QuotationManageView;
import com.pribedor.airytrip.service.QuotationManageService;
import com.pribedor.airytrip.service.impl.exception.QuotationManageException;
import com.pribedor.airytrip.service.impl.mq.producer.PolicyProducer;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.infra.InfraResult;
import com.pribedor.infra.req.CountryCityAirportCodeReq;
import com.pribedor.infra.resp.CountryCityAirportCodeInfo;
import com.pribedor.infra.service.api.CcapService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.dubbo.config.annotation.DubboReference;
import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class QuotationManageServiceImpl implements QuotationManageService {
    private final Logger logger = LoggerFactory.getLogger(QuotationManageServiceImpl.class);
    @Autowired
    private QuotationManageMapper quotationManageMapper;
    @Autowired
    private QuotationManageLogMapper quotationManageLogMapper;

    @Autowired
    private PolicyProducer policyProducer;
    @Autowired
    private AirLineMapper airLineMapper;

    /**
     * With check disabled, Dubbo does not require a provider of this service to be available when
     * the bean starts; a missing provider only shows up when getRequestCityInfo calls it.
     */
    @DubboReference(version = "1.0.0", check = false)
    private CcapService ccapService;

    /**
     * 销售机票策略的分页查询
     *
     * @param quotationManageView 封装请求参数的 VO 对象
     * @param pageNum             分页参数，页数
     * @param pageSize            分页参数，每页数量
     * @return 包含查询结果的 PageInfo 对象
     */
    public PageInfo<QuotationManageDto> pageList(QuotationManageView quotationManageView, int pageNum, int pageSize) {
        // Each filter list stays null when its request field is absent; getRequestCityInfo also
        // returns null on a failed lookup, so the mapper gets the same null in both cases.
        List<String> oriCodeRelevance  = null;
        List<String> destCodeRelevance = null;
        List<String> sites             = null;
        if (quotationManageView.getOriCode() != null) {
            // An airport code becomes a flat list of city and country codes, for example one match
            // gives [cityCode, countryCode].
            oriCodeRelevance = this.getRequestCityInfo(quotationManageView.getOriCode(), "en");
        }

        if (quotationManageView.getDestCode() != null) {
            destCodeRelevance = this.getRequestCityInfo(quotationManageView.getDestCode(), "en");
        }
        if (quotationManageView.getSite() != null) {
            // The site field is split on bare commas with no trimming, so "A,B" gives ["A", "B"]
            // while "A, B" gives ["A", " B"].
            sites = Arrays.asList(quotationManageView.getSite().split(","));
        }
        // PageHelper pages only the next query run on this thread, so startPage must stay directly
        // before qmdList; any query placed between them would be paged instead.
        PageHelper.startPage(pageNum, pageSize);
        // The mapper returns a PageHelper Page, which carries the total and page numbers that
        // PageInfo reads below.
        Page<QuotationManage> qmdList = quotationManageMapper.qmdList(quotationManageView, oriCodeRelevance, destCodeRelevance, sites);
        List<QuotationManageDto> quotationManageDtoList = new ArrayList<>();
        // Each stored row is copied field by field into a DTO; fields without a setter call here,
        // such as the create time and create user, stay unset in the result.
        for (QuotationManage qm : qmdList) {
            QuotationManageDto qmdto = new QuotationManageDto();
            qmdto.setQuotationId(qm.getQuotationId());
            qmdto.setTripType(qm.getTripType());
            qmdto.setConfigDesc(qm.getConfigDesc());
            qmdto.setCarrier(qm.getCarrier());
            qmdto.setAirLine(qm.getAirLine());
            qmdto.setExcludeRoute(qm.getExcludeRoute());
            qmdto.setSellDateStart(qm.getSellDateStart());
            qmdto.setSellDateEnd(qm.getSellDateEnd());
            qmdto.setShareCarrier(qm.getShareCarrier());
            qmdto.setTravelDateEnd(qm.getTravelDateEnd());
            qmdto.setTravelDateStart(qm.getTravelDateStart());
            qmdto.setSite(qm.getSite());
            qmdto.setStatus(qm.getStatus());
            qmdto.setInterceptCount(qm.getInterceptCount());
            qmdto.setUpdateTime(qm.getUpdateTime());
            qmdto.setUpdateUserId(qm.getUpdateUserId());
            qmdto.setUpdateUserName(qm.getUpdateUserName());
            qmdto.setLang(qm.getLang());
            qmdto.setQuotationId(qm.getQuotationId());
            qmdto.setConfigDesc(qm.getConfigDesc());
            qmdto.setCarrier(qm.getCarrier());
            qmdto.setSupplier(qm.getSupplier());
            quotationManageDtoList.add(qmdto);
        }
        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo<QuotationManageDto> pageInfo = new PageInfo(qmdList);
        pageInfo.setList(quotationManageDtoList);
        return pageInfo;
    }

    /**
     * 根据报价信息 ID 获取报价管理信息
     *
     * @param quotationId 报价信息 ID
     * @return 报价管理信息
     */
    public QuotationManageDetail getQmdInfo(String quotationId) {
        // A missing quotation yields null rather than an exception, and the log lookup is then
        // skipped.
        QuotationManage qmdInfo = quotationManageMapper.getQmdInfo(quotationId);
        if (Objects.isNull(qmdInfo)) {
            return null;
        }
        QuotationManageDetail quotationManageDetail = coverDataToQmda(qmdInfo);
        // The history is read by the same quotation id, and copyToList copies each log row into
        // the view type by matching property names.
        List<QuotationManageLog> qmdLogInfo = quotationManageLogMapper.getQmdInfo(quotationId);
        quotationManageDetail.setLogInfos(cn.hutool.core.bean.BeanUtil.copyToList(qmdLogInfo, com.pribedor.airytrip.pojo.quotation.QuotationManageLogView.class));
        return quotationManageDetail;
    }

    /**
     * 新增报价业务数据，并记录操作日志
     *
     * @param quotationManageAdds 新增的报价业务数据列表
     * @return 操作结果
     */
    @Transactional(rollbackFor = Exception.class)
    public int qmdAdd(List<QuotationManageAdd> quotationManageAdds) {
        // The converter assigns fresh ids and audit fields, so the records inserted here are those
        // built objects rather than the caller's input.
        List<QuotationManage> adds = coverQmdaToDatas(quotationManageAdds);
        quotationManageMapper.qmdAdd(adds);
        // Log rows are built from the in-memory records just inserted, not re-read, so any value
        // filled in by the database would not appear in these logs.
        List<QuotationManageLog> quotationManageLogs = coverQmdaToLogs(adds, "新建");
        quotationManageLogMapper.qmdAdd(quotationManageLogs);
        return 1;
    }

    /**
     * 更新报价业务数据并记录操作日志
     *
     * @param quotationManageUpdate 包含报价业务更新信息的对象
     * @return 更新成功返回1
     * @throws QuotationManageException 如果更新的数据不存在
     */
    @Transactional(rollbackFor = Exception.class)
    public int qmdUpdate(QuotationManageUpdate quotationManageUpdate) {
        // 检查数据是否存在
        LambdaQueryWrapper<QuotationManage> queryWrapper = new LambdaQueryWrapper<>();
        // Only a row that is not soft-deleted counts as existing, and "limit 1" is appended to the
        // SQL so selectOne never sees more than one row.
        queryWrapper.eq(QuotationManage::getQuotationId, quotationManageUpdate.getQuotationId())
                .eq(QuotationManage::getDeleteFlag, 0)
                .last("limit 1");
        Object quotationManage1 = quotationManageMapper.selectOne(queryWrapper);
        if (Objects.isNull(quotationManage1)) {
            // Nothing has been written yet when this throws, so no update and no log row happen
            // for a missing or deleted quotation.
            throw new QuotationManageException("修改的数据不存在", 1000301);
        }

        // 转换数据类型，更新数据
        QuotationManage quotationManage = coverQmduToData(quotationManageUpdate);
        quotationManageMapper.qmdUpdate(quotationManage);

        // 记录操作日志
        QuotationManage quotationManageNow = quotationManageMapper.selectOne(queryWrapper);
        QuotationManageLog am = getQuotationManageLog("修改", quotationManageNow);
        quotationManageLogMapper.qmdAdd(Collections.singletonList(am));

        return 1;
    }

    /**
     * 根据传入的参数更新单个报价状态的方法
     *
     * @param quotationManageUpdate 更新状态的参数对象
     * @return 更新结果，成功返回1
     */
    @Transactional(rollbackFor = Exception.class)
    public int qmdUpdateOnOff(QuotationManageUpdateStatus quotationManageUpdate) {

        // For status 3 the converted record also carries delete flag 1; no existence check runs
        // before this update.
        QuotationManage quotationManage = coverQmduToData(quotationManageUpdate);
        quotationManageMapper.qmdUpdate(quotationManage);

        LambdaQueryWrapper<QuotationManage> queryWrapper = new LambdaQueryWrapper<>();
        // The wrapper is built after the update so that, for status 3, the re-read can require the
        // delete flag just written.
        queryWrapper.eq(QuotationManage::getQuotationId, quotationManageUpdate.getQuotationId())
                .last("limit 1");
        String staus = "修改状态";
        // Status 3 narrows the re-read to rows with delete flag 1 and labels the log as a delete;
        // for example status 1 keeps the plain id filter and logs "修改状态".
        if (quotationManageUpdate.getStatus() != null && quotationManageUpdate.getStatus() == 3) {
            queryWrapper.eq(QuotationManage::getDeleteFlag, 1);
            staus = "删除";
        }

        // If no row matches, getQuotationManageLog dereferences null and the exception rolls back
        // the update because rollbackFor covers every Exception.
        QuotationManage quotationManageNow = quotationManageMapper.selectOne(queryWrapper);
        QuotationManageLog am = getQuotationManageLog(staus, quotationManageNow);
        quotationManageLogMapper.qmdAdd(Collections.singletonList(am));

        return 1;
    }

    /**
     * 批量更新上下架状态
     *
     * @param quotationManageUpdate 参数列表
     * @return 更新结果
     */
    @Transactional(rollbackFor = Exception.class)
    public int qmdUpdateBatchOnOff(List<QuotationManageUpdateStatus> quotationManageUpdate) {
        // 遍历参数列表，准备待更新的数据列表
        List<QuotationManage> quotationManages = new ArrayList<>();
        // All requests are converted before any update, so every record gets its own update time,
        // read when that record is converted.
        for (QuotationManageUpdateStatus quotationManageUpdateStatus : quotationManageUpdate) {
            QuotationManage quotationManage = coverQmduToData(quotationManageUpdateStatus);
            quotationManages.add(quotationManage);
        }

        // 遍历待更新的数据列表，更新数据
        for (QuotationManage quotationManage : quotationManages) {
            // Updates are issued one record at a time inside the single transaction, so a failure
            // on any record rolls back all earlier ones.
            quotationManageMapper.qmdUpdate(quotationManage);
        }

        // 查询已更新的数据列表并记录日志
        LambdaQueryWrapper<QuotationManage> queryWrapper = new LambdaQueryWrapper<>();
        // The stored rows are re-read by an IN over the request ids with no delete-flag filter, so
        // rows just soft-deleted with status 3 are found too.
        queryWrapper.in(QuotationManage::getQuotationId, quotationManages.stream().map(QuotationManage::getQuotationId).collect(Collectors.toList()));

        // One log row is written per stored row that matches, so a quotation id repeated in the
        // request still produces a single log entry.
        List<QuotationManage> quotationManageNows = quotationManageMapper.selectList(queryWrapper);
        List<QuotationManageLog> ams = new ArrayList<>();

        // 遍历已更新的数据列表，记录操作日志
        for (QuotationManage quotationManageNow : quotationManageNows) {
            // Each row's label follows its own status: status 3 is logged as a delete, any other
            // status as a status change.
            QuotationManageLog am = getQuotationManageLog(Integer.valueOf(3).equals(quotationManageNow.getStatus()) ? "删除" : "修改状态", quotationManageNow);
            ams.add(am);
        }
        quotationManageLogMapper.qmdAdd(ams);

        return 1;
    }


    /**
     * 删除报价管理
     *
     * @param quotationManageDelStatus 删除参数
     * @return 删除结果
     */
    @Transactional(rollbackFor = Exception.class)
    public int qmdDel(QuotationManageDelStatus quotationManageDelStatus) {
        // The user id is read once and stamped as both the updater id and the updater name.
        String userId = SecurityUtils.getUserId();

        // 查询待删除的数据是否存在
        LambdaQueryWrapper<QuotationManage> queryWrapper = new LambdaQueryWrapper<>();
        // Deleting needs a row that is not already soft-deleted, so deleting the same quotation
        // twice fails with the error below.
        queryWrapper.eq(QuotationManage::getQuotationId, quotationManageDelStatus.getQuotationId())
                .eq(QuotationManage::getDeleteFlag, 0)
                .last("limit 1");

        QuotationManage quotationManage = quotationManageMapper.selectOne(queryWrapper);
        if (Objects.isNull(quotationManage)) {
            throw new QuotationManageException("删除的数据不存在", 1000501);
        }
        // 更新数据状态
        quotationManage.setQuotationId(quotationManageDelStatus.getQuotationId());
        quotationManage.setUpdateTime(LocalDateTime.now());
        // Status 3 is the same value that the status-change paths treat as a delete.
        quotationManage.setStatus(3);
        quotationManage.setUpdateUserId(userId);
        quotationManage.setUpdateUserName(userId);
        quotationManageMapper.qmdDel(quotationManage);

        // 记录操作日志
        LambdaQueryWrapper<QuotationManage> queryWrapperNew = new LambdaQueryWrapper<>();
        // This re-read matches only rows whose delete flag is 1, so the log row depends on qmdDel
        // having set that flag; otherwise null reaches getQuotationManageLog and the whole delete
        // rolls back.
        queryWrapperNew.eq(QuotationManage::getQuotationId, quotationManageDelStatus.getQuotationId())
                .eq(QuotationManage::getDeleteFlag, 1)
                .last("limit 1");
        QuotationManage quotationManageNew = quotationManageMapper.selectOne(queryWrapperNew);
        QuotationManageLog am = getQuotationManageLog("删除", quotationManageNew);
        quotationManageLogMapper.qmdAdd(Collections.singletonList(am));

        return 1;
    }

    /**
     * 将报价管理表增加报价业务数据转换为报价管理表数据列表
     *
     * @param quotationManageAdds 报价业务数据列表
     * @return 报价管理表数据列表
     */
    @NotNull
    private List<QuotationManage> coverQmdaToDatas(List<QuotationManageAdd> quotationManageAdds) {
        // The user id is read once per batch, so every record in one call gets the same creator
        // and updater.
        String userId = SecurityUtils.getUserId();

        // 初始化报价管理表数据列表
        List<QuotationManage> adds = new ArrayList<>();

        // 遍历报价业务数据列表
        quotationManageAdds.forEach(dto -> {
            // 创建一个新的报价管理表数据对象
            QuotationManage am = new QuotationManage();
            // IdUtil.simpleUUID gives a random UUID without dashes, so any id supplied by the
            // caller is never used.
            am.setQuotationId(
                    IdUtil.simpleUUID()
            );
            am.setConfigDesc(dto.getConfigDesc());
            am.setCarrier(dto.getCarrier());
            am.setTripType(dto.getTripType());
            am.setLang(dto.getLang());
            am.setAirLine(dto.getAirLine());
            am.setExcludeRoute(dto.getExcludeRoute());
            am.setSellDateStart(dto.getSellDateStart());
            am.setSellDateEnd(dto.getSellDateEnd());
            am.setShareCarrier(dto.getShareCarrier());
            am.setTravelDateEnd(dto.getTravelDateEnd());
            am.setTravelDateStart(dto.getTravelDateStart());
            am.setSite(dto.getSite());
            am.setStatus(dto.getStatus());
            // The create time and update time come from two separate now() calls and can differ by
            // a few nanoseconds.
            am.setCreateTime(LocalDateTime.now());
            am.setUpdateTime(LocalDateTime.now());
            am.setCreateUserId(userId);
            am.setCreateUserName(userId);
            am.setUpdateUserId(userId);
            am.setUpdateUserName(userId);
            // New records start with delete flag 0, which is the value the existence checks in
            // qmdUpdate and qmdDel require.
            am.setDeleteFlag(0);
            am.setSupplier(dto.getSupplier());

            // 将新的数据对象加入列表中
            adds.add(am);
        });

        return adds;
    }

    /**
     * 将报价管理表数据列表转换为日志表数据列表
     *
     * @param quotationManages 报价管理表数据列表
     * @param opStatus         操作状态
     * @return 日志表数据列表
     */
    @NotNull
    private List<QuotationManageLog> coverQmdaToLogs(List<QuotationManage> quotationManages, String opStatus) {
        List<QuotationManageLog> adds = new ArrayList<>();

        // One log row is produced per record, in the same order, all with the same operation
        // label.
        quotationManages.forEach(dto -> {
            QuotationManageLog am = getQuotationManageLog(opStatus, dto);
            adds.add(am);
        });

        return adds;
    }

    /**
     * 根据传入的操作状态和报价管理信息，生成相应的报价管理日志对象
     *
     * @param opStatus 操作状态
     * @param dto      报价管理信息
     * @return 生成的报价管理日志对象
     */
    @NotNull
    private QuotationManageLog getQuotationManageLog(String opStatus, QuotationManage dto) {
        QuotationManageLog am = new QuotationManageLog();
        // Each call draws a new log id, so repeated operations on one quotation add separate
        // history rows instead of overwriting.
        am.setLogId(
                IdUtil.simpleUUID()
        );
        am.setQuotationId(dto.getQuotationId());
        am.setTripType(dto.getTripType());
        am.setConfigDesc(dto.getConfigDesc());
        am.setCarrier(dto.getCarrier());
        am.setAirLine(dto.getAirLine());
        am.setExcludeRoute(dto.getExcludeRoute());
        am.setLang(dto.getLang());
        am.setSellDateStart(dto.getSellDateStart());
        am.setSellDateEnd(dto.getSellDateEnd());
        am.setShareCarrier(dto.getShareCarrier());
        am.setTravelDateEnd(dto.getTravelDateEnd());
        am.setTravelDateStart(dto.getTravelDateStart());
        am.setSite(dto.getSite());
        am.setStatus(dto.getStatus());
        // The operation label is the only value in the log that does not come from the record.
        am.setOperaStatus(opStatus);
        // The log's timestamps and users are copied from the record, so the record's update time
        // and updater show when and by whom the logged operation was done.
        am.setCreateTime(dto.getCreateTime());
        am.setUpdateTime(dto.getUpdateTime());
        am.setCreateUserId(dto.getCreateUserId());
        am.setCreateUserName(dto.getCreateUserName());
        am.setUpdateUserId(dto.getUpdateUserId());
        am.setUpdateUserName(dto.getUpdateUserName());
        am.setSupplier(dto.getSupplier());
        return am;
    }

    /**
     * 将数据转换为报价管理信息对象
     *
     * @param quotationManage 要转换的数据
     * @return 报价管理信息对象
     */
    private QuotationManageDetail coverDataToQmda(QuotationManage quotationManage) {
        // The detail built here has no history; getQmdInfo attaches the log rows afterwards.
        QuotationManageDetail am = new QuotationManageDetail();
        am.setQuotationId(quotationManage.getQuotationId());
        am.setTripType(quotationManage.getTripType());
        am.setConfigDesc(quotationManage.getConfigDesc());
        am.setCarrier(quotationManage.getCarrier());
        am.setAirLine(quotationManage.getAirLine());
        am.setExcludeRoute(quotationManage.getExcludeRoute());
        am.setSellDateStart(quotationManage.getSellDateStart());
        am.setSellDateEnd(quotationManage.getSellDateEnd());
        am.setShareCarrier(quotationManage.getShareCarrier());
        am.setTravelDateEnd(quotationManage.getTravelDateEnd());
        am.setTravelDateStart(quotationManage.getTravelDateStart());
        am.setSite(quotationManage.getSite());
        am.setStatus(quotationManage.getStatus());
        am.setCreateTime(quotationManage.getCreateTime());
        am.setUpdateTime(quotationManage.getUpdateTime());
        am.setUpdateUserId(quotationManage.getUpdateUserId());
        am.setUpdateUserName(quotationManage.getUpdateUserName());
        am.setCreateUserId(quotationManage.getCreateUserId());
        am.setCreateUserName(quotationManage.getCreateUserName());
        am.setLang(quotationManage.getLang());
        am.setSupplier(quotationManage.getSupplier());
        return am;
    }

    /**
     * 将 QuotationManageUpdate 对象转换为 QuotationManage 对象。
     *
     * @param quotationManageUpdate QuotationManageUpdate 对象
     * @return 转换后的 QuotationManage 对象
     */
    private QuotationManage coverQmduToData(QuotationManageUpdate quotationManageUpdate) {
        // Only editable fields, the update audit fields and the id are filled in; creation fields
        // and the delete flag stay null in the payload passed to qmdUpdate.
        String userId = SecurityUtils.getUserId();
        QuotationManage am = new QuotationManage();
        am.setConfigDesc(quotationManageUpdate.getConfigDesc());
        am.setCarrier(quotationManageUpdate.getCarrier());
        am.setLang(quotationManageUpdate.getLang());
        am.setAirLine(quotationManageUpdate.getAirLine());
        am.setExcludeRoute(quotationManageUpdate.getExcludeRoute());
        am.setSellDateStart(quotationManageUpdate.getSellDateStart());
        am.setSellDateEnd(quotationManageUpdate.getSellDateEnd());
        am.setShareCarrier(quotationManageUpdate.getShareCarrier());
        am.setTravelDateEnd(quotationManageUpdate.getTravelDateEnd());
        am.setTravelDateStart(quotationManageUpdate.getTravelDateStart());
        am.setSite(quotationManageUpdate.getSite());
        am.setStatus(quotationManageUpdate.getStatus());
        am.setUpdateTime(LocalDateTime.now());
        am.setUpdateUserId(userId);
        am.setUpdateUserName(userId);
        am.setQuotationId(quotationManageUpdate.getQuotationId());
        am.setSupplier(quotationManageUpdate.getSupplier());
        am.setTripType(quotationManageUpdate.getTripType());
        return am;
    }


    /**
     * Java picks this overload over the one above by the argument's static type; the payload
     * carries only the status, the update audit fields and the id.
     */
    private QuotationManage coverQmduToData(QuotationManageUpdateStatus quotationManageUpdate) {
        String userId = SecurityUtils.getUserId();
        QuotationManage am = new QuotationManage();
        am.setStatus(quotationManageUpdate.getStatus());
        am.setUpdateTime(LocalDateTime.now());
        am.setUpdateUserId(userId);
        am.setUpdateUserName(userId);
        am.setQuotationId(quotationManageUpdate.getQuotationId());
        // 状态 3 表示删除
        if (quotationManageUpdate.getStatus() != null && quotationManageUpdate.getStatus() == 3) {
            am.setDeleteFlag(1);
        }
        return am;
    }


    /**
     * 根据机场代码查询相关的城市代码和国家代码，查询失败时返回 null
     *
     * @param airCode 机场代码
     */
    private List<String> getRequestCityInfo(String airCode, String lang) {
        List<String> list = new ArrayList<>();
        try {
            CountryCityAirportCodeReq cr = new CountryCityAirportCodeReq();
            cr.setAirportCode(airCode);
            cr.setLang(lang);
            // The flag asks the lookup to return every match for the code, and each match adds
            // codes to the list below.
            cr.setAllFind(true);
            InfraResult<List<CountryCityAirportCodeInfo>> codeDetail = ccapService.getCodeDetail(cr);
            logger.info("QuotationManageServiceImpl类,getRequestCityInfo方法,[airCode, lang,codeDetail]:{}、{}、{}", airCode, lang, JSON.toJSONString(codeDetail));
            // A nonzero business code returns null, the same result as an exception, so callers
            // cannot tell a rejected lookup from a failed call.
            if (codeDetail.getBusinessResultCode() != 0) {
                return null;
            }
            // Each match adds its city code and then its country code, for example two matches
            // give [c1, k1, c2, k2], with duplicates kept; an empty match list returns an empty
            // list, not null.
            for (CountryCityAirportCodeInfo countryCityAirportCodeInfo : codeDetail.getBusinessObject()) {
            	list.add(countryCityAirportCodeInfo.getCityCode());
            	list.add(countryCityAirportCodeInfo.getCountryCode());
			}
        } catch (Exception e) {
        	logger.error("QuotationManageServiceImpl类,getRequestCityInfo方法,", e);
            return null;
        }
        return list;
    }

    /**
     * 发送报价信息
     *
     * @param quotationManages 报价信息列表
     * @return 1
     */
    public int sendQuotationInfo(List<QuotationManage> quotationManages) {
        logger.info("QuotationManageServiceImpl类,sendQuotationInfo方法,[quotationManages]:start ... ");
        GeneralMessage message = new GeneralMessage();

        // Spring's BeanUtils copies properties whose names and types match, so fields of the
        // message type with no counterpart in QuotationManage stay unset.
        List<QuotationManageMq> qms = new ArrayList<>(quotationManages.size());
        for (QuotationManage quotationManage : quotationManages) {
            QuotationManageMq quotationManageMq = new QuotationManageMq();
            BeanUtils.copyProperties(quotationManage, quotationManageMq);
            qms.add(quotationManageMq);
        }
        // All converted records go out together as the body of one message.
        message.setBizValue(qms);
        // The send result is only logged; the method returns 1 whether or not the send succeeded.
        MQSendResult mqSendResult = policyProducer.sendMessage("policy", "quotationPolicy", message);
        logger.info("QuotationManageServiceImpl类,sendQuotationInfo方法,[quotationManages]:end ... {}", JSON.toJSONString(mqSendResult));
        return 1;
    }

    @Override
    public int airlineAdd(List<AirlineAdd> airlineAdd) {
        // The airline rows go to the mapper unchanged, and this method returns 0, while the
        // quotation write methods return 1.
        airLineMapper.airlineAdd(airlineAdd);
        return 0;
    }

}
