package com.pribedor.airytrip.service.impl.data;

import lombok.Data;

@Data
public class DLinkMessage extends DMessage {
    private String msgtype = "link";
    private Link link;
}
