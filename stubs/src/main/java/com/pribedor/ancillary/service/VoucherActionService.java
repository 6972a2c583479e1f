// Stand-in for the ancillary voucher service API (not available here): Dubbo voucher action service.
package com.pribedor.ancillary.service;

import com.pribedor.ancillary.model.VoucherActionResult;
import com.pribedor.ancillary.model.dto.voucher.VoucherBox;
import com.pribedor.ancillary.model.req.CloseVoucherRequest;
import com.pribedor.ancillary.model.req.CreateVoucherRequest;
import com.pribedor.ancillary.model.req.NotificationVoucherRequest;
import com.pribedor.ancillary.model.req.UnBindVoucherRequest;

public interface VoucherActionService {
    VoucherActionResult<VoucherBox> createVoucher(CreateVoucherRequest req);

    VoucherActionResult<Void> closeVoucher(CloseVoucherRequest req);

    VoucherActionResult<Void> notification(NotificationVoucherRequest req);

    VoucherActionResult<Void> unBindVoucher(UnBindVoucherRequest req);
}
