/*
 * Empty subclass of BaseModel with no fields of its own.
 */
package com.pribedor.airytrip.pojo.flightSearch;

import com.gloryfares.framework.core.runtime.BaseModel;

import lombok.Data;

@Data
public class SupplierPrice extends BaseModel {
}
