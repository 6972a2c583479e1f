/*
 * Returns the userId of the current login user, as GetLoginUser provides it.
 */
package com.pribedor.airytrip.service.impl.util;

import com.pribedor.airytrip.service.impl.loginUser.GetLoginUser;

public class SecurityUtils {

    public static String getUserId() {
        return GetLoginUser.getLoginUser().getUserId();
    }
}
