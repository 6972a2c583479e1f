/*
 * Generic contract that saves a list of imported records of type T.
 */
package com.pribedor.airytrip.excel;

import java.util.List;

public interface ExcelImportService<T> {
    Boolean saveAll(List<T> records);
}
