/*
 * Logs an operator in by having Spring Security's AuthenticationManager check the name and
 * password, then storing a fresh random token in Redis with the name as its value. The token is
 * returned to the caller, and its entry expires after a configurable number of minutes.
 */
package com.pribedor.airytrip.service.impl.sys;

import com.pribedor.airytrip.service.sys.SysLoginService;

import java.time.Duration;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.stereotype.Service;

/**
 * Checks the password through Spring Security and keeps the token in Redis, mapped to the loginId.
 */
@Service
public class SysLoginServiceImpl implements SysLoginService {

    public static final String LOGIN_TOKEN_KEY = "login_tokens:";

    @Autowired
    private AuthenticationManager authenticationManager;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @Value("${token.expireMinutes:720}")
    private long expireMinutes;

    @Override
    public String login(String name, String password, String uuid) {
        // A wrong name or password makes authenticate throw, so no token is created or stored; the
        // returned Authentication is not used.
        authenticationManager.authenticate(new UsernamePasswordAuthenticationToken(name, password));
        // A UUID without hyphens leaves 32 hex characters, so the key becomes the prefix plus
        // those characters.
        String token = UUID.randomUUID().toString().replace("-", "");
        // Without the property, the expiry is 720 minutes, which is 12 hours.
        stringRedisTemplate.opsForValue().set(LOGIN_TOKEN_KEY + token, name, Duration.ofMinutes(expireMinutes));
        return token;
    }
}
