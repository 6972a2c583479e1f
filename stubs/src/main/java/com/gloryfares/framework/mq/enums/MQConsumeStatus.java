// Stand-in for the company framework (not available here): a consumer's verdict on a message (done, or deliver again later).
package com.gloryfares.framework.mq.enums;

public enum MQConsumeStatus {
    SUCCESS, RECONSUME_LATER
}
