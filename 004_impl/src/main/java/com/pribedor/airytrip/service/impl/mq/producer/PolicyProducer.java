/*
 * Configures the policy message producer: init() copies the name server address, instance name and
 * group, all read from properties, into the GeneralMQProducer base and then calls the base init();
 * destroy() only delegates.
 */
package com.pribedor.airytrip.service.impl.mq.producer;

import com.gloryfares.framework.mq.producer.impl.GeneralMQProducer;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;

public class PolicyProducer extends GeneralMQProducer implements InitializingBean, DisposableBean {


    @Value("${rocketmq.namesrv.addr}")
    private String namesrvAddr;

   
    @Value("${rocketmq.producer.instance.name}")
    public  String producerInstanceName;

   
    @Value("${rocketmq.producer.group}")
    public  String producerGroup;
    
    /**
     * The three setters run before super.init(), so the base init() sees these values.
     */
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

    @Override
    public void afterPropertiesSet() throws Exception {

    }
}
