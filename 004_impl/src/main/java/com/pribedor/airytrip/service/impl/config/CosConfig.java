/*
 * Builds the one COS client bean used for object storage, aimed at a configured endpoint rather
 * than a host derived from a region.
 */
package com.pribedor.airytrip.service.impl.config;

import com.qcloud.cos.COSClient;
import com.qcloud.cos.ClientConfig;
import com.qcloud.cos.auth.BasicCOSCredentials;
import com.qcloud.cos.endpoint.UserSpecifiedEndpointBuilder;
import com.qcloud.cos.http.HttpProtocol;
import com.qcloud.cos.region.Region;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class CosConfig {

    /**
     * shutdown runs when the context closes and releases the client's HTTP connections.
     */
    @Bean(destroyMethod = "shutdown")
    public COSClient cosClient(@Value("${cos.endpoint}") String endpoint, @Value("${cos.secretId:local}") String secretId,
                               @Value("${cos.secretKey:local}") String secretKey) {
        // The endpoint builder below supplies the same host for ordinary and service calls, so
        // this fixed region name does not choose where requests go.
        ClientConfig config = new ClientConfig(new Region("local"));
        config.setHttpProtocol(HttpProtocol.http);
        config.setEndpointBuilder(new UserSpecifiedEndpointBuilder(endpoint, endpoint));
        // The credentials default to the literal local when cos.secretId or cos.secretKey is
        // unset, while cos.endpoint has no default, so start-up fails without it.
        return new COSClient(new BasicCOSCredentials(secretId, secretKey), config);
    }
}
