// Stand-in for the notification service API (not available here): sites whose mail templates are used.
package com.pribedor.notification.model.enums;

public enum SiteType {
    SKY_TOURS, IWOFLY, IWOFLYCN
}
