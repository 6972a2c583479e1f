/*
 * Subscribes to topic demoTopic with tag demoTag and acknowledges each message after only logging
 * it. Connection and threading settings come from rocketmq.* properties injected into fields. init
 * copies these into the base consumer before calling super.init(), and destroy simply delegates to
 * the base class.
 */
package com.pribedor.airytrip.service.impl.mq.consumer;

import com.gloryfares.framework.mq.GeneralMessage;
import com.gloryfares.framework.mq.MQRuntimeException;
import com.gloryfares.framework.mq.TopicTagAssemble;
import com.gloryfares.framework.mq.consumer.AbstractMQSyncConsumerConcurrently;
import com.gloryfares.framework.mq.enums.MQConsumeStatus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;

public class DemoConsumer extends AbstractMQSyncConsumerConcurrently implements InitializingBean, DisposableBean {

    private Logger logger = LoggerFactory.getLogger(DemoConsumer.class);

    @Value("${rocketmq.namesrv.addr}")
    private String namesrvAddr;

    @Value("${rocketmq.consumer.instance.name}")
    private String demoConsumerInstanceName;

    @Value("${rocketmq.consumer.pullIntervalInMillis}")
    private String pullIntervalInMillis;

    @Value("${rocketmq.consumer.consumeThreadMin}")
    private Integer consumeThreadMin;

    @Value("${rocketmq.consumer.consumeMessageBatchMaxSize}")
    private Integer consumeMessageBatchMaxSize;


    public DemoConsumer() {
        logger.info("DemoConsumer");
    }

    @Override
    public MQConsumeStatus doConsume(GeneralMessage msg) throws MQRuntimeException {
        logger.info("doConsume msg {}", msg);
        return MQConsumeStatus.SUCCESS;
    }

    @Override
    public TopicTagAssemble getTopicAndTagExpress() {

        TopicTagAssemble ttAssemble = new TopicTagAssemble();
        ttAssemble.setTopic("demoTopic");
        ttAssemble.setTag("demoTag");

        return ttAssemble;
    }

    public void handleMQException(GeneralMessage msg) {

        logger.error("msg {}", msg);
    }


    public void afterPropertiesSet() throws Exception {


    }

    /**
     * The setters must run before super.init() so that the name server, instance name, pull
     * interval, minimum thread count and batch size are in place when the base initialisation
     * runs.
     */
    @Override
    public void init() {

        setNamesrvAddr(namesrvAddr);
        setInstanceName(demoConsumerInstanceName);
        setPullIntervalInMillis(pullIntervalInMillis);
        setConsumeThreadMin(consumeThreadMin);
        setConsumeMessageBatchMaxSize(consumeMessageBatchMaxSize);

        super.init();
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
