// Stand-in for the quotation system (not available here): flexible refund/change package; its policy is the back office's FlexibleRefundDetailInfo (model layer, built after the stubs), held untyped and converted on read.
package com.pribedor.quotation.model.productpackage;

import com.alibaba.fastjson.JSON;
import lombok.Getter;
import lombok.Setter;

import java.math.BigDecimal;
import java.util.Map;

@Getter
@Setter
public class ProductPackageRefundChange extends RecordProductPackagePolicy {
    private BigDecimal adtPrice;
    private BigDecimal adtCostPrice;
    private String currency;
    private boolean applyCHD;
    private Object refundChangePolicy;

    @SuppressWarnings("unchecked")
    public <T> T getRefundChangePolicy() {
        if (!(refundChangePolicy instanceof Map)) {
            return (T) refundChangePolicy;
        }
        try {
            return (T) JSON.parseObject(JSON.toJSONString(refundChangePolicy), Class.forName("com.pribedor.airytrip.pojo.markUp.FlexibleRefundDetailInfo"));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
