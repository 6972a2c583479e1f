/*
 * Spring Boot entry point; @MapperScan registers every MyBatis mapper interface in the dao package
 * as a bean.
 */
package com.pribedor.airytrip;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
@MapperScan("com.pribedor.airytrip.dao")
public class AirytripApplication {

    public static void main(String[] args) {
        SpringApplication.run(AirytripApplication.class, args);
    }
}
