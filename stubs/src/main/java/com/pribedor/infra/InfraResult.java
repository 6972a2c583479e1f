// Stand-in for the infra service API (not available here): result wrapper of infra calls.
package com.pribedor.infra;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class InfraResult<T> implements Serializable {
    private T businessObject;
    private int businessResultCode;
    private String resultCodeMsg;

    public boolean isSuccess() {
        return businessResultCode == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public static <T> InfraResult<T> success(T businessObject) {
        return new InfraResult<>(businessObject, 0, "success");
    }

    public static <T> InfraResult<T> error() {
        return error("error");
    }

    public static <T> InfraResult<T> error(String msg) {
        return new InfraResult<>(null, 1, msg);
    }
}
