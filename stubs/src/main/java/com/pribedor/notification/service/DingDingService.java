// Stand-in for the notification service API (not available here): Dubbo service that posts a message to a DingDing robot.
package com.pribedor.notification.service;

import com.pribedor.notification.model.enums.RobotType;

public interface DingDingService {
    void sendMessage(RobotType robotType, String message);
}
