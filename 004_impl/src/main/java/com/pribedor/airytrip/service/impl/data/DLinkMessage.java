package com.pribedor.airytrip.service.impl.data;

import lombok.Data;

/**
 * DingTalk robot link message.
 */
@Data
public class DLinkMessage {
    private String msgtype = "link";
    private Link link;
}
