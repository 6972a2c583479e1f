/*
 * Declares the five getters that NewCNEventEnum implements. The fields below are implicit public
 * static final constants, all null, and are separate from the enum's own instance fields.
 */
package com.pribedor.airytrip.service.impl.data.basic;

public interface NewEventEnumInterface {

    String pageId = null;
    String eventId = null;
    String pageName = null;
    String desc = null;
    String userBehavior = null;

    public String getPageId();

    public String getEventId();

    public String getPageName();

    public String getDesc();

    public String getUserBehavior();

}
