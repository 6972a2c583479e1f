package com.pribedor.airytrip.service.sys;

/**
 * The uuid is passed along with the credentials; the returned String is the token.
 */
public interface SysLoginService {
    /**
     * login
     *
     * @param name 用户名
     * @param password 密码
     * @return token
     */
    String login(String name, String password, String uuid);
}
