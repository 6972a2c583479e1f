/*
 * Implements the Spring Security user lookup by login ID. It reads the user row, rejects a missing
 * account with code 501 and a deactivated account with code 502, and otherwise copies the row into
 * a SysUserModel wrapped as a LoginUser.
 */
package com.pribedor.airytrip.service.impl.sys;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.pribedor.airytrip.dao.SysUserMapper;
import com.pribedor.airytrip.data.sys.SysUser;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.service.impl.exception.ServiceException;
import com.pribedor.airytrip.service.impl.sys.model.LoginUser;
import com.pribedor.airytrip.service.sys.SysUserService;
import com.pribedor.airytrip.sys.SysUserModel;

import lombok.extern.slf4j.Slf4j;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;
import org.springframework.stereotype.Service;

/**
 * @Description: SpringSecurity User service
 */
@Slf4j
@Service
public class UserDetailsServiceImpl implements UserDetailsService {

    @Autowired
    private SysUserService userService;

    @Autowired
    private SysUserMapper sysUserMapper;

    @Override
    public UserDetails loadUserByUsername(String loginId) throws UsernameNotFoundException {

        // The login ID is matched exactly against the stored column.
        SysUser user = sysUserMapper.selectOne(new LambdaQueryWrapper<SysUser>().eq(SysUser::getLoginId, loginId));

        if (user == null) {
            log.info("登录用户：{} 不存在.", loginId);
            throw new ServiceException("Login ID：" + loginId + " not found！", 501);
        } else if (StatusEnum.OFF.getValue() == user.getStatus()) {
            log.info("登录用户：{} 已被停用.", loginId);
            throw new ServiceException("Account：" + loginId + " has been deactivated！", 502);
        }

        SysUserModel sysUserModel = new SysUserModel();
        // The entity is copied into the model by matching property names, and the LoginUser holds
        // only the model.
        BeanUtils.copyProperties(user, sysUserModel);
        return createLoginUser(sysUserModel);
    }

    public UserDetails createLoginUser(SysUserModel user) {
        // The login ID is passed separately as the principal name next to the full user model.
        return new LoginUser(user.getLoginId(), user);
    }
}
