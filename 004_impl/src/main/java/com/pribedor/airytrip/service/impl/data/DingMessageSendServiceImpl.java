/*
 * Posts notifications to DingTalk robots through OHttpClientService, taking each channel's webhook
 * and secret from DingDingConfig. Text senders build a text payload with fastjson and return early
 * when their toggle is off. sendMessage builds a link card with Gson and is never gated, so report
 * notices from doSendData and doSendBaggageData go out whatever the toggles say. Every send first
 * passes through getWebhook, which appends a fresh timestamp and signature to the URL.
 */
package com.pribedor.airytrip.service.impl.data;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.annotation.Resource;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class DingMessageSendServiceImpl {

    private final Logger logger = LoggerFactory.getLogger(DingMessageSendServiceImpl.class);

    @Resource
    private OHttpClientService oHttpClientService;

    @Resource
    private DingDingConfig dingDingConfig;

    public void doSendData(String fileName, long start, String reportDownUrl){
        logger.info("DingMessageSendServiceImpl,doSendData方法  start ...");
        String secret = dingDingConfig.getSecret();
        String webhook = dingDingConfig.getWebhook();
        sendDataAndNoticeByDingDing(fileName,start,reportDownUrl,secret,webhook);
    }

    public void doSendBaggageData(String fileName, long start, String reportDownUrl){
        logger.info("DingMessageSendServiceImpl,doSendBaggageData方法  start ...");
        String secret = dingDingConfig.getBaggageSecret();
        String webhook = dingDingConfig.getBaggageWebhook();
        sendDataAndNoticeByDingDing(fileName,start,reportDownUrl,secret,webhook);
    }

    private void sendDataAndNoticeByDingDing(String fileName, long start, String reportDownUrl,String secret,String webhook){
        // start is an epoch-millisecond mark taken by the caller; the logged duration is whole
        // seconds truncated, so 5,999 ms logs 5.
        long endExcelDown = System.currentTimeMillis();
        logger.info("sendDataAndNoticeByDingDing,获取的prod的地址是：{}",reportDownUrl);
        //通知钉钉
        sendMessage(fileName,   "点击下载",  reportDownUrl, secret, webhook);
        logger.info("数据计算聚合所需时间：{}",(endExcelDown-start)/1000);
    }


    public void sendMessageText(String text){
        if (!dingDingConfig.getToggle()){
            return;
        }
        JSONObject jsonObjectText = new JSONObject();
        JSONObject objectText = new JSONObject();
        objectText.put("content",text);
        jsonObjectText.put("text",objectText);
        jsonObjectText.put("msgtype","text");
        String webhook = getWebhook(dingDingConfig.getSecret(), dingDingConfig.getWebhook());
        oHttpClientService.sendPost(webhook,"",jsonObjectText.toJSONString());
    }

    /**
     * Uses the given secret and webhook but is still gated by the general toggle, not by any
     * per-channel one.
     */
    public void sendMessageText(String text,String secret ,String webhookUrl){
        if (!dingDingConfig.getToggle()){
            return;
        }
        JSONObject jsonObjectText = new JSONObject();
        JSONObject objectText = new JSONObject();
        objectText.put("content",text);
        jsonObjectText.put("text",objectText);
        jsonObjectText.put("msgtype","text");
        String webhook = getWebhook(secret, webhookUrl);
        oHttpClientService.sendPost(webhook,"",jsonObjectText.toJSONString());
    }

    public void sendMessage(String title, String text, String messageUrl,String secret ,String webhook){
        webhook = getWebhook(secret, webhook);
        DLinkMessage dLinkMessage = new DLinkMessage();
        Link link = new Link();
        link.setText(text);
        link.setMessageUrl(messageUrl);
        link.setTitle(title);
        dLinkMessage.setLink(link);
        String  messageJson = new Gson().toJson(dLinkMessage);
        oHttpClientService.sendPost(webhook,"",messageJson);
    }


    public void sendBaggageInsertMessageText(String text){
        if (!dingDingConfig.getBaggageInsertToggle()){
            return;
        }
        JSONObject jsonObjectText = new JSONObject();
        JSONObject objectText = new JSONObject();
        objectText.put("content",text);
        jsonObjectText.put("text",objectText);
        jsonObjectText.put("msgtype","text");
        String webhook = getWebhook(dingDingConfig.getBaggageInsertSecret(), dingDingConfig.getBaggageInsertWebhook());
        oHttpClientService.sendPost(webhook,"",jsonObjectText.toJSONString());
    }


    /**
     * Signs the current timestamp, a newline and the secret with HMAC-SHA256 keyed by that secret,
     * then Base64-encodes and URL-encodes the result. Timestamp and sign are appended after an
     * ampersand, so webhook must already carry a query string. A null secret throws, and checked
     * crypto and encoding errors are rethrown unchecked.
     */
    private static String getWebhook(String secret,String webhook) {
        Long timestamp = System.currentTimeMillis();
        Mac mac = null;
        try {
            mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), "HmacSHA256"));
            byte[] signData = mac.doFinal((timestamp + "\n" + secret).getBytes("UTF-8"));
            String sign = URLEncoder.encode(new String(Base64.encodeBase64(signData)),"UTF-8");
            webhook+=String.format("&timestamp=%s&sign=%s",timestamp, sign);
            return webhook;
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException | InvalidKeyException e) {
            throw new RuntimeException(e);
        }
    }
}
