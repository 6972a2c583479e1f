// Stand-in for the company framework (not available here): the unchecked error of MQ sending and consuming.
package com.gloryfares.framework.mq;

public class MQRuntimeException extends RuntimeException {
    public MQRuntimeException(Throwable cause) { super(cause); }
}
