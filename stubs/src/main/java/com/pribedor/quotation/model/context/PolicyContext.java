// Stand-in for the quotation system (not available here): policies in force for a search; the meta and supplier switch DTOs are the back office's own classes (model layer, built after the stubs), so they are held untyped.
package com.pribedor.quotation.model.context;

import com.pribedor.quotation.model.productpackage.RecordProductPackagePolicy;
import com.pribedor.quotation.model.productpackage.enums.ProductPackagePolicy;
import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Data
@SuppressWarnings("unchecked")
public class PolicyContext implements Serializable {
    private Map<String, Map<ProductPackagePolicy, RecordProductPackagePolicy>> productPackageMaps;
    private Object metaTrafficDto;
    private List<?> supplierOnOffDtos;
    private Object metaSupplierDto;
    private Object metaOnOffDto;

    public <T> T getMetaTrafficDto() { return (T) metaTrafficDto; }

    public <T> List<T> getSupplierOnOffDtos() { return (List<T>) supplierOnOffDtos; }

    public <T> T getMetaSupplierDto() { return (T) metaSupplierDto; }

    public <T> T getMetaOnOffDto() { return (T) metaOnOffDto; }
}
