/*
 * Method annotation kept at runtime so reflection or an aspect can read it, with one required
 * string value and no default.
 */
package com.pribedor.airytrip.service.impl.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RevenueLogOperation {
    String value();
}
