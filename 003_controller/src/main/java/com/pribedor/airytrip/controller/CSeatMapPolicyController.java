/*
 * Lists, creates, edits and deletes seat-map policy rows through the policy service, and publishes
 * each write to topic "c_seatMapPolicy" with tag "seat". The message carries the affected policies
 * and a type of "add", "update" or "delete". Each write method runs in a transaction rolled back
 * on any exception, and it throws when the send status is not SEND_OK, so the database change is
 * undone whenever publishing fails. New policies get an id built from a prefix, today's date and a
 * random three-digit number, regenerated until no stored row already uses it.
 */
package com.pribedor.airytrip.controller;

import com.alibaba.fastjson.JSON;
import com.alibaba.rocketmq.client.producer.SendStatus;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.vo.ResponseData;
import com.gloryfares.framework.mq.GeneralMessage;
import com.gloryfares.framework.mq.MQSendResult;
import com.pribedor.airytrip.data.checkin.SeatMapMessage;
import com.pribedor.airytrip.data.checkin.SeatMapPolicy;
import com.pribedor.airytrip.service.ancillary.ISeatMapPolicyService;
import com.pribedor.airytrip.service.impl.mq.producer.SeatMapPolicyProducer;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "SeatMap基础配置")
@RestController
@RequestMapping(value = "/cSeatMapConfig")
public class CSeatMapPolicyController {

    private static final Logger log = LoggerFactory.getLogger(CSeatMapPolicyController.class);
    /**
     * Does all paging, listing, saving, updating and removing of SeatMapPolicy rows for the
     * endpoints below.
     */
    @Autowired
    private ISeatMapPolicyService iSeatMapPolicyService;

    /**
     * Publishes the change message after each create, edit or delete.
     */
    @Autowired
    private SeatMapPolicyProducer seatMapPolicyProducer;

    @Autowired
    private RedisTemplate<String, String> redisTemplate;


    /**
     * Returns one page of policies; pageNum and pageSize are required, and each other parameter
     * filters only when supplied. With pageNum=2 and pageSize=10 the page holds rows 11 to 20 of
     * the filtered result.
     */
    @ApiOperation("列表")
    @GetMapping(value = "/cSeatMapConfigs")
    public ResponseData<Page<SeatMapPolicy>> CPaymentChannelConfigs(@ApiParam(name = "policyId", value = "policyId 查详情传这个就可以") @RequestParam(value = "policyId", required = false) String policyId
            , @ApiParam(name = "status", value = "status 0:off 1:on") @RequestParam(value = "status", required = false) Integer status
            , @ApiParam(name = "air", value = "航司") @RequestParam(value = "air", required = false) String air
            , @ApiParam(name = "provider", value = "provider") @RequestParam(value = "provider", required = false) String provider,

                                        @ApiParam(name = "pageSize", value = "pageNum") @RequestParam(value = "pageNum") int pageNum,
                                        @ApiParam(name = "pageNum", value = "pageSize") @RequestParam(value = "pageSize") int pageSize

    ) {
        // Each eq with a false condition adds no clause, so a request with no filters pages over
        // every row; status is compared against the holdOn column.
        Page<SeatMapPolicy> seatMapPolicyList = iSeatMapPolicyService.page(new Page<>(pageNum, pageSize), Wrappers.<SeatMapPolicy>lambdaQuery()
                .eq(StringUtils.isNotBlank(policyId), SeatMapPolicy::getPolicyId, policyId)
                .eq(StringUtils.isNotBlank(air), SeatMapPolicy::getAir, air)
                .eq(StringUtils.isNotBlank(provider), SeatMapPolicy::getProvider, provider)
                .eq(ObjectUtils.isNotNull(status), SeatMapPolicy::getHoldOn, status));
        return ResponseData.success(seatMapPolicyList);
    }

    @ApiOperation("新增")
    @PostMapping(value = "/seatMapPolicy")
    @Transactional(rollbackFor = Exception.class)
    public ResponseData saveCPaymentChannelConfig(@RequestBody SeatMapPolicy seatMapPolicy) {
        // Logs the full request body before any id or audit fields are set.
        log.info("/cSeatMapConfig/seatMapPolicy :{}", JSON.toJSONString(seatMapPolicy));
        // The id is prefix plus date plus a random number, so ids can repeat; the lookup below
        // checks for a stored row with the same id.
        String basePolicyId = generateBaseId("STMP");
        List<SeatMapPolicy> exists = iSeatMapPolicyService.list(Wrappers.<SeatMapPolicy>lambdaQuery().eq(SeatMapPolicy::getPolicyId, basePolicyId));
        if (!CollectionUtils.isEmpty(exists)) {
            // Draws a new id and checks again until no stored row matches, so the saved policy
            // gets an id not already in the table when checked.
            while (!CollectionUtils.isEmpty(exists)) {
                basePolicyId = generateBaseId("STMP");
                exists = iSeatMapPolicyService.list(Wrappers.<SeatMapPolicy>lambdaQuery().eq(SeatMapPolicy::getPolicyId, basePolicyId));
            }
        }
        // The id is set before save so both the stored row and the outgoing message carry it.
        seatMapPolicy.setPolicyId(basePolicyId);

        // Creation time and user come from the server clock and the security context, not from the
        // request body.
        seatMapPolicy.setCreateTime(LocalDateTime.now())
                .setCreateUser(SecurityUtils.getUserId())
        ;
        iSeatMapPolicyService.save(seatMapPolicy);

        //send MQ
        GeneralMessage<SeatMapMessage> message = new GeneralMessage<>();
        SeatMapMessage seatMapMessage = new SeatMapMessage();
        // A single-element list is sent so consumers read every message type, add, update or
        // delete, as a list of policies.
        seatMapMessage.setSeatMapPolicyList(Stream.of(seatMapPolicy).collect(Collectors.toList()))
                .setType("add");
        message.setBizValue(seatMapMessage);
        log.info("/cSeatMapConfig/seatMapPolicy 发送mq， request is {}", JSON.toJSONString(message));
        MQSendResult result = seatMapPolicyProducer.sendMessage("c_seatMapPolicy", "seat", message);
        log.info("/cSeatMapConfig/seatMapPolicy 发送mq， result is {}", JSON.toJSONString(result));
        // Throwing here rolls back the save in this transaction, so a policy is stored only when
        // its message was accepted.
        if (result.getSendStatus() != SendStatus.SEND_OK) {
            log.error("/cSeatMapConfig/seatMapPolicy error ,bizValue:{}", JSON.toJSONString(message));
            throw new RuntimeException("/cSeatMapConfig/seatMapPolicy error ");
        }
        return ResponseData.success();
    }

    @ApiOperation("修改编辑")
    @Transactional(rollbackFor = Exception.class)
    @PostMapping(value = "/editSeatMapPolicy")
    public ResponseData editCPaymentChannelConfig(@RequestBody SeatMapPolicy seatMapPolicy) {
        log.info("/cSeatMapConfig/editSeatMapPolicy :{}", JSON.toJSONString(seatMapPolicy));
        // Update time and user are stamped server-side; the row to change is found by the primary
        // key in the body.
        seatMapPolicy.setUpdateTime(LocalDateTime.now())
                .setUpdateUser(SecurityUtils.getUserId());
        iSeatMapPolicyService.updateById(seatMapPolicy);

        //send MQ
        GeneralMessage<SeatMapMessage> message = new GeneralMessage<>();
        SeatMapMessage seatMapMessage = new SeatMapMessage();
        // The message holds the request object as received, not a fresh read of the stored row.
        seatMapMessage.setSeatMapPolicyList(Stream.of(seatMapPolicy).collect(Collectors.toList()))
                .setType("update");
        message.setBizValue(seatMapMessage);
        log.info("/cSeatMapConfig/editSeatMapPolicy 发送mq， request is {}", JSON.toJSONString(message));
        MQSendResult result = seatMapPolicyProducer.sendMessage("c_seatMapPolicy", "seat", message);
        log.info("/cSeatMapConfig/editSeatMapPolicy 发送mq， result is {}", JSON.toJSONString(result));
        // A failed send throws and rolls back the update made above.
        if (result.getSendStatus() != SendStatus.SEND_OK) {
            log.error("/cSeatMapConfig/editSeatMapPolicy error ,bizValue:{}", JSON.toJSONString(message));
            throw new RuntimeException("/cSeatMapConfig/editSeatMapPolicy error ");
        }
        return ResponseData.success();
    }

    @ApiOperation("删除")
    @Transactional(rollbackFor = Exception.class)
    @DeleteMapping(value = "/deleteSeatMapPolicy")
    public ResponseData deleteCPaymentChannelConfig(@ApiParam(name = "policyIds", value = ",分割") @RequestParam(value = "policyIds") String policyIds) {
        log.info("/cSeatMapConfig/deleteSeatMapPolicy :{}", policyIds);
        // Ids are comma separated, as in "A1,B2". Empty entries between commas stay as empty
        // strings, while trailing empty entries are dropped by split.
        String[] deletePolicyIds = policyIds.split(",");
        // The matching rows are read before removal so the delete message can carry the full
        // records, not just their ids.
        List<SeatMapPolicy> list = iSeatMapPolicyService.lambdaQuery().in(SeatMapPolicy::getPolicyId, deletePolicyIds).list();
        // When no id matches, nothing is removed and no message is sent; the call still reports
        // success.
        if (CollectionUtils.isEmpty(list)) {
            log.info("/cSeatMapConfig/deleteSeatMapPolicy :{}", policyIds);
            return ResponseData.success();
        }

        // Removes by the same id list used in the read, so the rows in the message are the rows
        // deleted.
        iSeatMapPolicyService.remove(Wrappers.<SeatMapPolicy>lambdaQuery()
                .in(SeatMapPolicy::getPolicyId, deletePolicyIds));

        // 发送MQ
        GeneralMessage<SeatMapMessage> message = new GeneralMessage<>();
        SeatMapMessage seatMapMessage = new SeatMapMessage();
        seatMapMessage.setSeatMapPolicyList(list)
                .setType("delete");

        message.setBizValue(seatMapMessage);
        log.info("/cSeatMapConfig/deleteSeatMapPolicy 发送mq， request is {}", JSON.toJSONString(message));
        MQSendResult result = seatMapPolicyProducer.sendMessage("c_seatMapPolicy", "seat", message);
        log.info("/cSeatMapConfig/deleteSeatMapPolicy 发送mq， result is {}", JSON.toJSONString(result));
        // A failed send throws and rolls back the removal, so the rows stay in the table.
        if (result.getSendStatus() != SendStatus.SEND_OK) {
            log.error("/cSeatMapConfig/deleteSeatMapPolicy error ,bizValue:{}", JSON.toJSONString(message));
            throw new RuntimeException("/cSeatMapConfig/deleteSeatMapPolicy error ");
        }

        return ResponseData.success();
    }

    /**
     * Appends eight date digits and a number from nextInt(900)+100, which always falls between 100
     * and 999. For example, a draw of 42 gives suffix 142. This allows at most 900 distinct ids
     * per prefix per day.
     */
    private String generateBaseId(String prefix) {
        return prefix + DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd") + (new Random().nextInt(900) + 100);
    }


}
