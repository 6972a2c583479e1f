/*
 * Serializable holder for a brand, meta and market string triple.
 */
package com.pribedor.airytrip.vo;

import java.io.Serializable;

import lombok.Data;

@Data
public class BrandMetaMarketVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String brand;
    private String meta;
    private String market;
}
