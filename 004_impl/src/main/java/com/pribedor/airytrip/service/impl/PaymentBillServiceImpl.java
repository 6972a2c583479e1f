/*
 * Builds admin views of stored payment bills: a paged list of OrderInfo rows and a single
 * OrderDetail split into base, payment, service-fee and card sections plus a trace id. Bill rows
 * come from the MyBatis-Plus base mapper, fee figures from PaymentServiceFeeService, and the trace
 * id from the remote PackageBookingService. Both views share resolveStatus for status labels and
 * apply the same card-issuer-country rule. findByCondition depends on PageHelper.startPage running
 * immediately before its mapper query.
 */
package com.pribedor.airytrip.service.impl;

import cn.hutool.core.date.DateUtil;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.ObjectUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pribedor.airytrip.dao.PaymentBillMapper;
import com.pribedor.airytrip.entity.payment.PaymentBill;
import com.pribedor.airytrip.entity.payment.PaymentServiceFee;
import com.pribedor.airytrip.pojo.payment.OrderDetail;
import com.pribedor.airytrip.pojo.payment.OrderInfo;
import com.pribedor.airytrip.pojo.payment.OrderPageableRequest;
import com.pribedor.airytrip.service.PaymentBillService;
import com.pribedor.airytrip.service.PaymentServiceFeeService;
import com.pribedor.airytrip.util.DealPriceUtil;
import com.pribedor.flight.reservation.model.ReservationResult;
import com.pribedor.flight.reservation.model.resp.GeneralOrder;
import com.pribedor.flight.reservation.service.PackageBookingService;
import com.pribedor.infra.client.exchangerate.ExchangeRateClient;
import com.pribedor.quotation.model.context.enums.CurrenyCarryEnum;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PaymentBillServiceImpl extends ServiceImpl<PaymentBillMapper, PaymentBill> implements PaymentBillService {

    private static final Logger log = LoggerFactory.getLogger(PaymentBillServiceImpl.class);
    @Autowired
    private PaymentServiceFeeService paymentServiceFeeService;

    /**
     * With check = false, startup does not require a provider to be available, so a missing
     * provider only shows up when retrieveDetail calls it.
     */
    @DubboReference(version = "1.0.0", check = false)
    private PackageBookingService packageBookingService;

    @Autowired
    ExchangeRateClient exchangeRateClient;

    /**
     * Maps each bill to an OrderInfo, unpacking the gateway's stored error JSON into record and
     * reason. It returns paging metadata from the PageHelper page.
     */
    public PageInfo<OrderInfo> findByCondition(OrderPageableRequest request) {
        // PageHelper binds paging to the next query on this thread, so the mapper call must follow
        // directly or the limit and total count apply to another query.
        Page<OrderInfo> page = PageHelper.startPage(request.getPageNum().intValue(), request.getPageSize().intValue());
        List<PaymentBill> list = baseMapper.findByCondition(request);
        List<OrderInfo> infoList = list.stream().map(item -> {
            //拷贝账单属性
            OrderInfo o = new OrderInfo();
            // Copies same-named properties first, so the explicit setters below override whatever
            // this copies.
            BeanUtils.copyProperties(item, o);
            String platform = item.getPlatform();
            o.setGateway(platform);
            o.setTransactionStatus(resolveStatus(item.getStatus()));
            o.setRiskControlProvider(item.getRiskCategory());
            o.setRiskControlStatus(item.getRiskAssessmentDecide());
            o.setPaymentSuccessTime(DateUtil.formatLocalDateTime(item.getFinishedTime()));
            // Issuer country is the card issuer when present. Otherwise it is the market, unless
            // the market is empty or, ignoring case, COM, ALL or Others, in which case it stays
            // unset. For example, issuer empty and market "us" gives "us", while market "com"
            // gives nothing.
            if (StringUtils.isEmpty(item.getCardIssuer())) {
                if (StringUtils.isNotEmpty(item.getMarket()) && !"COM".equalsIgnoreCase(item.getMarket()) && !"ALL".equalsIgnoreCase(item.getMarket()) && !"Others".equalsIgnoreCase(item.getMarket())) {
                    o.setCardIssuerCountry(item.getMarket());
                }
            } else {
                o.setCardIssuerCountry(item.getCardIssuer());
            }

            String reason = item.getReason();
            if (StringUtils.isNotBlank(reason)) {
                try {
                    // Text that is not a JSON object throws here and lands in the catch. So does a
                    // null platform in the switch below, because switching on a null String throws
                    // NullPointerException.
                    JsonObject jsonObject = new Gson().fromJson(reason, JsonObject.class);
                    // Only Nuvei variants (errorDescription/errCode) and Stripe (message/code)
                    // overwrite record and reason, with "" for a missing key. Every other platform
                    // keeps the values copyProperties left.
                    switch (platform) {
                        case "NUVEI":
                        case "NUVEI_API":
                        case "NUVEI_GOOGLE_PAY":
                        case "NUVEI_APPLE":
                            o.setRecord(jsonObject.get("errorDescription") == null ? "" : jsonObject.get("errorDescription").getAsString());
                            o.setReason(jsonObject.get("errCode") == null ? "" : jsonObject.get("errCode").getAsString());
                            break;
                        case "WXPAY":
                            break;
                        case "STRIPE":
                            o.setRecord(jsonObject.get("message") == null ? "" : jsonObject.get("message").getAsString());
                            o.setReason(jsonObject.get("code") == null ? "" : jsonObject.get("code").getAsString());
                            break;
                        case "APG":
                        case "ALIPAY":
                            break;
                        case "YEEPAY":
                        case "FISERV":
                        default:

                    }

                } catch (Exception e) {
                    // 处理异常
                    log.info("json 转换错误reason:{}", reason);
                    // When parsing fails, the raw reason text is shown as the record and the
                    // reason code is cleared.
                    o.setRecord(reason);
                    o.setReason(null);
                }
            }
            return o;
        }).collect(Collectors.toList());
        // The PageInfo takes its paging and navigation from the Page, and the converted list
        // replaces the queried rows.
        PageInfo pageInfo = new PageInfo(page);
        pageInfo.setList(infoList);
        return pageInfo;

    }

    @Override
    public PaymentBill getByBillNo(String billNo) {
        // getOne with a single-row check returns null when nothing matches and throws if more than
        // one bill shares this number.
        LambdaQueryWrapper<PaymentBill> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(PaymentBill::getBillNo, billNo);
        PaymentBill bill = super.getOne(queryWrapper);
        return bill;
    }

    /**
     * Results are ordered newest first by descending id.
     */
    public List<PaymentBill> getByOrderNoList(List<String> oderNoList) {
        LambdaQueryWrapper<PaymentBill> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(PaymentBill::getOrderNo, oderNoList).orderByDesc(PaymentBill::getId);
        return super.list(queryWrapper);
    }

    public List<PaymentBill> getByPay(List<String> billNos) {
        LambdaQueryWrapper<PaymentBill> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.in(PaymentBill::getBillNo, billNos);
        return super.list(queryWrapper);
    }

    /**
     * Assembles the full detail view for one bill id. It throws UnsupportedOperationException when
     * no bill has that id.
     */
    public OrderDetail retrieveDetail(Long id) {
        PaymentBill paymentBill = super.getById(id);
        if (ObjectUtils.isEmpty(paymentBill)) {
            throw new UnsupportedOperationException("不存在该笔支付订单");
        }
        OrderDetail orderDetail = new OrderDetail();
        orderDetail.setId(id);

        OrderDetail.BaseDetail baseDetail = orderDetail.new BaseDetail();
        baseDetail.setPaymentOrderNo(paymentBill.getBillNo());
        baseDetail.setTransactionId(paymentBill.getTransactionId());
        baseDetail.setOrderNo(paymentBill.getOrderNo());
        baseDetail.setProductOrderNo(paymentBill.getBizOrderNo());
        // Applies the currency's carry rule to the order amount. toPlainString keeps the result
        // out of exponent notation.
        BigDecimal payPrice = DealPriceUtil.dealPrice(paymentBill.getOrderAmount(),
                CurrenyCarryEnum.getByCurrey(paymentBill.getCurrency()));
        baseDetail.setAmount(payPrice.toPlainString());
        baseDetail.setCurrency(paymentBill.getCurrency());
        // The base section's status is deliberately blank; the readable status goes into the
        // payment section below.
        baseDetail.setStatus("");
        orderDetail.setBaseDetail(baseDetail);

        OrderDetail.PaymentDetail paymentDetail = orderDetail.new PaymentDetail();
        paymentDetail.setBrand(paymentBill.getBrand());
        // The payment section's create time is taken from the bill's finished time.
        paymentDetail.setCreateTime(paymentBill.getFinishedTime());
        paymentDetail.setGateway(paymentBill.getPlatform());
        paymentDetail.setTransactionResult(resolveStatus(paymentBill.getStatus()));
        orderDetail.setPaymentDetail(paymentDetail);

        BigDecimal orderAmount = paymentBill.getOrderAmount();
        BigDecimal hundred = new BigDecimal("100");
        //成本计算
        PaymentServiceFee paymentServiceFee = paymentServiceFeeService.getByBillNo(paymentBill.getBillNo());
        if (!ObjectUtils.isEmpty(paymentServiceFee)) {
            OrderDetail.ServiceFeeDetail serviceFeeDetail = orderDetail.new ServiceFeeDetail();
            BeanUtils.copyProperties(paymentServiceFee, serviceFeeDetail);
            // Each fee is orderAmount × percentage / 100 + absolute fee, rounded to 2 places
            // half-up. For example, 250.00 × 3 / 100 + 0.30 gives 7.80. Dividing by 100 always
            // terminates, so divide without a scale cannot throw.
            serviceFeeDetail.setRefusedFeeAmount(orderAmount.multiply(paymentServiceFee.getRefusedFeePercentage()).divide(hundred)
                    .add(paymentServiceFee.getRefusedFeeAbs()).setScale(2, RoundingMode.HALF_UP));
            serviceFeeDetail.setApplicationFeeAmount(orderAmount.multiply(paymentServiceFee.getApplicationFeePercentage()).divide(hundred)
                    .add(paymentServiceFee.getApplicationFeeAbs()).setScale(2, RoundingMode.HALF_UP));
            serviceFeeDetail.setChargebackFeeAmount(orderAmount.multiply(paymentServiceFee.getChargebackFeePercentage()).divide(hundred)
                    .add(paymentServiceFee.getChargebackFeeAbs()).setScale(2, RoundingMode.HALF_UP));

            // The cost breakdown is filled only when an interchange fee is recorded; otherwise the
            // section carries just the copied fields and the three fee amounts.
            if (paymentServiceFee.getInterchangeFee() != null) {
                BigDecimal fixedFee = paymentServiceFee.getFixedFee().multiply(new BigDecimal(paymentServiceFee.getFixedRate()));
                // Payment cost is interchange + scheme fee + gateway commission + FX fee +
                // fixedFee × fixedRate + MDR. For example, 0.50 + 0.10 + 0.20 + 0.05 + 0.30 × 1 +
                // 0.15 gives 1.30. It is stored in the interchange fee currency, and its USD
                // figure is that cost times the USD rate, rounded to 2 places.
                BigDecimal paymentCost = paymentServiceFee.getInterchangeFee().add(paymentServiceFee.getSchemeFee())
                        .add(paymentServiceFee.getGatewayCommission())
                        .add(paymentServiceFee.getFxFee())
                        .add(fixedFee).add(paymentServiceFee.getMdr());
                //存储支付成本
                serviceFeeDetail.setPaymentCost(paymentCost.setScale(2, RoundingMode.HALF_UP));
                //存储支付成本币种
                serviceFeeDetail.setPaymentCostCurrency(paymentServiceFee.getInterchangeFeeCurrency());
                //存储支付成本（USD）
                serviceFeeDetail.setPaymentCostUSD(paymentCost.multiply(new BigDecimal(paymentServiceFee.getPaymentCostUsdRate()))
                        .setScale(2, RoundingMode.HALF_UP));
                // Settlement is the same payment cost times the settlement rate, rounded to 2
                // places half-up, and is reported in the settlement currency.
                serviceFeeDetail.setPoliceId(paymentServiceFee.getPoliceId());
                //存储结算金额
                serviceFeeDetail.setSettlement(paymentCost.multiply(new BigDecimal(paymentServiceFee.getSettlementCostRate()))
                        .setScale(2, RoundingMode.HALF_UP));
                //存储结算币种
                serviceFeeDetail.setSettlementCurrency(paymentServiceFee.getSettlementCurrency());
            }
            orderDetail.setServiceFeeDetail(serviceFeeDetail);
        }

        // The card section uses the same issuer-country rule as findByCondition: issuer first,
        // then a market other than COM, ALL or Others.
        OrderDetail.CardDetail cardDetail = orderDetail.new CardDetail();
        cardDetail.setCardType(paymentBill.getPaymentType());
        cardDetail.setPaymentMethod(paymentBill.getPaymentMethod());
        cardDetail.setName(paymentBill.getNameOnCard());
        cardDetail.setCardBin(paymentBill.getCardBin());
        if (StringUtils.isEmpty(paymentBill.getCardIssuer())) {
            if (StringUtils.isNotEmpty(paymentBill.getMarket()) && !"COM".equalsIgnoreCase(paymentBill.getMarket()) && !"ALL".equalsIgnoreCase(paymentBill.getMarket()) && !"Others".equalsIgnoreCase(paymentBill.getMarket())) {
                cardDetail.setCardIssuerCountry(paymentBill.getMarket());
            }
        } else {
            cardDetail.setCardIssuerCountry(paymentBill.getCardIssuer());
        }
        cardDetail.setAddress(null);
        orderDetail.setCardDetail(cardDetail);
        // This is a remote call on every detail request. The trace id is set only when a business
        // object comes back; a null result itself would throw here.
        ReservationResult<GeneralOrder> generalOrderResult = packageBookingService.getGeneralOrder(paymentBill.getOrderNo());
        if(generalOrderResult.getBusinessObject()!=null){
            GeneralOrder generalOrder = generalOrderResult.getBusinessObject();
            orderDetail.setTraceId(generalOrder.getTraceId());
        }
        return orderDetail;
    }


    /**
     * Maps stored status codes to display labels, for example 4 to PAID. The map is rebuilt on
     * every call. Any code not listed, such as 8, or a null status, returns null.
     */
    private String resolveStatus(Integer status) {
        Map<Integer, String> map = new HashMap<>();
        map.put(1, "UNPAID");
        map.put(2, "PENDING");
        map.put(3, "PREAUTH");
        map.put(4, "PAID");
        map.put(5, "FAILED");
        map.put(6, "ERROR");
        map.put(7, "VOIDED");
        map.put(9, "Timeout payment success");
        map.put(10, "INIT");
        return map.get(status);
    }
}
