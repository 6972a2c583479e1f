/*
 * Registers one message consumer and three message producers as named Spring beans. Each is
 * created with a plain constructor and tied to the container lifecycle, so its init method runs at
 * startup and its destroy method at shutdown.
 */
package com.pribedor.airytrip.service.impl.mq;

import com.pribedor.airytrip.service.impl.mq.consumer.DemoConsumer;
import com.pribedor.airytrip.service.impl.mq.producer.CloseOrderRecreateVoucherProducer;
import com.pribedor.airytrip.service.impl.mq.producer.PolicyProducer;
import com.pribedor.airytrip.service.impl.mq.producer.SeatMapPolicyProducer;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class MqBeansConfig {


    @Bean(name = "demoConsumer", initMethod = "init", destroyMethod = "destroy")
    public DemoConsumer demoConsumer() {
        return new DemoConsumer();
    }

    @Bean(name = "policyProducer", initMethod = "init", destroyMethod = "destroy")
    public PolicyProducer policyProducer() {
        final PolicyProducer policyProducer = new PolicyProducer();
        return policyProducer;
    }

    @Bean(name = "seatMapPolicyProducer", initMethod = "init", destroyMethod = "destroy")
    public SeatMapPolicyProducer seatMapPolicyProducer() {
        final SeatMapPolicyProducer seatMapPolicyProducer = new SeatMapPolicyProducer();
        return seatMapPolicyProducer;
    }

    @Bean(name = "closeOrderRecreateVoucherProducer", initMethod = "init", destroyMethod = "destroy")
    public CloseOrderRecreateVoucherProducer closeOrderRecreateVoucherProducer() {
        return new CloseOrderRecreateVoucherProducer();
    }

}
