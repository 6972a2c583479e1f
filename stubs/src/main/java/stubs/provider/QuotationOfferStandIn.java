// Stand-in for the quotation system (not available here): gives the offer detail of an earlier stand-in search, with the switches in force for the caller's brand, meta and market.
package stubs.provider;

import com.alibaba.fastjson.JSONObject;
import com.gloryfares.framework.core.runtime.PlatformContext;
import com.gloryfares.framework.core.runtime.ProductContextHolder;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.quotation.model.context.PolicyContext;
import com.pribedor.quotation.model.offer.SearchOfferDetail;
import com.pribedor.quotation.model.offer.SearchOfferRequest;
import com.pribedor.quotation.service.OfferService;
import org.apache.dubbo.config.annotation.DubboService;

import java.util.Collections;
import java.util.HashMap;

@DubboService(version = "1.0.0")
public class QuotationOfferStandIn implements OfferService {

    @Override
    public ResponseData<SearchOfferDetail> getCustomizationOfferResultFromSearch(SearchOfferRequest req) {
        SearchOfferDetail detail = QuotationSearchStandIn.DETAILS.get(req.getRefTraceId());
        if (detail == null) {
            return ResponseData.error(404, "no search with trace id " + req.getRefTraceId());
        }
        PlatformContext p = ProductContextHolder.getProductContext().getPlatformContext();
        PolicyContext pc = new PolicyContext();
        pc.setProductPackageMaps(new HashMap<>());
        pc.setSupplierOnOffDtos(Collections.singletonList(dto("SupplierOnOffDto", p, "supplierCode", QuotationSearchStandIn.SUPPLIER, "supplierStatus", "ON")));
        pc.setMetaSupplierDto(dto("MetaSupplierDto", p, "supplierCodeList", Collections.singletonList(QuotationSearchStandIn.SUPPLIER), "metaSupplierStatus", "ON"));
        pc.setMetaOnOffDto(dto("MetaOnOffDto", p, "metaStatus", "ON"));
        detail.getSearchRequestModel().setPolicyContext(pc);
        return ResponseData.success(detail);
    }

    /** Builds one of the back office's own switch DTOs (model layer, built after the stubs) by name. */
    private static Object dto(String name, PlatformContext p, Object... keyValues) {
        JSONObject o = new JSONObject();
        o.put("brand", p.getBrand());
        o.put("metaCode", p.getMeta());
        o.put("market", p.getMarket());
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        try {
            return o.toJavaObject(Class.forName("com.pribedor.airytrip.pojo.trafficManage." + name));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
