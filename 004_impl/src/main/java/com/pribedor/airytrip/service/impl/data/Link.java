package com.pribedor.airytrip.service.impl.data;

import lombok.Data;

/**
 * Body of a DingTalk link message.
 */
@Data
public class Link {
    private String title;
    private String text;
    private String messageUrl;
}
