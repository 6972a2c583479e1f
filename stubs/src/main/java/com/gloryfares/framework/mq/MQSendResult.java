// Stand-in for the company framework (not available here): the outcome of a send (status and message id) from the RocketMQ client.
package com.gloryfares.framework.mq;

import com.alibaba.rocketmq.client.producer.SendStatus;
import org.apache.rocketmq.client.producer.SendResult;

public class MQSendResult {
    private final SendStatus sendStatus;
    private final String msgId;

    public MQSendResult(SendResult result) {
        this.sendStatus = SendStatus.valueOf(result.getSendStatus().name());
        this.msgId = result.getMsgId();
    }

    public SendStatus getSendStatus() { return sendStatus; }

    public String getMsgId() { return msgId; }
}
