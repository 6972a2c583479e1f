/*
 * History record that pairs an operator and a java.util.Date time with the product-package markup
 * policy records attached to that operation.
 */
package com.pribedor.airytrip.pojo.operateHistory;

import com.pribedor.airytrip.pojo.markUp.MarkUpProductPackageInfo;

import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class MarkUpProductPackageOperateHistoryDto {
    private Long id;
    private List<MarkUpProductPackageInfo> markUpProductPackageInfoList;
    private String operator;
    private Date operateTime;
}
