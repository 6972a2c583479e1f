package com.pribedor.airytrip.service.impl.change;

import cn.hutool.core.collection.CollectionUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.change.req.ChangeRemarkReq;
import com.pribedor.airytrip.change.resp.ChangeStatusResp;
import com.pribedor.airytrip.dao.OrderRemarkMapper;
import com.pribedor.airytrip.dao.order.OrderFlightMapper;
import com.pribedor.airytrip.data.change.ChangeOrderSearch;
import com.pribedor.airytrip.data.change.ChangeOrderSearchResponse;
import com.pribedor.airytrip.data.change.OrderChange;
import com.pribedor.airytrip.data.order.OrderFlight;
import com.pribedor.airytrip.data.order.OrderRemark;
import com.pribedor.airytrip.enums.ChangeOrderStatusEnum;
import com.pribedor.airytrip.service.change.IChangeService;
import com.pribedor.airytrip.service.change.OrderChangeService;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ChangeServiceImpl implements IChangeService {

    private static final Logger log = LoggerFactory.getLogger(ChangeServiceImpl.class);
    @Autowired
    private  OrderFlightMapper orderFlightMapper;
    private static final DateTimeFormatter MinFmt = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    @Autowired
    private OrderChangeService orderChangeService;
    private static final DateTimeFormatter DEP_ARR_FORMATTER = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    @Autowired
    private OrderRemarkMapper orderRemarkMapper;
    private static final DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    @Override
    public List<ChangeStatusResp> generateStatusList(int currentState, BigDecimal orderChangeUserTotal) {
        List<ChangeStatusResp> statusList = new ArrayList<>();

        for (ChangeOrderStatusEnum status : ChangeOrderStatusEnum.values()) {
            boolean isUsed = isStatusAllowed(currentState, status, orderChangeUserTotal);
            statusList.add(new ChangeStatusResp(
                    status.getChangeProductOrderCode(),
                    status.getChangeProductOrderMsg(),
                    isUsed
            ));
        }

        return statusList;
    }

    /**
     * Decides whether one target status may be offered from the current one. Codes below the
     * current code are always refused, and the switch then narrows what is left.
     */
    private boolean isStatusAllowed(int currentState, ChangeOrderStatusEnum targetState, BigDecimal orderChangeUserTotal) {
        // 如果目标状态码小于当前状态，则不允许（状态只能向前变化）
        if (targetState.getChangeProductOrderCode() < currentState) {
            return false;
        }

        switch (currentState) {
            case 1:
                return targetState == ChangeOrderStatusEnum.CHANGE_FEE_CONFIRMED || targetState == ChangeOrderStatusEnum.REJECT_CHANGE;
            // From code 2, moving on is allowed only when the user total is zero, and
            // orderChangeUserTotal must be non-null here. compareTo ignores scale, so 0.00 also
            // counts as zero, which equals would not.
            case 2:
                // 仅当用户变更总额为零时才允许继续
                if (orderChangeUserTotal.compareTo(BigDecimal.ZERO) == 0) {
                    return targetState == ChangeOrderStatusEnum.SUBMIT_TO_SUPPLIER || targetState == ChangeOrderStatusEnum.CHANGE_COMPLETED || targetState == ChangeOrderStatusEnum.REJECT_CHANGE;
                } else {
                    return false;
                }
            // Code 5 allows no targets at all, not even the same status.
            case 5:
                return false; // 状态5后不再允许任何变更
            // For any other code, only strictly higher codes are allowed, so the current status
            // itself is never marked usable.
            default:
                // 默认情况下，确保只能向前变化
                return targetState.getChangeProductOrderCode() > currentState;
        }
    }

    @Override
    public Page<ChangeOrderSearchResponse> changeList(ChangeOrderSearch changeOrderSearch) {
        Page<ChangeOrderSearchResponse> changeOrderSearchResponsePage = new Page<>();
        Integer changeTypeInteger = null;
        String changeType = changeOrderSearch.getChangeType();
        if (StringUtils.isNotBlank(changeType)) {
            // Any non-blank value other than exactly "Voluntary" maps to 1, including unexpected
            // spellings. A blank value adds no change-type filter.
            changeTypeInteger = "Voluntary".equals(changeType) ? 0 : 1;
        }
        Page<OrderChange> orderChangePage = orderChangeService.page(
                new Page<>(changeOrderSearch.getPageNum(), changeOrderSearch.getPageSize()),
                Wrappers.<OrderChange>lambdaQuery()
                        //变更类型
                        .eq(Objects.nonNull(changeTypeInteger), OrderChange::getChangeType, changeTypeInteger)
                        //变更单号
                        .eq(StringUtils.isNotBlank(changeOrderSearch.getChangeOrderNo()), OrderChange::getChangeOrderNo, changeOrderSearch.getChangeOrderNo())
                        // meta
                        .in(CollectionUtils.isNotEmpty(changeOrderSearch.getMeta()), OrderChange::getMeta, changeOrderSearch.getMeta())
                        // 订单状态
                        .in(CollectionUtils.isNotEmpty(changeOrderSearch.getOrderStatus()), OrderChange::getOrderStatus, changeOrderSearch.getOrderStatus())
                        //供应商
                        .in(CollectionUtils.isNotEmpty(changeOrderSearch.getFlightSupplier()), OrderChange::getSupplierName, changeOrderSearch.getFlightSupplier())
                        //创建时间
                        .gt(StringUtils.isNotBlank(changeOrderSearch.getCreatStartTime()), OrderChange::getCreateTime, changeOrderSearch.getCreatStartTime())
                        .le(StringUtils.isNotBlank(changeOrderSearch.getCreatEndTime()), OrderChange::getCreateTime, changeOrderSearch.getCreatEndTime())
                        .eq(OrderChange::getIsLogicDelete, 0)
                        .orderByDesc(OrderChange::getCreateTime)
        );
        List<ChangeOrderSearchResponse> orderSearchResponseList = orderChangePage.getRecords().stream().map(orderChange -> {
            ChangeOrderSearchResponse changeOrderSearchResponse = new ChangeOrderSearchResponse();
            changeOrderSearchResponse.setChangeOrderNo(orderChange.getChangeOrderNo());
            changeOrderSearchResponse.setOrderNo(orderChange.getOrderNo());
            changeOrderSearchResponse.setMeta(orderChange.getMeta());
            changeOrderSearchResponse.setProduct(JSONArray.parseArray(orderChange.getProduct()));
            changeOrderSearchResponse.setFlightSupplier(orderChange.getSupplierName());
            changeOrderSearchResponse.setOfferType(orderChange.getProductOfferType());
            changeOrderSearchResponse.setChangeType(orderChange.getChangeType());
            // Runs one flight query per change record on the page.
            List<OrderFlight> orderFlightList = orderFlightMapper.selectList(new LambdaQueryWrapper<OrderFlight>().eq(OrderFlight::getOrderNo, orderChange.getOrderNo()));
            //创建json数组
            if (CollectionUtil.isNotEmpty(orderFlightList)) {
                JSONArray jsonArray = new JSONArray();
                JSONArray departureTimeJsonArray = new JSONArray();
                orderFlightList.forEach(orderFlight -> {
                    JSONObject jsonObject = new JSONObject();
                    JSONObject departureTimeJsonObject = new JSONObject();
                    // The trip type must be non-null. A trip type other than "one way" or "round
                    // trip" adds nothing to either array.
                    if (orderFlight.getTripType().equals("one way")) {
                        departureTimeJsonObject.put("Beijing", orderFlight.getDepTimeDb().format(MinFmt));
                        // depTime is parsed as twelve digits from year to minute and rewritten
                        // with seconds as 00. "Beijing" comes from the stored depTimeDb instead.
                        LocalDateTime dateTime = LocalDateTime.parse(orderFlight.getDepTime(), DEP_ARR_FORMATTER);
                        departureTimeJsonObject.put("local", dateTime.format(MinFmt));
                        jsonObject.put("depCityCode", orderFlight.getDepCityCode());
                        jsonObject.put("arrCityCode", orderFlight.getArrCityCode());
                        jsonArray.add(jsonObject);
                        departureTimeJsonArray.add(departureTimeJsonObject);
                    }
                    // For round trips, every segment goes into journey, but only sequence 1 adds a
                    // departure time. The two arrays can therefore differ in length, and
                    // getFlightSequence must be non-null.
                    if (orderFlight.getTripType().equals("round trip")) {
                        if (orderFlight.getFlightSequence() == 1) {
                            departureTimeJsonObject.put("Beijing", orderFlight.getDepTimeDb().format(MinFmt));
                            LocalDateTime dateTime = LocalDateTime.parse(orderFlight.getDepTime(), DEP_ARR_FORMATTER);
                            departureTimeJsonObject.put("local", dateTime.format(MinFmt));
                            jsonObject.put("depCityCode", orderFlight.getDepCityCode());
                            jsonObject.put("arrCityCode", orderFlight.getArrCityCode());
                            jsonArray.add(jsonObject);
                            departureTimeJsonArray.add(departureTimeJsonObject);
                        } else {
                            jsonObject.put("depCityCode", orderFlight.getDepCityCode());
                            jsonObject.put("arrCityCode", orderFlight.getArrCityCode());
                            jsonArray.add(jsonObject);
                        }
                    }
                });
                // When an order has no flights, journey and departureTime are left unset on the
                // response.
                changeOrderSearchResponse.setJourney(jsonArray);
                changeOrderSearchResponse.setDepartureTime(departureTimeJsonArray);
            }
            changeOrderSearchResponse.setCreatTime(orderChange.getCreateTime().format(dtf));
            changeOrderSearchResponse.setPaymentUrl(orderChange.getPaymentUrl());
            changeOrderSearchResponse.setStatus(ChangeOrderStatusEnum.fromChangeProductOrderCode(orderChange.getOrderStatus()).getChangeOrderMsg());
            changeOrderSearchResponse.setOperator(orderChange.getCreateUser());

            return changeOrderSearchResponse;
        }).collect(Collectors.toList());
        // Only the records, total, size and page count are copied from the query page.
        changeOrderSearchResponsePage.setRecords(orderSearchResponseList);
        changeOrderSearchResponsePage.setTotal(orderChangePage.getTotal());
        changeOrderSearchResponsePage.setSize(orderChangePage.getSize());
        changeOrderSearchResponsePage.setPages(orderChangePage.getPages());
        return changeOrderSearchResponsePage;
    }

    @Override
    public ResponseData changeRemarkAdd(ChangeRemarkReq changeRemarkReq) {
        log.info("changeRemarkAdd:{}", JSON.toJSONString(changeRemarkReq));
        try {
            OrderRemark orderRemark = new OrderRemark();
            // The remark is stored under the change order number, not the parent order number.
            orderRemark.setOrderNo(changeRemarkReq.getChangeOrderNo());
            orderRemark.setOrderLogType(3);
            orderRemark.setRemarkContent(changeRemarkReq.getRemark());
            orderRemark.setEventTime(LocalDateTime.now());
            // Timestamps and user ids are fetched separately, so the times can differ slightly
            // from one another.
            orderRemark.setOperateUser(SecurityUtils.getUserId());
            orderRemark.setRemarkSource(1);
            orderRemark.setCreateTime(LocalDateTime.now());
            orderRemark.setUpdateTime(LocalDateTime.now());
            orderRemark.setCreateUser(SecurityUtils.getUserId());
            orderRemark.setUpdateUser(SecurityUtils.getUserId());
            orderRemarkMapper.insert(orderRemark);
            return ResponseData.success();
        } catch (Exception e) {
            log.error("changeRemarkAdd error:", e);
            return ResponseData.error(500001, "添加备注失败");
        }
    }
}
