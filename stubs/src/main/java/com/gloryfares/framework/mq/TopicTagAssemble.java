// Stand-in for the company framework (not available here): the topic and tag expression a consumer subscribes to.
package com.gloryfares.framework.mq;

public class TopicTagAssemble {
    private String topic;
    private String tag;

    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
}
