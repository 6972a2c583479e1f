/*
 * Declares a single query that returns supplier names as strings.
 */
package com.pribedor.airytrip.service;

import java.util.List;

public interface SupplierFeeService {

    /**
     * 供应商列表
     */
    List<String> supplierList();
}
