/*
 * Search filter for change orders. Each list field accepts several values, pageNum and pageSize
 * select the page, and creatStartTime and creatEndTime are plain strings with no format check
 * here.
 */
package com.pribedor.airytrip.data.change;

import java.util.List;
import lombok.Data;

@Data
public class ChangeOrderSearch {
    private String changeOrderNo;
    private String changeType;
    private List<String> meta;
    private List<Integer> orderStatus;
    private List<String> flightSupplier;
    private String creatStartTime;
    private String creatEndTime;
    private Integer pageNum;
    private Integer pageSize;
}
