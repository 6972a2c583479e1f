// Stand-in for the company framework (not available here): a RocketMQ push consumer that hands each GeneralMessage to doConsume.
package com.gloryfares.framework.mq.consumer;

import com.alibaba.fastjson.JSON;
import com.gloryfares.framework.mq.GeneralMessage;
import com.gloryfares.framework.mq.MQRuntimeException;
import com.gloryfares.framework.mq.TopicTagAssemble;
import com.gloryfares.framework.mq.enums.MQConsumeStatus;
import org.apache.rocketmq.client.consumer.DefaultMQPushConsumer;
import org.apache.rocketmq.client.consumer.listener.ConsumeConcurrentlyStatus;
import org.apache.rocketmq.client.consumer.listener.MessageListenerConcurrently;
import org.apache.rocketmq.client.exception.MQClientException;
import org.apache.rocketmq.common.consumer.ConsumeFromWhere;
import org.apache.rocketmq.common.message.MessageExt;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractMQSyncConsumerConcurrently {
    private static final Logger LOG = LoggerFactory.getLogger(AbstractMQSyncConsumerConcurrently.class);
    private final DefaultMQPushConsumer consumer = new DefaultMQPushConsumer();

    public abstract MQConsumeStatus doConsume(GeneralMessage msg) throws MQRuntimeException;

    public abstract TopicTagAssemble getTopicAndTagExpress();

    public abstract void handleMQException(GeneralMessage msg);

    public void setNamesrvAddr(String namesrvAddr) { consumer.setNamesrvAddr(namesrvAddr); }

    public void setInstanceName(String instanceName) { consumer.setInstanceName(instanceName); }

    public void setPullIntervalInMillis(String millis) { consumer.setPullInterval(Long.parseLong(millis.trim())); }

    public void setConsumeThreadMin(Integer threads) {
        consumer.setConsumeThreadMax(Math.max(threads, consumer.getConsumeThreadMax()));
        consumer.setConsumeThreadMin(threads);
    }

    public void setConsumeMessageBatchMaxSize(Integer size) { consumer.setConsumeMessageBatchMaxSize(size); }

    public void init() {
        TopicTagAssemble tt = getTopicAndTagExpress();
        consumer.setConsumerGroup(getClass().getSimpleName());
        // A group with no stored offset starts at the first message a queue holds, so a message sent
        // while the topic was still new to the group is not skipped.
        consumer.setConsumeFromWhere(ConsumeFromWhere.CONSUME_FROM_FIRST_OFFSET);
        consumer.registerMessageListener((MessageListenerConcurrently) (msgs, context) -> {
            for (MessageExt ext : msgs) {
                GeneralMessage msg = null;
                try {
                    msg = JSON.parseObject(ext.getBody(), GeneralMessage.class);
                    if (doConsume(msg) != MQConsumeStatus.SUCCESS) {
                        return ConsumeConcurrentlyStatus.RECONSUME_LATER;
                    }
                } catch (Exception e) {
                    LOG.error("consume {} failed", ext.getMsgId(), e);
                    handleMQException(msg);
                    return ConsumeConcurrentlyStatus.RECONSUME_LATER;
                }
            }
            return ConsumeConcurrentlyStatus.CONSUME_SUCCESS;
        });
        try {
            consumer.subscribe(tt.getTopic(), tt.getTag());
            consumer.start();
        } catch (MQClientException e) {
            throw new MQRuntimeException(e);
        }
    }

    public void destroy() { consumer.shutdown(); }
}
