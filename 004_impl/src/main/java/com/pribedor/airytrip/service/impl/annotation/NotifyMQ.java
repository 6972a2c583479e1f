/*
 * Method annotation read at runtime by AlterNotifyAspect; its required value must equal one of
 * that aspect's policy type names for a publish to happen.
 */
package com.pribedor.airytrip.service.impl.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface NotifyMQ {
    String value();
}
