/*
 * Paging request with a page number, a page size and a list of tag filters.
 */
package com.pribedor.airytrip.workorder;

import java.util.List;
import lombok.Data;

@Data
public class ManualTaskInfo {
    private Integer pageNum;
    private Integer pageSize;
    private List<String> tags;
}
