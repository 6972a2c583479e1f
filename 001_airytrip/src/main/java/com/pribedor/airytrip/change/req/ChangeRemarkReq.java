/*
 * Request that carries the remark text to store on one change order.
 */
package com.pribedor.airytrip.change.req;

import lombok.Data;

@Data
public class ChangeRemarkReq {
    private String changeOrderNo;
    private String remark;
}
