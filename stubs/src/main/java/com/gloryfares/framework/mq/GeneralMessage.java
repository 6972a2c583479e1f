// Stand-in for the company framework (not available here): the MQ message envelope; its JSON is the RocketMQ message body.
package com.gloryfares.framework.mq;

import com.alibaba.fastjson.JSON;

public class GeneralMessage<T> {
    private T bizValue;

    public T getBizValue() { return bizValue; }

    public void setBizValue(T bizValue) { this.bizValue = bizValue; }

    @Override
    public String toString() { return JSON.toJSONString(this); }
}
