/*
 * Handles reservation operations under "/reservation": paged order search, order and flight detail
 * views, ticketing updates, order break-off, and triggers that publish messages. Reads and updates
 * go through OrderService, and the email trigger reads OrderGeneral through its mapper. Messaging
 * uses RocketMQTemplate for the ticket-info refresh and PolicyProducer for email and order-close
 * reports. Break-off publishes its report only after the service returns true, and both
 * PolicyProducer sends swallow their own exceptions, so a failed publish never changes the HTTP
 * result.
 */
package com.pribedor.airytrip.controller;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.vo.ResponseData;
import com.gloryfares.framework.mq.GeneralMessage;
import com.gloryfares.framework.mq.MQSendResult;
import com.pribedor.airytrip.dao.order.OrderGeneralMapper;
import com.pribedor.airytrip.data.order.OrderAirAggregator;
import com.pribedor.airytrip.data.order.OrderGeneral;
import com.pribedor.airytrip.order.basic.ContactInfo;
import com.pribedor.airytrip.order.req.BreakOffReq;
import com.pribedor.airytrip.order.req.ReservationSearchInfo;
import com.pribedor.airytrip.order.req.TicketingInfoUpdateReq;
import com.pribedor.airytrip.order.resp.FlightOrderOverView;
import com.pribedor.airytrip.order.resp.OrderOverView;
import com.pribedor.airytrip.order.resp.OrderProductCount;
import com.pribedor.airytrip.service.OrderService;
import com.pribedor.airytrip.service.impl.mq.producer.PolicyProducer;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.notification.model.OrderStatusTemplateRequest;
import com.pribedor.notification.model.enums.SiteType;
import com.pribedor.notification.model.meta.CancelConversionEvent;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import org.apache.commons.lang3.StringUtils;
import org.apache.rocketmq.client.producer.SendResult;
import org.apache.rocketmq.client.producer.SendStatus;
import org.apache.rocketmq.spring.core.RocketMQTemplate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.Message;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.util.ObjectUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "reservation")
@RestController
@RequestMapping("/reservation")
public class OrderController {

    private static final Logger log = LoggerFactory.getLogger(OrderController.class);

    private final RocketMQTemplate rocketMQTemplate;

    private final OrderService orderService;
    private final OrderGeneralMapper orderGeneralMapper;

    /**
     * Constructor injection covers the template, the service and the mapper; mqProducer below is
     * field-injected, so it is set only after construction.
     */
    public OrderController(RocketMQTemplate rocketMQTemplate, OrderService orderService,OrderGeneralMapper orderGeneralMapper) {
        this.rocketMQTemplate = rocketMQTemplate;
        this.orderService = orderService;
        this.orderGeneralMapper = orderGeneralMapper;
    }

    @Autowired
    private PolicyProducer mqProducer;
    @ApiOperation("Reservation-List")
    @PostMapping("/reservationList")
    public ResponseData<Page<OrderAirAggregator>> reservationList(@RequestBody ReservationSearchInfo reservationInfo, @RequestParam("pageNum") Integer pageNum, @RequestParam("pageSize") Integer pageSize) {
        // Paging comes from the query parameters and overwrites any pageNum and pageSize sent in
        // the body before the search object reaches the service.
        reservationInfo.setPageNum(pageNum);
        reservationInfo.setPageSize(pageSize);
        return ResponseData.success(orderService.reservationList(reservationInfo));
    }

    @ApiOperation("Reservation-Details")
    @GetMapping("/userOrder")
    public ResponseData<OrderOverView> userOrder(@RequestParam("orderNo") String orderNo) {
        return ResponseData.success(orderService.getuserOrder(orderNo));
    }


    @ApiOperation("订单产品数")
    @GetMapping("/orderProductCount")
    public ResponseData<OrderProductCount> orderProductCount(@RequestParam("orderNo") String orderNo) {
        return ResponseData.success(orderService.orderProductCount(orderNo));
    }


    @ApiOperation("Fare Family")
    @GetMapping("/ffOrder")
    public ResponseData<FlightOrderOverView> ffOrder(@RequestParam("orderNo") String orderNo) {
        // Same lookup as flightOrder but with the flag set to true; supplierOrders is then
        // cleared, so this response never carries them, while flightOrder passes false and returns
        // the view untouched.
        FlightOrderOverView flightDetails = orderService.getFlightOrder(orderNo, true);
        flightDetails.setSupplierOrders(null);
        return ResponseData.success(flightDetails);
    }

    @ApiOperation("Flight-Details")
    @GetMapping("/flightOrder")
    public ResponseData<FlightOrderOverView> flightOrder(@RequestParam("orderNo") String orderNo) {
        FlightOrderOverView flightDetails = orderService.getFlightOrder(orderNo, false);

        return ResponseData.success(flightDetails);
    }

    @ApiOperation("update-ticketInfo-status")
    @PostMapping("/updateTicketingInfo")
    public ResponseData updateTicketingInfo(@Valid @RequestBody TicketingInfoUpdateReq req){
        // An empty msg means success. Any exception fills it, falling back to e.toString() when
        // the message is blank. That string starts with the class name and so is never blank,
        // which makes every failure return code 500.
        String msg = "";
        try{
            orderService.updateTicketList(req);
        }catch (Exception e){
            msg = StringUtils.isBlank(e.getMessage()) ? e.toString() : e.getMessage();
        }

        return StringUtils.isBlank(msg) ? ResponseData.success():ResponseData.error(500,msg);
    }


    @ApiOperation("Break Off")
    @PostMapping("/breakOff")
    public ResponseData breakOff(@RequestBody BreakOffReq breakOffReq) throws Exception {
        log.info("breakOffReq:{},userId:{}",JSON.toJSONString(breakOffReq),SecurityUtils.getUserId());
        // Exceptions from breakOff propagate out of the handler. Only a true result triggers the
        // report, and because sendMetaReport catches its own errors, the response depends on this
        // boolean alone.
        boolean b = orderService.breakOff(breakOffReq);
        if(b){
            //发送订单关闭MQ上报消息
            sendMetaReport(breakOffReq.getOrderNo());
        }
        return b ? ResponseData.success():ResponseData.error();
    }

    @ApiOperation("刷新出票信息")
    @GetMapping("/ticketInfo")
    public ResponseData ticketInfo(@RequestParam("orderNo") String orderNo){
        // The order number is the whole payload. syncSend blocks until the broker answers, and any
        // status other than SEND_OK returns an error response; exceptions thrown by syncSend
        // propagate.
        Message<String> msg = MessageBuilder.withPayload(orderNo).build();
        SendResult sendResult = rocketMQTemplate.syncSend("Topic_Ticket_Info",msg);
        return sendResult.getSendStatus() == SendStatus.SEND_OK ?  ResponseData.success():ResponseData.error();
    }

    @ApiOperation("发送邮件")
    @GetMapping("/sendEmail")
    public ResponseData sendEmail(@RequestParam("orderNo") String orderNo){
        // MyBatis-Plus selectOne throws if several rows share the order_no. No row gives null,
        // which ObjectUtils.isEmpty treats as empty and answers with a plain error.
        OrderGeneral orderGeneral = orderGeneralMapper.selectOne(new QueryWrapper<OrderGeneral>().eq("order_no", orderNo));
        if(ObjectUtils.isEmpty(orderGeneral)){
            return ResponseData.error();
        }
        String brand = orderGeneral.getBrand();
        String market = orderGeneral.getMarket();
        // The site defaults to SKY_TOURS. A brand of "iwofly" in any letter case picks IWOFLYCN
        // when the market is "cn" and IWOFLY otherwise; for example, brand "IwoFly" with market
        // "CN" gives IWOFLYCN. A null brand keeps SKY_TOURS and a null market gives IWOFLY,
        // because equalsIgnoreCase returns false for null.
        SiteType siteType = SiteType.SKY_TOURS;
        if("iwofly".equalsIgnoreCase(brand)){
            if("cn".equalsIgnoreCase(market)){
                siteType = SiteType.IWOFLYCN;
            }else {
                siteType = SiteType.IWOFLY;
            }
        }
        // The third constructor argument is left null; the sending user comes from SecurityUtils
        // for the current request.
        OrderStatusTemplateRequest request = new OrderStatusTemplateRequest(siteType, orderNo, null);
        request.setSendEmailUser(SecurityUtils.getUserId());
        // The publish outcome is not checked here, so the endpoint answers success even when
        // sendEmail logged a failure.
        sendEmail(request);
        return ResponseData.success();
    }



    @ApiOperation("编辑联系方式")
    @PostMapping("/updateContact")
    public ResponseData updateContact(@RequestBody ContactInfo contactInfo){
        orderService.updateContact(contactInfo);
        return ResponseData.success();
    }

    /**
     * Wraps the request in a GeneralMessage and hands it to PolicyProducer with the strings
     * "notification" and "email", logging the result. Every exception is caught and logged, never
     * rethrown.
     */
    public void sendEmail(OrderStatusTemplateRequest orderStatusTemplateRequest) {
        try {
            log.info("发送邮件， request is {}", JSON.toJSONString(orderStatusTemplateRequest));
            GeneralMessage<OrderStatusTemplateRequest> message = new GeneralMessage<>();
            message.setBizValue(orderStatusTemplateRequest);
            MQSendResult result = mqProducer.sendMessage("notification", "email", message);
            log.info("发送邮件， result is {}", JSON.toJSONString(result));
        } catch (Exception e) {
            log.error("发送邮件出错: ", e);
        }
    }


    /**
     * Follows the same pattern as sendEmail: it wraps a CancelConversionEvent for the order number
     * and sends it with "meta-notification" and "meta-report". Errors are logged and dropped.
     */
    private void sendMetaReport(String orderNo) {
        try {
            CancelConversionEvent event = new CancelConversionEvent(orderNo);
            log.info("发送订单关闭数据上报消息， request is {}", JSON.toJSONString(event));
            GeneralMessage<CancelConversionEvent> message = new GeneralMessage<>();
            message.setBizValue(event);
            MQSendResult result = mqProducer.sendMessage("meta-notification", "meta-report", message);
            log.info("发送订单关闭数据上报消息， result is {}", JSON.toJSONString(result));
        } catch (Exception e) {
            log.error("发送订单关闭数据上报消息出错: ", e);
        }
    }



}
