/*
 * Configures a producer for the CloseOrderRecreateVoucher topic: init() hands the name server
 * address and a fixed instance name and group to the GeneralMQProducer base, then calls the base
 * init(); destroy() only delegates to the base.
 */
package com.pribedor.airytrip.service.impl.mq.producer;

import com.gloryfares.framework.mq.producer.impl.GeneralMQProducer;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Value;

public class CloseOrderRecreateVoucherProducer extends GeneralMQProducer implements InitializingBean, DisposableBean {


    /**
     * The trailing colon gives an empty-string default, so a missing property does not stop the
     * bean from being created.
     */
    @Value("${rocketmq.namesrv.addr:}")
    private String namesrvAddr;

    public static final String Topic = "CloseOrderRecreateVoucher";

    public static final String Tag = "CloseOrderRecreateVoucher";

    @Override
    public void init(){
        super.setNamesrvAddr(this.namesrvAddr);

        super.setInstanceName( "CloseOrderRecreateVoucherInstance");

        super.setGroup("CloseOrderRecreateVoucherGroup");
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
