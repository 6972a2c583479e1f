/*
 * Builds a stateless Spring Security chain in which a token header, looked up in Redis, stands for
 * the logged-in operator. On each request TokenFilter runs before the username-password filter: it
 * maps the token to a login id, loads that user and puts an authenticated token in the security
 * context, or leaves the request anonymous. Authorization then lets the login path through and
 * answers every other anonymous request with 401.
 */
package com.pribedor.airytrip.config;

import com.pribedor.airytrip.controller.sys.SysUserController;
import com.pribedor.airytrip.service.impl.sys.SysLoginServiceImpl;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.config.annotation.authentication.configuration.AuthenticationConfiguration;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.http.SessionCreationPolicy;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.bcrypt.BCryptPasswordEncoder;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.SecurityFilterChain;
import org.springframework.security.web.authentication.HttpStatusEntryPoint;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Login is open; every other endpoint needs the token that login returned, sent in the "token"
 * header and kept in Redis.
 */
@Configuration
public class SecurityConfig {

    /**
     * Passwords compared through this encoder must be stored as BCrypt hashes.
     */
    @Bean
    public PasswordEncoder passwordEncoder() {
        return new BCryptPasswordEncoder();
    }

    /**
     * Exposes the AuthenticationManager that Spring configures, so other beans can inject it.
     */
    @Bean
    public AuthenticationManager authenticationManager(AuthenticationConfiguration configuration) throws Exception {
        return configuration.getAuthenticationManager();
    }

    @Bean
    public SecurityFilterChain securityFilterChain(HttpSecurity http, StringRedisTemplate redis,
                                                   UserDetailsService userDetailsService) throws Exception {
        // CSRF protection and sessions are off because no cookie carries the login; each request
        // proves itself with its header. HttpStatusEntryPoint sends a bare 401 instead of a login
        // page or redirect. Placing the filter before UsernamePasswordAuthenticationFilter sets
        // the context before authorization is checked.
        http.csrf().disable()
                .sessionManagement().sessionCreationPolicy(SessionCreationPolicy.STATELESS).and()
                .authorizeRequests().antMatchers("/sysUser/login").permitAll().anyRequest().authenticated().and()
                .exceptionHandling().authenticationEntryPoint(new HttpStatusEntryPoint(HttpStatus.UNAUTHORIZED)).and()
                .addFilterBefore(new TokenFilter(redis, userDetailsService), UsernamePasswordAuthenticationFilter.class);
        return http.build();
    }

    /**
     * Extending OncePerRequestFilter keeps the token lookup from running a second time when the
     * same request is dispatched again.
     */
    static class TokenFilter extends OncePerRequestFilter {

        private final StringRedisTemplate redis;

        private final UserDetailsService userDetailsService;

        TokenFilter(StringRedisTemplate redis, UserDetailsService userDetailsService) {
            this.redis = redis;
            this.userDetailsService = userDetailsService;
        }

        @Override
        protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
                throws ServletException, IOException {
            String token = request.getHeader(SysUserController.TOKEN);
            // The Redis key is LOGIN_TOKEN_KEY followed by the raw token, and its value is the
            // login id; with no header, or no such key, loginId stays null and the request goes on
            // anonymous.
            String loginId = token == null ? null : redis.opsForValue().get(SysLoginServiceImpl.LOGIN_TOKEN_KEY + token);
            if (loginId != null) {
                try {
                    UserDetails user = userDetailsService.loadUserByUsername(loginId);
                    // Credentials are null because the token has already been checked against
                    // Redis; the authorities come from the loaded user.
                    SecurityContextHolder.getContext().setAuthentication(
                            new UsernamePasswordAuthenticationToken(user, null, user.getAuthorities()));
                } catch (RuntimeException e) {
                    // a removed or switched-off operator keeps no access
                    logger.info("token of " + loginId + " refused: " + e.getMessage());
                }
            }
            // The chain always continues: this filter never rejects a request itself, it only
            // decides whether the context is authenticated, and the entry point answers the
            // refusals.
            chain.doFilter(request, response);
        }
    }
}
