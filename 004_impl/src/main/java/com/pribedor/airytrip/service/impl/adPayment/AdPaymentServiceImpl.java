/*
 * Creates, pages through and enriches ad-payment orders stored as OrderAd rows, and gathers the
 * order, passenger and product data a caller needs before creating one. nonExistOrderNoCreate
 * builds a row from the request, a generated order number and a brand-specific payment URL, then
 * saves it through IOrderAdService inside a transaction. searchPage and searchAdPaymentPage apply
 * the same optional filters, and the second also looks up each row's PaymentBill to add gateway
 * and settlement details. existOrderNoSearch reads an order_general row and its passengers, and
 * getAdPaymentProducts lists the enum constants. The class keeps no mutable state of its own
 * beyond its injected services and configured URIs.
 */
package com.pribedor.airytrip.service.impl.adPayment;

import cn.hutool.core.bean.BeanUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.pribedor.airytrip.adPayment.AdPaymentService;
import com.pribedor.airytrip.dao.order.OrderGeneralMapper;
import com.pribedor.airytrip.dao.order.OrderPassengerMapper;
import com.pribedor.airytrip.data.order.OrderAd;
import com.pribedor.airytrip.data.order.OrderGeneral;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.entity.payment.PaymentBill;
import com.pribedor.airytrip.enums.AdPaymentProductEnum;
import com.pribedor.airytrip.order.req.adPayment.AdPaymentCreateRQ;
import com.pribedor.airytrip.order.req.adPayment.AdPaymentSearchRQ;
import com.pribedor.airytrip.order.resp.adPayment.AdPaymentPassenger;
import com.pribedor.airytrip.order.resp.adPayment.AdPaymentProductVO;
import com.pribedor.airytrip.order.resp.adPayment.ExistOrderNoSearchRS;
import com.pribedor.airytrip.order.resp.adPayment.OrderAdVO;
import com.pribedor.airytrip.service.IOrderAdService;
import com.pribedor.airytrip.service.PaymentBillService;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AdPaymentServiceImpl implements AdPaymentService {
    private final static Logger log = LoggerFactory.getLogger(AdPaymentServiceImpl.class);

    /**
     * Payment page prefix for the first brand kind. AD_PAYMENT_ORDER_SUFFIX and the new order
     * number are appended to it as they stand, so the configured value must already end where the
     * query parameter can begin.
     */
    @Value("${adPayment.nonExistOrder.skytours.payUri}")
    private String nonExistOrderSkytoursPayUri;

    @Value("${adPayment.nonExistOrder.iwoflyCom.payUri}")
    private String nonExistOrderIwoflyComPayUri;

    @Value("${adPayment.nonExistOrder.iwoflyCn.payUri}")
    private String nonExistOrderIwoflyCnPayUri;

    @Autowired
    private IOrderAdService iOrderAdService;

    @Autowired
    private OrderPassengerMapper orderPassengerMapper;

    @Autowired
    private OrderGeneralMapper orderGeneralMapper;

    @Autowired
    private PaymentBillService paymentBillService;

    /**
     * Query parameter key placed between a configured pay URI and the order number, giving a URL
     * of the form prefix + "adpayment=" + order number.
     */
    private static final String AD_PAYMENT_ORDER_SUFFIX = "adpayment=";

    /**
     * Any exception, checked or unchecked, rolls back the save. This includes the RuntimeException
     * thrown when the flag is not 0.
     */
    @Transactional(rollbackFor = Exception.class)
    @Override
    public String nonExistOrderNoCreate(AdPaymentCreateRQ adPaymentCreateRQ) {
        // The request must carry a flag of 0 here. Requests for orders that already exist are
        // expected to go elsewhere, and a non-zero flag aborts before an order number is generated
        // or anything is written.
        Integer existOrderNo = adPaymentCreateRQ.getExistOrderNo();
        //检测是否为不存在原先订单的创建
        if (existOrderNo != 0) {
            throw new RuntimeException("进入到不存在原有订单的AdPayment创建,请检查对应标志位是否为0");
        }
        String brandKind = adPaymentCreateRQ.getBrand();
        String brand = null;
        String meta = null;
        String market = null;
        String cid = null;
        String paymentUrl = null;
        // The order number is generated before the brand branch because each branch embeds it in
        // the payment URL.
        OrderAd orderAdPayment = new OrderAd();
        //生成AdPayment订单号
        String adOrderNo = generateAdPaymentOrderNo();
        orderAdPayment.setAdOrderNo(adOrderNo);
        // Only the three exact, case-sensitive brand kinds are matched. Any other value leaves
        // brand, meta, market, cid and paymentUrl null, and the row is still saved with those
        // columns empty.
        if (StringUtils.equals(brandKind, "Skytours")) {
            brand = "Skytours";
            meta = "Skytours";
            market = "COM";
            cid = "Skytours_Skytours_COM";
            paymentUrl = nonExistOrderSkytoursPayUri + AD_PAYMENT_ORDER_SUFFIX + adOrderNo;
        } else if (StringUtils.equals(brandKind, "IwoflyCom")) {
            brand = "Iwofly";
            meta = "Iwofly";
            market = "COM";
            cid = "Iwofly_Iwofly_COM";
            paymentUrl = nonExistOrderIwoflyComPayUri+AD_PAYMENT_ORDER_SUFFIX + adOrderNo;
        } else if (StringUtils.equals(brandKind, "IwoflyCn")) {
            brand = "Iwofly";
            meta = "Iwofly";
            market = "CN";
            cid = "Iwofly_Iwofly_CN";
            paymentUrl = nonExistOrderIwoflyCnPayUri+AD_PAYMENT_ORDER_SUFFIX + adOrderNo;
        }

        // The values chosen by the brand branch are copied onto the entity only after the branch,
        // so every path sets the same four fields.
        orderAdPayment.setBrand(brand);
        orderAdPayment.setMeta(meta);
        orderAdPayment.setCid(cid);
        orderAdPayment.setMarket(market);
        //当前配置无产品选项,默认存空数组
        orderAdPayment.setProductNo(JSON.toJSONString(new JSONArray()));
        orderAdPayment.setProduct(JSON.toJSONString(new JSONArray()));
        orderAdPayment.setPrice(adPaymentCreateRQ.getPrice());
        orderAdPayment.setCurrency(adPaymentCreateRQ.getCurrency());
        orderAdPayment.setFirstName(adPaymentCreateRQ.getFirstName());
        orderAdPayment.setLastName(adPaymentCreateRQ.getLastName());
        orderAdPayment.setEmail(adPaymentCreateRQ.getEmail());
        orderAdPayment.setAreaCode(adPaymentCreateRQ.getAreaCode());
        orderAdPayment.setNationality(adPaymentCreateRQ.getNationality());
        orderAdPayment.setPhone(adPaymentCreateRQ.getPhone());
        orderAdPayment.setPaymentUrl(paymentUrl);
        //设置订单4小时过期时间
        orderAdPayment.setExpirationTime(LocalDateTime.now().plusHours(4L));
        //初次默认填充未支付为0
        orderAdPayment.setPaymentStatus(0);
        // createTime and updateTime each read the clock separately, so they can differ by a few
        // microseconds from each other and from the expiry base.
        orderAdPayment.setRemark(adPaymentCreateRQ.getRemark());
        orderAdPayment.setCreateTime(LocalDateTime.now());
        orderAdPayment.setUpdateTime(LocalDateTime.now());
        //填充当前操作人员信息
        orderAdPayment.setCreateUser(SecurityUtils.getUserId());
        orderAdPayment.setUserOrder(adPaymentCreateRQ.getUserOrder());
        orderAdPayment.setProductType(adPaymentCreateRQ.getProductType());
        orderAdPayment.setSupplier(adPaymentCreateRQ.getSupplier());
        orderAdPayment.setSupplierCurrency(adPaymentCreateRQ.getSupplierCurrency());
        orderAdPayment.setSupplierPrice(adPaymentCreateRQ.getSupplierPrice());
        // The whole entity is logged as JSON before saving, including the customer name, email and
        // phone.
        log.info("此次生成的AdPayment入库信息为:{}", JSON.toJSONString(orderAdPayment));
        iOrderAdService.save(orderAdPayment);
        // Only the generated order number is returned. A caller that needs the payment URL must
        // read the saved row.
        return adOrderNo;
    }

    /**
     * Runs a filtered page query and returns the raw rows. Each filter is added only when its
     * request value is not blank, so an all-blank request pages over every row, newest first.
     */
    @Override
    public Page<OrderAd> searchPage(AdPaymentSearchRQ adPaymentSearchRQ) {
        // The product-number filter matches rows whose product_no JSON array contains that number,
        // and the value is bound through the {0} placeholder. The created-time window excludes the
        // start and includes the end: with start "S" and end "E", a row created exactly at S is
        // left out and one at E is kept.
        Page<OrderAd> page = iOrderAdService.page(new Page<>(adPaymentSearchRQ.getPageNum(), adPaymentSearchRQ.getPageSize()),
                Wrappers.<OrderAd>lambdaQuery()
                        .eq(StringUtils.isNotBlank(adPaymentSearchRQ.getAdPaymentOrderNo()),OrderAd::getAdOrderNo ,adPaymentSearchRQ.getAdPaymentOrderNo())
                        .eq(StringUtils.isNotBlank(adPaymentSearchRQ.getUserOrderNo()), OrderAd::getUserOrder, adPaymentSearchRQ.getUserOrderNo())
                        .apply(StringUtils.isNotBlank(adPaymentSearchRQ.getProductOrderNo()), "json_contains(product_no,json_array({0}))", adPaymentSearchRQ.getProductOrderNo())
                        .gt(StringUtils.isNotBlank(adPaymentSearchRQ.getStartCreatedTime()),OrderAd::getCreateTime,adPaymentSearchRQ.getStartCreatedTime())
                        .le( StringUtils.isNotBlank(adPaymentSearchRQ.getEndCreatedTime()),OrderAd::getCreateTime, adPaymentSearchRQ.getEndCreatedTime())
                        .eq(StringUtils.isNotBlank(adPaymentSearchRQ.getPaymentNo()), OrderAd::getPaymentNo, adPaymentSearchRQ.getPaymentNo())
                        .eq(StringUtils.isNotBlank(adPaymentSearchRQ.getTransactionId()), OrderAd::getTransactionId, adPaymentSearchRQ.getTransactionId())
                        .orderByDesc(OrderAd::getCreateTime)
        );
        return page;
    }

    /**
     * Uses the same filters and ordering as searchPage, then turns each OrderAd into an OrderAdVO
     * and adds payment gateway details from that row's payment bill.
     */
    @Override
    public Page<OrderAdVO> searchAdPaymentPage(AdPaymentSearchRQ adPaymentSearchRQ) {
        Page<OrderAd> page = iOrderAdService.page(new Page<>(adPaymentSearchRQ.getPageNum(), adPaymentSearchRQ.getPageSize()),
                Wrappers.<OrderAd>lambdaQuery()
                        .eq(StringUtils.isNotBlank(adPaymentSearchRQ.getAdPaymentOrderNo()), OrderAd::getAdOrderNo, adPaymentSearchRQ.getAdPaymentOrderNo())
                        .eq(StringUtils.isNotBlank(adPaymentSearchRQ.getUserOrderNo()), OrderAd::getUserOrder, adPaymentSearchRQ.getUserOrderNo())
                        .apply(StringUtils.isNotBlank(adPaymentSearchRQ.getProductOrderNo()), "json_contains(product_no,json_array({0}))", adPaymentSearchRQ.getProductOrderNo())
                        .gt(StringUtils.isNotBlank(adPaymentSearchRQ.getStartCreatedTime()), OrderAd::getCreateTime, adPaymentSearchRQ.getStartCreatedTime())
                        .le(StringUtils.isNotBlank(adPaymentSearchRQ.getEndCreatedTime()), OrderAd::getCreateTime, adPaymentSearchRQ.getEndCreatedTime())
                        .eq(StringUtils.isNotBlank(adPaymentSearchRQ.getPaymentNo()), OrderAd::getPaymentNo, adPaymentSearchRQ.getPaymentNo())
                        .eq(StringUtils.isNotBlank(adPaymentSearchRQ.getTransactionId()), OrderAd::getTransactionId, adPaymentSearchRQ.getTransactionId())
                        .orderByDesc(OrderAd::getCreateTime)
        );
        // A second page object of the VO type is needed because the result type differs. Hutool's
        // copy carries over same-named paging properties, and setRecords then replaces the records
        // with the converted list.
        Page<OrderAdVO> page1 = new Page<>(adPaymentSearchRQ.getPageNum(), adPaymentSearchRQ.getPageSize());
        List<OrderAdVO> adVOList = new ArrayList<>();
        BeanUtil.copyProperties(page, page1);
        page.getRecords().forEach(item -> {
            OrderAdVO orderAdVO = new OrderAdVO();
            BeanUtil.copyProperties(item, orderAdVO);
            //回查支付网关
            PaymentBill paymentBill = paymentBillService.getByBillNo(item.getPaymentNo());
            // Rows without a matching bill keep only the fields copied from OrderAd, and their
            // gateway fields stay unset.
            if (paymentBill != null) {
                // The gateway label joins the platform and payment method with a full-width colon,
                // for example platform "P" and method "M" give "P：M".
                orderAdVO.setPaymentGateway(paymentBill.getPlatform()+"："+paymentBill.getPaymentMethod());

                orderAdVO.setPayCurrency(paymentBill.getCurrency());

                String settlementStr = paymentBill.getSettlement();

                // Settlement is stored as JSON text whose price, currency and rate keys are read
                // as strings. A missing key leaves that field null, and an empty string skips
                // parsing entirely.
                if(StringUtils.isNotEmpty(settlementStr)){
                    JSONObject settlementJson =  JSONObject.parseObject(settlementStr);
                    orderAdVO.setGatewaySettlementPrice(settlementJson.getString("price"));
                    orderAdVO.setGatewaySettlementCurrency(settlementJson.getString("currency"));
                    orderAdVO.setGatewayExchangeRate(settlementJson.getString("rate"));
                }
            }
            adVOList.add(orderAdVO);
        });
        page1.setRecords(adVOList);
        return page1;
    }

    @Override
    public ExistOrderNoSearchRS existOrderNoSearch(String orderNo) {
        ExistOrderNoSearchRS existOrderNoSearchRS = new ExistOrderNoSearchRS();
        // Expects exactly one order_general row for the number. None is reported as an error.
        OrderGeneral orderGeneral = orderGeneralMapper.selectOne(new QueryWrapper<OrderGeneral>().eq("order_no", orderNo));
        if (orderGeneral == null) {
            throw new RuntimeException("订单不存在: " + orderNo);
        }
        // Passengers are read by the same order number, and an order with none yields an empty
        // passenger list rather than an error.
        List<OrderPassenger> passengerList = orderPassengerMapper.selectList(
                new LambdaQueryWrapper<OrderPassenger>().eq(OrderPassenger::getOrderNo, orderNo));
        //转换乘客数据
        List<AdPaymentPassenger> adPaymentPassengers = passengerList.stream().map(passenger -> {
            AdPaymentPassenger adPaymentPassenger = new AdPaymentPassenger();
            adPaymentPassenger.setPassengerId(passenger.getPassengerId());
            // Names are written surname first with a slash, so last name "LAST" and first name
            // "FIRST" become "LAST/FIRST".
            adPaymentPassenger.setPassengerName(passenger.getLastName() + "/" + passenger.getFirstName());
            adPaymentPassenger.setPassengerFrontId(passenger.getPassengerFrontNo());
            return adPaymentPassenger;
        }).collect(Collectors.toList());

        // The response echoes the requested order number and takes its currency from
        // order_general.
        existOrderNoSearchRS.setOrderNo(orderNo);
        existOrderNoSearchRS.setSearchCurrency(orderGeneral.getOrderCurrency());
        existOrderNoSearchRS.setPassengers(adPaymentPassengers);
        return existOrderNoSearchRS;
    }

    /**
     * Returns one entry per AdPaymentProductEnum constant, in declaration order. The id is the
     * constant's value converted to a string, and the product code is its message.
     */
    @Override
    public List<AdPaymentProductVO> getAdPaymentProducts() {
        List<AdPaymentProductVO> enumList = new ArrayList<>();
        for (AdPaymentProductEnum enumValue : AdPaymentProductEnum.values()) {
            AdPaymentProductVO adPaymentProductVO = new AdPaymentProductVO();
            adPaymentProductVO.setId(String.valueOf(enumValue.getValue()));
            adPaymentProductVO.setProductCode(enumValue.getMsg());
            enumList.add(adPaymentProductVO);
        }
        return enumList;
    }

    /**
     * nextInt(26) gives 0 to 25, which added to 'A' covers exactly 'A' to 'Z'. For example, 10
     * gives 'K'.
     */
    private static char generateRandomUpperCaseLetter(){
        Random random = new Random();
        int randomNumber = random.nextInt(26);
        return  (char) ('A' + randomNumber);
    }
    /**
     * The number is "ADP", then the 8-digit yyyyMMdd date, then one random letter, then a random
     * 0–9999 without zero padding. The numeric tail is therefore 1 to 4 digits, and a draw of 7
     * followed by letter 'K' ends "K7". No uniqueness check against stored rows is made here.
     */
    private static String generateAdPaymentOrderNo() {
        // 使用日期、随机大写字母和随机数字构建订单号
        return "ADP" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd"))
                + generateRandomUpperCaseLetter()+
                new Random().nextInt(10000);
    }
}
