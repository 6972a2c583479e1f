// Stand-in for the ancillary voucher service API (not available here): result of a voucher action; the error is the caller's VoucherExceptionEnum constant.
package com.pribedor.ancillary.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class VoucherActionResult<T> implements Serializable {
    private boolean success;
    private T businessObject;
    private Object voucherExceptionEnum;

    public boolean isFailure() {
        return !success;
    }

    @SuppressWarnings("unchecked")
    public <E extends Enum<E>> E getVoucherExceptionEnum() {
        return (E) voucherExceptionEnum;
    }
}
