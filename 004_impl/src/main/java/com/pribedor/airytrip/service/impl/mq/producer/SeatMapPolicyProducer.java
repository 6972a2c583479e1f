/*
 * Configures a seat-map policy producer: init() passes the name server address and the
 * SeatMap-specific instance name and group properties to the GeneralMQProducer base, then calls
 * the base init().
 */
package com.pribedor.airytrip.service.impl.mq.producer;

import com.gloryfares.framework.mq.producer.impl.GeneralMQProducer;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;

public class SeatMapPolicyProducer extends GeneralMQProducer implements InitializingBean, DisposableBean {


    @Value("${rocketmq.namesrv.addr}")
    private String namesrvAddr;

   
    /**
     * These keys differ from the ones PolicyProducer reads, so each producer gets its own instance
     * name and group.
     */
    @Value("${rocketmq.producer.instance.SeatMap.name}")
    public  String producerInstanceName;

   
    @Value("${rocketmq.producer.SeatMap.group}")
    public  String producerGroup;

    @Override
    public void init(){
        super.setNamesrvAddr(this.namesrvAddr);

        super.setInstanceName(producerInstanceName);

        super.setGroup(producerGroup);
        super.init();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Nothing runs at property-set time; the producer is configured only in init().
     */
    @Override
    public void afterPropertiesSet() throws Exception {

    }
}
