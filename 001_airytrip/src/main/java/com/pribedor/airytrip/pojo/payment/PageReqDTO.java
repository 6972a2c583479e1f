/*
 * Minimal paging request: the current page and page size, both nullable Longs.
 */
package com.pribedor.airytrip.pojo.payment;

import lombok.Data;

@Data
public class PageReqDTO {
    private Long current;
    private Long size;
}
