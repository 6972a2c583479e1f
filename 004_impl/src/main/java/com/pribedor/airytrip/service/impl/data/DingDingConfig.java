/*
 * Binds the DingTalk robot settings from Spring properties into one configuration bean read by the
 * message sender. Three channels, general, baggage and baggage insert, each have a toggle, a
 * webhook and a signing secret, and a separate metaBase pair carries inline defaults. Properties
 * without defaults must be present, since Spring fails at startup on an unresolved placeholder.
 */
package com.pribedor.airytrip.service.impl.data;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DingDingConfig {

    /**
     * Read by the text senders, which unbox it, so the property must resolve to true or false.
     */
    @Value("${dingding.notice.toggle}")
    private Boolean toggle;

    @Value("${dingding.notice.webhook}")
    private String webhook;

    /**
     * Serves both as the HMAC key and as part of the signed text when the webhook is signed, so it
     * must match the robot's secret.
     */
    @Value("${dingding.notice.secret}")
    private String secret;

    @Value("${dingding.baggage.notice.toggle}")
    private Boolean baggageToggle;

    @Value("${dingding.baggage.notice.webhook}")
    private String baggageWebhook;

    @Value("${dingding.baggage.notice.secret}")
    private String baggageSecret;

    /**
     * Gates only sendBaggageInsertMessageText; the baggage link sender reads the baggage webhook
     * and secret without checking any toggle.
     */
    @Value("${dingding.baggage.insert.notice.toggle}")
    private Boolean baggageInsertToggle;


    @Value("${dingding.baggage.insert.notice.webhook}")
    private String baggageInsertWebhook;

    @Value("${dingding.baggage.insert.notice.secret}")
    private String baggageInsertSecret;

    /**
     * Falls back to the value after the colon when the property is absent; the same applies to
     * metaBaseSecret.
     */
    @Value("${metaBaseWebhook.webhook:https://oapi.dingtalk.com/robot/send?access_token=YOUR_ACCESS_TOKEN}")
    private String metaBaseWebhook;


    @Value("${metaBaseSecret.secret:YOUR_SECRET}")
    private String metaBaseSecret;



    public String getMetaBaseWebhook() {
        return metaBaseWebhook;
    }

    public void setMetaBaseWebhook(String metaBaseWebhook) {
        this.metaBaseWebhook = metaBaseWebhook;
    }

    public String getMetaBaseSecret() {
        return metaBaseSecret;
    }

    public void setMetaBaseSecret(String metaBaseSecret) {
        this.metaBaseSecret = metaBaseSecret;
    }

    public Boolean getToggle() {
        return toggle;
    }

    /**
     * Setters let code replace a value on the shared bean at runtime, and every later send then
     * uses it.
     */
    public void setToggle(Boolean toggle) {
        this.toggle = toggle;
    }

    public String getWebhook() {
        return webhook;
    }

    public void setWebhook(String webhook) {
        this.webhook = webhook;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public Boolean getBaggageToggle() {
        return baggageToggle;
    }

    public void setBaggageToggle(Boolean baggageToggle) {
        this.baggageToggle = baggageToggle;
    }

    public String getBaggageWebhook() {
        return baggageWebhook;
    }

    public void setBaggageWebhook(String baggageWebhook) {
        this.baggageWebhook = baggageWebhook;
    }

    public String getBaggageSecret() {
        return baggageSecret;
    }

    public void setBaggageSecret(String baggageSecret) {
        this.baggageSecret = baggageSecret;
    }

    public Boolean getBaggageInsertToggle() {
        return baggageInsertToggle;
    }

    public void setBaggageInsertToggle(Boolean baggageInsertToggle) {
        this.baggageInsertToggle = baggageInsertToggle;
    }

    public String getBaggageInsertWebhook() {
        return baggageInsertWebhook;
    }

    public void setBaggageInsertWebhook(String baggageInsertWebhook) {
        this.baggageInsertWebhook = baggageInsertWebhook;
    }

    public String getBaggageInsertSecret() {
        return baggageInsertSecret;
    }

    public void setBaggageInsertSecret(String baggageInsertSecret) {
        this.baggageInsertSecret = baggageInsertSecret;
    }
}
