/*
 * Declares the order change (rescheduling) service. It covers looking up an order's changeable
 * journeys, reading change configuration, pricing a change, submitting a request, viewing detail
 * and paging change orders. It also covers adding remarks, updating status, editing, logical
 * deletion by order number, and writing and listing history entries. A report is built from the
 * same search object used for paging.
 */
package com.pribedor.airytrip.service.change;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.change.req.ChangHistoryReq;
import com.pribedor.airytrip.change.req.ChangeCalculatePriceReq;
import com.pribedor.airytrip.change.req.ChangeCalculatePriceResp;
import com.pribedor.airytrip.change.req.ChangeConfigurationPageReq;
import com.pribedor.airytrip.change.req.ChangeEditReq;
import com.pribedor.airytrip.change.req.ChangeRemarkReq;
import com.pribedor.airytrip.change.req.ChangeStatusReq;
import com.pribedor.airytrip.change.req.SubmitChangeReq;
import com.pribedor.airytrip.change.resp.AvailableChangeJourney;
import com.pribedor.airytrip.change.resp.ChangHistoryResp;
import com.pribedor.airytrip.change.resp.ChangeConfigurationPageVoInfo;
import com.pribedor.airytrip.change.resp.ChangeDetailVoInfo;
import com.pribedor.airytrip.change.resp.ChangeReportSearchRS;
import com.pribedor.airytrip.data.change.ChangeOrderSearch;
import com.pribedor.airytrip.data.change.ChangeOrderSearchResponse;

import java.util.List;

/**
 * Return shapes differ by call: submit, remark and history logging return the framework
 * ResponseData wrapper, while status update, edit and logical delete return an Integer. Detail
 * takes an Integer isClient alongside the change order number.
 */
public interface IChangeService {

    //1.通过订单号获取改期可选行程
    AvailableChangeJourney getChangeJourneyByOrderNo(String orderNo);

    //3.获取改期配置货币汇率
    ChangeConfigurationPageVoInfo getChangeConfigurationPage(ChangeConfigurationPageReq ChangeConfigurationPageReq);

    //4.提交改期申请
    ResponseData submitChangeInfo(SubmitChangeReq submitChangeReq);

    //5.改期详情
    ChangeDetailVoInfo getChangeInfoDetail(String changeOrder,Integer isClient);

    //6.分页获取改期服务列表
    Page<ChangeOrderSearchResponse> changeList(ChangeOrderSearch changeOrderSearch);

    //7.改期备注添加
    ResponseData changeRemarkAdd(ChangeRemarkReq changeRemarkReq);

    //8.更改状态
    Integer updateChangeStatus(ChangeStatusReq changeStatusReq);

    //9.改期信息编辑
    Integer editChangeInfo(ChangeEditReq changeEditReq);

    //10.根据改期单orderNo逻辑删除改期单
    Integer logicDelete(String orderNo);

    //11.改期增加变更日志
    ResponseData changeHistoryLog(ChangHistoryReq changeHistoryLog);

    //12.改期变更日志列表
    List<ChangHistoryResp> getHistoryLog(String orderNo);

    //13.改期试算算费
    ChangeCalculatePriceResp calculateChangePrice(ChangeCalculatePriceReq changeCalculatePriceReq);

    //14.改期报表
    List<ChangeReportSearchRS> changeReport(ChangeOrderSearch changeOrderSearch);
}
