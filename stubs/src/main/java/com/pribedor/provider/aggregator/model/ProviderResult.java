// Stand-in for the provider aggregator (not available here): result envelope of a provider call (success flag, message, business object).
package com.pribedor.provider.aggregator.model;

import lombok.Data;

import java.io.Serializable;

@Data
public class ProviderResult<T> implements Serializable {
    private boolean success;
    private String resultCodeMsg;
    private T businessObject;

    public boolean isFailure() { return !success; }

    public static <T> ProviderResult<T> success(T businessObject) {
        ProviderResult<T> r = new ProviderResult<>();
        r.setSuccess(true);
        r.setResultCodeMsg("SUCCESS");
        r.setBusinessObject(businessObject);
        return r;
    }

    public static <T> ProviderResult<T> failure(String resultCodeMsg) {
        ProviderResult<T> r = new ProviderResult<>();
        r.setResultCodeMsg(resultCodeMsg);
        return r;
    }
}
