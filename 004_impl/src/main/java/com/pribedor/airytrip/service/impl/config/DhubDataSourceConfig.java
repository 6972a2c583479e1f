package com.pribedor.airytrip.service.impl.config;

import com.zaxxer.hikari.HikariDataSource;

import javax.sql.DataSource;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;

/**
 * The data reports read the dhub tables through their own pool (dhub.datasource.*); declaring it turns
 * off Boot's own DataSource, so the main one is declared here too, from spring.datasource.*.
 */
@Configuration
public class DhubDataSourceConfig {

    @Bean
    @Primary
    public DataSource dataSource(DataSourceProperties properties) {
        return properties.initializeDataSourceBuilder().build();
    }

    @Bean
    public DataSource dhubDataSource(@Value("${dhub.datasource.url}") String url, @Value("${dhub.datasource.username}") String username,
                                     @Value("${dhub.datasource.password}") String password) {
        HikariDataSource dataSource = new HikariDataSource();
        dataSource.setJdbcUrl(url);
        dataSource.setUsername(username);
        dataSource.setPassword(password);
        dataSource.setPoolName("dhub");
        return dataSource;
    }
}
