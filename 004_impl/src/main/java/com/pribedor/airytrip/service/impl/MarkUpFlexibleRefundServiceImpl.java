/*
 * Manages mark-up flexible refund policies: paged search, create, edit, switching on or off,
 * delete, listing usable policies, and one policy's detail with its change history. The entity
 * stores the refund mark-up list as a JSON array string and the status and group code as plain
 * values. The copy helpers serialize these on write, and the read paths parse them back into lists
 * and enums. Create and edit save the row, then append a log row built from the same entity
 * object, and the detail lookup reads those log rows back by policy id. Switching on or off and
 * delete change only the main table and write no log.
 */
package com.pribedor.airytrip.service.impl;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSONArray;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.dao.MarkUpFlexibleRefundLogMapper;
import com.pribedor.airytrip.dao.MarkUpFlexibleRefundMapper;
import com.pribedor.airytrip.entity.markUp.MarkUpFlexibleRefund;
import com.pribedor.airytrip.entity.markUp.MarkUpFlexibleRefundLog;
import com.pribedor.airytrip.enums.GroupCodeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.FlexibleRefundDetailInfo;
import com.pribedor.airytrip.pojo.markUp.MarkUpFlexibleRefundInfo;
import com.pribedor.airytrip.pojo.markUp.MarkUpFlexibleRefundParam;
import com.pribedor.airytrip.pojo.markUp.UsableFlexibleRefundInfo;
import com.pribedor.airytrip.service.MarkUpFlexibleRefundService;
import com.pribedor.airytrip.service.PolicyIdService;
import com.pribedor.airytrip.service.impl.annotation.LogOperation;
import com.pribedor.airytrip.service.impl.annotation.NotifyMQ;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.jetbrains.annotations.NotNull;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MarkUpFlexibleRefundServiceImpl implements MarkUpFlexibleRefundService, PolicyIdService {

    /**
     * Fixed start of every policy id built by generatePolicyId.
     */
    private static final String prefix = "MUFR";

    @Autowired
    private MarkUpFlexibleRefundMapper markUpFlexibleRefundMapper;

    @Autowired
    private MarkUpFlexibleRefundLogMapper markUpFlexibleRefundLogMapper;


    /**
     * Only policy id, title and status are taken from the filter object; status stays null when
     * the filter has none. Each matched row is converted into the output list in query order.
     */
    @Override
    public PageInfo<MarkUpFlexibleRefundInfo> getMarkUpFlexibleRefundInfoByPage(MarkUpFlexibleRefundInfo markUpFlexibleRefundInfo,
                                                                                int pageNum, int pageSize) {
        List<MarkUpFlexibleRefundInfo> flexibleRefundInfoList = new ArrayList<>();
        MarkUpFlexibleRefund markUpFlexibleRefundParam = new MarkUpFlexibleRefund();
        markUpFlexibleRefundParam.setPolicyId(markUpFlexibleRefundInfo.getPolicyId());
        markUpFlexibleRefundParam.setTitle(markUpFlexibleRefundInfo.getTitle());
        if (markUpFlexibleRefundInfo.getStatus() != null) {
            markUpFlexibleRefundParam.setStatus(markUpFlexibleRefundInfo.getStatus().getValue());
        }
        // PageHelper pages the next query run on this thread, so the mapper call must follow
        // directly; any other query placed between them would be the one paged.
        PageHelper.startPage(pageNum, pageSize);
        Page<MarkUpFlexibleRefund> markUpFlexibleRefundList = markUpFlexibleRefundMapper.findMarkUpFlexibleRefundByConditionAndPage(markUpFlexibleRefundParam);
        for (MarkUpFlexibleRefund markUpFlexibleRefund : markUpFlexibleRefundList) {
            // copy info
            markUpFlexibleRefund2RefundInfo(flexibleRefundInfoList, markUpFlexibleRefund);
        }
        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo<MarkUpFlexibleRefundInfo> markUpFlexibleRefundPageInfo = new PageInfo(markUpFlexibleRefundList);
        markUpFlexibleRefundPageInfo.setList(flexibleRefundInfoList);
        return markUpFlexibleRefundPageInfo;
    }

    /**
     * Gives the policy a fresh generated policy id, fills it from the info object, stamps the
     * current time and user, inserts it and logs it. The return value is the id the entity holds
     * after the insert call.
     */
    @Override
    @LogOperation(value = "mark_up_flexible_refund")
    @NotifyMQ("flexibleRefundMarkUpPolicy")
    public Long insertMarkUpFlexibleRefundInfo(MarkUpFlexibleRefundInfo markUpFlexibleRefundInfo) {

        MarkUpFlexibleRefund markUpFlexibleRefund = new MarkUpFlexibleRefund();
        markUpFlexibleRefund.setPolicyId(generatePolicyId());
        CopyMarkUpFlexibleRefundInfo2Package(markUpFlexibleRefundInfo, markUpFlexibleRefund);
        // Time and operator are set before the log is built, so the log row copies the same
        // values.
        markUpFlexibleRefund.setUpdateTime(LocalDateTime.now());
        markUpFlexibleRefund.setOperator(SecurityUtils.getUserId());
        markUpFlexibleRefundMapper.insertMarkUpFlexibleRefund(markUpFlexibleRefund);
        // 记录日志
        List<MarkUpFlexibleRefundLog> markUpFlexibleRefundLogs = convertLogs(Collections.singletonList(markUpFlexibleRefund), "新建");
        // The log is built from the entity just inserted, so it carries the generated policy id
        // and the operation label "新建".
        markUpFlexibleRefundLogMapper.policyLogAdd(markUpFlexibleRefundLogs);

        return markUpFlexibleRefund.getId();
    }

    /**
     * Builds one log per entity, in input order, all with the same operation label; an empty input
     * gives an empty list.
     */
    @NotNull
    private List<MarkUpFlexibleRefundLog> convertLogs(List<MarkUpFlexibleRefund> markUpFlexibleRefunds, String opStatus) {
        List<MarkUpFlexibleRefundLog> adds = new ArrayList<>();
        markUpFlexibleRefunds.forEach(dto -> {
            MarkUpFlexibleRefundLog am = getLog(opStatus,dto);
            adds.add(am);
        });
        return adds;
    }

    /**
     * copyProperties fills log fields whose names match the entity's. The log then gets its own
     * UUID log id and the operation label, and its update time is set to the entity's.
     */
    @NotNull
    private MarkUpFlexibleRefundLog getLog(String opStatus, MarkUpFlexibleRefund dto) {
        MarkUpFlexibleRefundLog am = new MarkUpFlexibleRefundLog();
        BeanUtils.copyProperties(dto, am);
        am.setLogId(IdUtil.simpleUUID());
        am.setOperaStatus(opStatus);
        am.setUpdateTime(dto.getUpdateTime());
        return am;
    }

    /**
     * The row to update is rebuilt from the caller's id and policy id plus the copied fields, so
     * it takes both ids as given. The log row, labelled "修改", is written whatever count the mapper
     * returns.
     */
    @Override
    @LogOperation(value = "mark_up_flexible_refund")
    @NotifyMQ("flexibleRefundMarkUpPolicy")
    public int updateMarkUpFlexibleRefundInfo(MarkUpFlexibleRefundInfo markUpFlexibleRefundInfo) {

        MarkUpFlexibleRefund markUpFlexibleRefund = new MarkUpFlexibleRefund();
        markUpFlexibleRefund.setId(markUpFlexibleRefundInfo.getId());
        markUpFlexibleRefund.setPolicyId(markUpFlexibleRefundInfo.getPolicyId());
        CopyMarkUpFlexibleRefundInfo2Package(markUpFlexibleRefundInfo, markUpFlexibleRefund);
        markUpFlexibleRefund.setUpdateTime(LocalDateTime.now());
        markUpFlexibleRefund.setOperator(SecurityUtils.getUserId());
        int count = markUpFlexibleRefundMapper.updateMarkUpFlexibleRefund(markUpFlexibleRefund);
        List<MarkUpFlexibleRefundLog> markUpFlexibleRefundLogs = convertLogs(Collections.singletonList(markUpFlexibleRefund), "修改");
        markUpFlexibleRefundLogMapper.policyLogAdd(markUpFlexibleRefundLogs);
        return count;
    }

    /**
     * One mapper call sets the new status for every id in the list, stamped with the current time
     * and user. It returns the mapper's count, and no log row is written.
     */
    @Override
    @NotifyMQ("flexibleRefundMarkUpPolicy")
    public int updateMarkUpFlexibleRefundInfoOnOff(List<Long> idList, int status) {
        return markUpFlexibleRefundMapper.updateMarkUpFlexibleRefundOnOff(idList, status, LocalDateTime.now(),
                SecurityUtils.getUserId());
    }

    /**
     * Forwards the id list to the mapper and returns its count; no log row is written.
     */
    @Override
    @NotifyMQ("flexibleRefundMarkUpPolicy")
    public int deleteMarkUpFlexibleRefundInfo(List<Long> id) {
        return markUpFlexibleRefundMapper.deleteMarkUpFlexibleRefund(id);

    }

    /**
     * Returns the mapper's usable-policy list unchanged.
     */
    @Override
    public List<UsableFlexibleRefundInfo> usableFlexibleRefundList() {
        return markUpFlexibleRefundMapper.usableFlexibleRefundList();
    }

    /**
     * Group code and status are dereferenced without a null check, so the info object must carry
     * both. The mark-up list is stored as a JSON array string; policy id, id, time and operator
     * are left for the caller to set.
     */
    private static void CopyMarkUpFlexibleRefundInfo2Package(MarkUpFlexibleRefundInfo markUpFlexibleRefundInfo,
                                                             MarkUpFlexibleRefund markUpFlexibleRefund) {
        markUpFlexibleRefund.setTitle(markUpFlexibleRefundInfo.getTitle());
        markUpFlexibleRefund.setGroupCode(markUpFlexibleRefundInfo.getGroupCode().getValue());
        markUpFlexibleRefund.setFlexibleRefundMarkUpListJson(JSONArray.toJSONString(markUpFlexibleRefundInfo.getFlexibleRefundMarkUpList()));
        markUpFlexibleRefund.setStatus(markUpFlexibleRefundInfo.getStatus().getValue());
    }

    /**
     * Reverse of the copy above: the JSON string is parsed into a list, the stored values become
     * enums through fromValue, and the result is appended to the caller's list.
     */
    public static void markUpFlexibleRefund2RefundInfo(List<MarkUpFlexibleRefundInfo> flexibleRefundInfoList,
                                                       MarkUpFlexibleRefund markUpFlexibleRefund) {
        MarkUpFlexibleRefundInfo markUpFlexibleRefundInfo = new MarkUpFlexibleRefundInfo();
        markUpFlexibleRefundInfo.setId(markUpFlexibleRefund.getId());
        markUpFlexibleRefundInfo.setPolicyId(markUpFlexibleRefund.getPolicyId());
        markUpFlexibleRefundInfo.setTitle(markUpFlexibleRefund.getTitle());
        markUpFlexibleRefundInfo.setGroupCode(GroupCodeEnum.fromValue(markUpFlexibleRefund.getGroupCode()));
        List<FlexibleRefundDetailInfo> markUpFlexibleRefundInfoList = JSONArray.parseArray(markUpFlexibleRefund.getFlexibleRefundMarkUpListJson(),
                FlexibleRefundDetailInfo.class);

        markUpFlexibleRefundInfo.setFlexibleRefundMarkUpList(markUpFlexibleRefundInfoList);
        markUpFlexibleRefundInfo.setStatus(StatusEnum.fromValue(markUpFlexibleRefund.getStatus()));
        markUpFlexibleRefundInfo.setUpdateTime(markUpFlexibleRefund.getUpdateTime());
        markUpFlexibleRefundInfo.setOperator(markUpFlexibleRefund.getOperator());
        flexibleRefundInfoList.add(markUpFlexibleRefundInfo);

    }


    /**
     * insertMarkUpFlexibleRefundInfo calls this once for each new policy.
     */
    @Override
    public String generatePolicyId() {
        // Policy id is "MUFR", then today's date as yyyyMMdd, then a random number from 0 to 999
        // with no zero padding, so the suffix is one to three digits long (for example 7 or 700).
        // A number already taken by a stored policy is drawn again.
        String policyId;
        do {
            // Each attempt creates a new Random and asks the table how many rows already hold that
            // policy id; the loop ends only when the count is zero.
            policyId = prefix + DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd") + new Random().nextInt(1000);
        } while (markUpFlexibleRefundMapper.selectCount(new LambdaUpdateWrapper<MarkUpFlexibleRefund>().eq(MarkUpFlexibleRefund::getPolicyId, policyId)) > 0);
        return policyId;
    }


    /**
     * Returns null when no row has this policy id. Otherwise it builds the policy view and
     * attaches every log row stored under the same policy id.
     */
    @Override
    public MarkUpFlexibleRefundParam findOneByPolicyId(String policyId) {
        MarkUpFlexibleRefund item = markUpFlexibleRefundMapper.selectOne(new LambdaUpdateWrapper<MarkUpFlexibleRefund>().eq(MarkUpFlexibleRefund::getPolicyId, policyId));
        if (Objects.isNull(item)) return null;
        MarkUpFlexibleRefundParam policyParam = new MarkUpFlexibleRefundParam();
        // Fields with matching names are copied. The mark-up list and status are then set
        // explicitly, because the entity holds them as a JSON string and a raw value.
        BeanUtils.copyProperties(item, policyParam);
        List<FlexibleRefundDetailInfo> markUpFlexibleRefundInfoList = JSONArray.parseArray(item.getFlexibleRefundMarkUpListJson(),
                FlexibleRefundDetailInfo.class);
        policyParam.setFlexibleRefundMarkUpList(markUpFlexibleRefundInfoList);
        policyParam.setStatus(StatusEnum.fromValue(item.getStatus()));

        // Log rows are converted the same way as the main row and kept in the order the mapper
        // returns them; when there are none, logInfos is an empty list.
        List<MarkUpFlexibleRefundLog> logAll = markUpFlexibleRefundLogMapper.getLogAll(policyId);
        List<MarkUpFlexibleRefundParam> logInfos = new ArrayList<>();
        for (MarkUpFlexibleRefundLog flexibleRefundLog : logAll) {
            MarkUpFlexibleRefundParam log = new MarkUpFlexibleRefundParam();
            BeanUtils.copyProperties(flexibleRefundLog, log);
            List<FlexibleRefundDetailInfo> flexibleRefundLogList = JSONArray.parseArray(flexibleRefundLog.getFlexibleRefundMarkUpListJson(),
                    FlexibleRefundDetailInfo.class);
            log.setFlexibleRefundMarkUpList(flexibleRefundLogList);
            log.setStatus(StatusEnum.fromValue(flexibleRefundLog.getStatus()));
            logInfos.add(log);
        }
        policyParam.setLogInfos(logInfos);

        return policyParam;
    }

}
