/*
 * Declares quotation management: batch add, edit, single and batch status change, deletion, paged
 * search and detail by policy code. It also covers publishing quotations and batch-adding
 * airlines. Writes use dedicated add, update and status types, and reads return DTO or detail
 * types.
 */
package com.pribedor.airytrip.service;

import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.data.quotation.QuotationManage;
import com.pribedor.airytrip.pojo.quotation.AirlineAdd;
import com.pribedor.airytrip.pojo.quotation.QuotationManageAdd;
import com.pribedor.airytrip.pojo.quotation.QuotationManageDelStatus;
import com.pribedor.airytrip.pojo.quotation.QuotationManageDetail;
import com.pribedor.airytrip.pojo.quotation.QuotationManageDto;
import com.pribedor.airytrip.pojo.quotation.QuotationManageUpdate;
import com.pribedor.airytrip.pojo.quotation.QuotationManageUpdateStatus;
import com.pribedor.airytrip.pojo.quotation.QuotationManageView;

import java.util.List;

public interface QuotationManageService {

    int qmdAdd(List<QuotationManageAdd> quotationManageList);

    int qmdUpdate(QuotationManageUpdate meta);

    int qmdUpdateOnOff(QuotationManageUpdateStatus meta);

    /**
     * The batch status change takes a list of the same status objects used by the single change.
     */
    int qmdUpdateBatchOnOff(List<QuotationManageUpdateStatus> quotationManageUpdateStatusList);

    int qmdDel(QuotationManageDelStatus meta);

    /**
     * Paging here uses pageIndex where other services name it pageNum.
     */
    PageInfo<QuotationManageDto> pageList(QuotationManageView metaManageView, int pageIndex, int pageSize);

    /**
     * Detail is fetched by the string policy code.
     */
    QuotationManageDetail getQmdInfo(String policyCode);

    /**
     * Publishes QuotationManage data objects and returns an int.
     */
    int sendQuotationInfo(List<QuotationManage> metaList);

    /**
     * Takes a list of AirlineAdd request objects.
     */
    int airlineAdd(List<AirlineAdd> airlineList);

}
