/*
 * Casts the current thread's Spring Security principal to LoginUser; an authenticated context
 * holding a LoginUser principal is required.
 */
package com.pribedor.airytrip.service.impl.loginUser;

import com.pribedor.airytrip.service.impl.sys.model.LoginUser;

import org.springframework.security.core.context.SecurityContextHolder;

public class GetLoginUser {

    public static LoginUser getLoginUser() {
        return (LoginUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
    }
}
