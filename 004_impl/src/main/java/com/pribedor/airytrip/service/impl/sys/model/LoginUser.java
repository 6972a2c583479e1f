/*
 * Adapts a SysUserModel to Spring Security's UserDetails, with the given userId as the username
 * and the model's stored password as the password. The expiry and lock checks always pass, and no
 * authorities are granted. Only the model's status decides whether the account counts as enabled.
 */
package com.pribedor.airytrip.service.impl.sys.model;

import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.sys.SysUserModel;

import java.util.Collection;
import java.util.Collections;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

/**
 * The logged-in operator, as Spring Security holds it; the user id is the loginId.
 */
public class LoginUser implements UserDetails {

    private final String userId;

    private final SysUserModel user;

    public LoginUser(String userId, SysUserModel user) {
        this.userId = userId;
        this.user = user;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        // With an empty list, no role or authority check can pass for this user.
        return Collections.emptyList();
    }

    @Override
    public String getPassword() {
        return user.getPassword();
    }

    @Override
    public String getUsername() {
        // Spring Security reports this value as the principal's name, so it is the userId and not
        // a field of the model.
        return userId;
    }

    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        // A null status counts as disabled. Spring Security's authentication fails for a disabled
        // account before the login service creates a token.
        return user.getStatus() != null && user.getStatus() == StatusEnum.ON.getValue();
    }
}
