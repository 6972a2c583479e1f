/*
 * Result holder that pairs a grouping key string with its Long count; it has no @TableName.
 */
package com.pribedor.airytrip.data.order;

import lombok.Data;

@Data
public class OrderGroupGeneral {
    private String keyStr;
    private Long count;
}
