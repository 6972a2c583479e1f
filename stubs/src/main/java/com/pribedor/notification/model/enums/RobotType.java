// Stand-in for the notification service API (not available here): DingDing robots that take alerts.
package com.pribedor.notification.model.enums;

public enum RobotType {
    POLICY
}
