/*
 * Checks that a message sent on demoTopic reaches the demo consumer, by looking for the consumer's
 * log line in captured standard output. A unique payload is sent through PolicyProducer, then the
 * output is polled for up to two minutes for "doConsume msg" followed by that payload's JSON.
 */
package com.pribedor.airytrip.mq;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.rocketmq.client.producer.SendStatus;
import com.gloryfares.framework.mq.GeneralMessage;
import com.pribedor.airytrip.ApiTestSupport;
import com.pribedor.airytrip.service.impl.mq.producer.PolicyProducer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;

/**
 * Captures standard output so that the test can read the consumer's log line.
 */
@ExtendWith(OutputCaptureExtension.class)
class DemoConsumerTest extends ApiTestSupport {

    @Autowired
    private PolicyProducer policyProducer;

    @Test
    void messageOnDemoTopicReachesDemoConsumer(CapturedOutput output) throws Exception {
        // The nanoTime suffix keeps an older message on the topic from satisfying the check.
        String payload = "demo-" + System.nanoTime();
        GeneralMessage<String> message = new GeneralMessage<>();
        message.setBizValue(payload);
        // SEND_OK only shows that the broker accepted the message; delivery is checked from the
        // log below.
        assertEquals(SendStatus.SEND_OK, policyProducer.sendMessage("demoTopic", "demoTag", message).getSendStatus());
        long end = System.currentTimeMillis() + 120_000;
        // Looks for the start of the serialized message, with bizValue as its first field.
        while (!output.getOut().contains("doConsume msg {\"bizValue\":\"" + payload) && System.currentTimeMillis() < end) {
            Thread.sleep(500);
        }
        assertTrue(output.getOut().contains("doConsume msg {\"bizValue\":\"" + payload), "DemoConsumer did not receive " + payload);
    }
}
