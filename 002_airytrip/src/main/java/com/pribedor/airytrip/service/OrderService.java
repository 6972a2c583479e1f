/*
 * Declares order queries and updates: per-user overviews, flight orders, ticket updates, paged
 * reservation search, contact edits, product counts, a break-off action and offer-detail assembly.
 * Reservation search returns a MyBatis-Plus Page, while the other services here return PageHelper
 * PageInfo.
 */
package com.pribedor.airytrip.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.pribedor.airytrip.data.order.OrderAirAggregator;
import com.pribedor.airytrip.data.order.OrderPassenger;
import com.pribedor.airytrip.data.order.OrderTicketPrice;
import com.pribedor.airytrip.data.order.OrderTicketPriceSupplier;
import com.pribedor.airytrip.order.basic.ContactInfo;
import com.pribedor.airytrip.order.req.BreakOffReq;
import com.pribedor.airytrip.order.req.ReservationSearchInfo;
import com.pribedor.airytrip.order.req.TicketingInfoUpdateReq;
import com.pribedor.airytrip.order.resp.FlightOrderOverView;
import com.pribedor.airytrip.order.resp.OfferDetail;
import com.pribedor.airytrip.order.resp.OrderOverView;
import com.pribedor.airytrip.order.resp.OrderProductCount;
import java.util.List;

public interface OrderService {


    // 用户所有订单类型通览
    OrderOverView getuserOrder(String userId);

    // 获取机票订单
    FlightOrderOverView getFlightOrder(String getuserOrder, boolean historyOrder);

    // 修改原ticket表
    void updateTicketList(TicketingInfoUpdateReq updateList);

    // 获取出票信息
    Page<OrderAirAggregator> reservationList(ReservationSearchInfo req);

    /**
     * Edits contact information taken from a ContactInfo object.
     */
    int updateContact(ContactInfo contactInfo);

    /**
     * Counts products for a single order number.
     */
    OrderProductCount orderProductCount(String orderNo);

    /**
     * Declared to throw Exception, so every caller must catch it or declare it.
     */
    boolean breakOff(BreakOffReq breakOffReq) throws Exception;

    /**
     * Assembles an offer detail from three lists: passengers, ticket prices and supplier ticket
     * prices. It also takes a type string and an Integer splicing tag, which is boxed and so can
     * be null.
     */
    OfferDetail buildOfferDetail(List<OrderPassenger> passengerList, List<OrderTicketPrice> orderTicketPriceList, String type, List<OrderTicketPriceSupplier> orderTicketPriceSuppliers, Integer splicingTag);
}
