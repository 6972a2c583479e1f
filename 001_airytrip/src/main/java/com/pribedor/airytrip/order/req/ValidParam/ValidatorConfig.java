/*
 * Declares a Spring LocalValidatorFactoryBean named validator, which is the name
 * ValidListValidator's @Resource field matches.
 */
package com.pribedor.airytrip.order.req.ValidParam;

import org.springframework.context.annotation.Bean;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;

public class ValidatorConfig {

    @Bean
    public LocalValidatorFactoryBean validator() {
        return new LocalValidatorFactoryBean();
    }
}
