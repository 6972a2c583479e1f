/*
 * Declares queries on operation history for an order, restoring one history entry, trace-log
 * retrieval and an index-level deletion call.
 */
package com.pribedor.airytrip.service;

import com.pribedor.airytrip.entity.TraceLog;
import com.pribedor.airytrip.pojo.operateHistory.OperateHistoryDto;
import com.pribedor.airytrip.pojo.operateHistory.OperatePaymentHistoryDto;

import java.util.List;
import java.util.Map;

public interface OperateHistoryService {

	/**
	 * 查询单一操作历史记录
	 * @param orderNo 订单单号
	 * @param caseId 操作历史记录标识
	 */
	OperateHistoryDto selectOperateHistory(String orderNo,Long caseId);

	/**
	 * 恢复操作历史记录
	 */
	String restoreOperateHistory(Long historyId,String orderNo);

	/**
	 * The id is a string here, while the history methods above take Long ids.
	 */
	List<TraceLog> getTraceLog(String id);

	/**
	 * Returns a map from string keys to lists of strings; the deletion flag is a boxed Boolean.
	 */
	Map<String, List<String>> caseESDel(String indexName,String id,Boolean fictionDel);

	/**
	 * Takes only the order number.
	 */
	List<OperatePaymentHistoryDto> selectOperatePaymentHistory(String orderNo);
}
