/*
 * Holds a single unvalidated string value; Lombok generates accessors, equals/hashCode, toString,
 * both constructors and a builder.
 */
package com.pribedor.airytrip.pojo.flightSearch;

import com.gloryfares.framework.core.runtime.BaseModel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class SupplierOnOff extends BaseModel {
    private String supplierOnOff;
}
