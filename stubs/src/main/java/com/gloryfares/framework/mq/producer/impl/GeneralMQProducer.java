// Stand-in for the company framework (not available here): a producer that sends GeneralMessage as JSON through the RocketMQ client.
package com.gloryfares.framework.mq.producer.impl;

import com.alibaba.fastjson.JSON;
import com.gloryfares.framework.mq.GeneralMessage;
import com.gloryfares.framework.mq.MQRuntimeException;
import com.gloryfares.framework.mq.MQSendResult;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.client.producer.DefaultMQProducer;
import org.apache.rocketmq.common.message.Message;

public class GeneralMQProducer {
    private final DefaultMQProducer producer = new DefaultMQProducer();

    public void setNamesrvAddr(String namesrvAddr) { producer.setNamesrvAddr(namesrvAddr); }

    public void setInstanceName(String instanceName) { producer.setInstanceName(instanceName); }

    public void setGroup(String group) { producer.setProducerGroup(group); }

    public void init() {
        try {
            producer.start();
        } catch (MQClientException e) {
            throw new MQRuntimeException(e);
        }
    }

    public void destroy() { producer.shutdown(); }

    public MQSendResult sendMessage(String topic, String tag, GeneralMessage message) {
        try {
            return new MQSendResult(producer.send(new Message(topic, tag, JSON.toJSONBytes(message))));
        } catch (Exception e) {
            throw new MQRuntimeException(e);
        }
    }
}
