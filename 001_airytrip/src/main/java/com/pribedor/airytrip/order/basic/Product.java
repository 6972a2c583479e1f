/*
 * Groups product infos under one type string.
 */
package com.pribedor.airytrip.order.basic;

import java.util.List;
import lombok.Data;

@Data
public class Product {
    private String type;
    private List<ProductInfo> productInfos;
}
