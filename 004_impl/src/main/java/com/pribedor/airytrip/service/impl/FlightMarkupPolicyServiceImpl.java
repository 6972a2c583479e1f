/*
 * Stores flight markup policies, converting between the request object, which holds lists, enums
 * and price-range objects, and the stored row, where markets and routes are comma-joined strings,
 * enums are their values and price ranges are JSON text. add, update, updateOnOff and deleteBatch
 * each end by calling sendMQMessage. That method re-reads the first page of up to 1000 policies
 * through pageByCondition and publishes the whole converted list, not just the change. Publishing
 * failures are logged and swallowed, so the write's own result is still returned.
 */
package com.pribedor.airytrip.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.mq.GeneralMessage;
import com.pribedor.airytrip.dao.FlightMarkupPolicyMapper;
import com.pribedor.airytrip.entity.markUp.FlightMarkupPolicy;
import com.pribedor.airytrip.enums.RouteTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.pojo.markUp.FlightMarkupPolicyInfo;
import com.pribedor.airytrip.pojo.markUp.FlightMarkupPolicyPageReq;
import com.pribedor.airytrip.pojo.markUp.FlightPriceRange;
import com.pribedor.airytrip.service.FlightMarkupPolicyService;
import com.pribedor.airytrip.service.impl.mq.producer.PolicyProducer;
import com.pribedor.airytrip.service.impl.util.IDGenerator;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

@Service
public class FlightMarkupPolicyServiceImpl extends ServiceImpl<FlightMarkupPolicyMapper, FlightMarkupPolicy>
    implements FlightMarkupPolicyService {

  private final static Logger log = LoggerFactory.getLogger(FlightMarkupPolicyServiceImpl.class);

  /**
   * Prefix passed to IDGenerator for every new policy id.
   */
  private final static String prefix = "MUFT";

  @Autowired
  private PolicyProducer policyProducer;

  @Override
  public int add(FlightMarkupPolicyInfo markupPolicyInfo) {
    FlightMarkupPolicy flightMarkupPolicy = new FlightMarkupPolicy();
    // Spring copies only properties whose types match, so the list, enum and price-range fields
    // are set by hand on the following lines.
    BeanUtils.copyProperties(markupPolicyInfo, flightMarkupPolicy);
    flightMarkupPolicy.setPolicyId(genPolicyId());
    flightMarkupPolicy.setCreateUserId(SecurityUtils.getUserId());
    flightMarkupPolicy.setCreateUserName(SecurityUtils.getUserId());
    flightMarkupPolicy.setCreateTime(LocalDateTime.now());
    flightMarkupPolicy.setUpdateUserId(SecurityUtils.getUserId());
    flightMarkupPolicy.setUpdateUserName(SecurityUtils.getUserId());
    flightMarkupPolicy.setUpdateTime(LocalDateTime.now());
    flightMarkupPolicy.setRouteType(markupPolicyInfo.getRouteType().getValue());
    flightMarkupPolicy.setStatus(markupPolicyInfo.getStatus().getValue());
    // Joins the list with commas, e.g. ["SG","MY"] is stored as "SG,MY"; pageByCondition splits it
    // back into a list.
    flightMarkupPolicy.setMarket(String.join(",", markupPolicyInfo.getMarket()));
    flightMarkupPolicy.setRoute(String.join(",", markupPolicyInfo.getRoute()));
    flightMarkupPolicy.setPriceRange(JSON.toJSONString(markupPolicyInfo.getPriceRange()));
    // The message is sent whether or not the save succeeded; the caller gets 1 for saved and 0
    // otherwise.
    boolean isSaved = this.save(flightMarkupPolicy);
    sendMQMessage();
    return isSaved ? 1 : 0;
  }

  @Override
  public int update(FlightMarkupPolicyInfo markupPolicyInfo) {
    // The row must already exist; an unknown id raises UnsupportedOperationException and nothing
    // is written or sent.
    FlightMarkupPolicy policy = this.getById(markupPolicyInfo.getId());
    if (ObjectUtils.isEmpty(policy)) {
      throw new UnsupportedOperationException("this policy does not exist");
    }
    // The copy overwrites the loaded row's matching fields, then the fields of other types are
    // rebuilt in stored form as in add.
    BeanUtils.copyProperties(markupPolicyInfo, policy);
    policy.setMarket(String.join(",", markupPolicyInfo.getMarket()));
    policy.setStatus(markupPolicyInfo.getStatus().getValue());
    policy.setRouteType(markupPolicyInfo.getRouteType().getValue());
    policy.setPriceRange(JSON.toJSONString(markupPolicyInfo.getPriceRange()));
    policy.setRoute(String.join(",", markupPolicyInfo.getRoute()));
    policy.setPriceRange(JSON.toJSONString(markupPolicyInfo.getPriceRange()));
    policy.setUpdateTime(LocalDateTime.now());
    policy.setUpdateUserId(SecurityUtils.getUserId());
    policy.setUpdateUserName(SecurityUtils.getUserId());
    policy.setUpdateTime(LocalDateTime.now());
    boolean b = this.updateById(policy);
    sendMQMessage();
    return b ? 1 : 0;
  }

  @Override
  public PageInfo<FlightMarkupPolicyInfo> pageByCondition(FlightMarkupPolicyPageReq req) {
    // startPage applies to the next query run on this thread, so it must stay right before
    // baseMapper.find; the returned Page carries the total and page numbers used below.
    Page<FlightMarkupPolicyInfo> page =
        PageHelper.startPage(req.getPageNum().intValue(), req.getPageSize().intValue());
    List<FlightMarkupPolicy> list = baseMapper.find(req);
    List<FlightMarkupPolicyInfo> policyInfoList = list.stream().map(item -> {
      FlightMarkupPolicyInfo policyInfo = new FlightMarkupPolicyInfo();
      BeanUtils.copyProperties(item, policyInfo);
      // Reverses the comma join from add and update; an empty stored string yields a one-element
      // list holding "".
      policyInfo.setMarket(Arrays.asList(item.getMarket().split(",")));
      policyInfo.setRoute(Arrays.asList(item.getRoute().split(",")));
      policyInfo.setRouteType(RouteTypeEnum.fromValue(item.getRouteType()));
      policyInfo.setStatus(StatusEnum.fromValue(item.getStatus()));
      // Parses the JSON text written by add and update back into FlightPriceRange objects.
      policyInfo.setPriceRange(JSON.parseArray(item.getPriceRange(), FlightPriceRange.class));
      return policyInfo;
    }).collect(Collectors.toList());

    // The PageInfo takes its paging and navigation from the Page, and the converted list
    // replaces the queried rows.
    PageInfo pageInfo = new PageInfo(page);
    pageInfo.setList(policyInfoList);
    return pageInfo;
  }

  /**
   * 批量启/禁用
   *
   * @param ids
   * @param status
   */
  @Override
  public int updateOnOff(List<Long> ids, StatusEnum status) {
    // Runs one update statement per id, setting status, updater and time; ids that match no row
    // are still counted in the returned size.
    ids.forEach(id -> {
      this.update(null,
          new LambdaUpdateWrapper<FlightMarkupPolicy>()
              .set(FlightMarkupPolicy::getStatus, status.getValue())
              .set(FlightMarkupPolicy::getUpdateUserId, SecurityUtils.getUserId())
              .set(FlightMarkupPolicy::getUpdateUserName, SecurityUtils.getUserId())
              .set(FlightMarkupPolicy::getUpdateTime, LocalDateTime.now())
              .eq(FlightMarkupPolicy::getId, id));
    });
    sendMQMessage();
    return ids.size();
  }

  /**
   * 批量删除
   */
  @Override
  public int deleteBatch(List<Long> ids) {
    // Returns how many ids were given, not how many rows were removed.
    this.removeBatchByIds(ids);
    sendMQMessage();
    return ids.size();
  }

  private String genPolicyId() {
    return IDGenerator.generateID(prefix);
  }

  private void sendMQMessage() {
    // Builds a request for page 1 of size 1000, so only the first 1000 policies in query order
    // reach the message.
    try {
      FlightMarkupPolicyPageReq req = new FlightMarkupPolicyPageReq();
      req.setPageNum(1);
      req.setPageSize(1000);
      PageInfo<FlightMarkupPolicyInfo> page = pageByCondition(req);
      log.info("FlightMarkupPolicy send message is {}", JSON.toJSONString(page));
      GeneralMessage<List<FlightMarkupPolicyInfo>> message = new GeneralMessage<>();
      message.setBizValue(page.getList());
      // Sends the converted list from the page under "policy" and "flightMarkupPolicy"; any
      // exception here or in the query is caught below.
      policyProducer.sendMessage("policy", "flightMarkupPolicy", message);
    } catch (Exception e) {
      log.warn("发送flightMarkupPolicy消息出现失败，原因:{}", e);
    }
  }
}
