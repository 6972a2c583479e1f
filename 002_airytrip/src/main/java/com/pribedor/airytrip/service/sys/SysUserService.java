package com.pribedor.airytrip.service.sys;

import com.baomidou.mybatisplus.extension.service.IService;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.data.sys.SysUser;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.sys.req.SysUserPageReq;
import com.pribedor.airytrip.sys.req.SysUserRequest;
import com.pribedor.airytrip.sys.resp.SysUserResponse;

import java.util.List;

/**
 * MyBatis-Plus CRUD on SysUser plus admin operations. Write methods return an int count rather
 * than a boolean, and paging uses PageHelper's PageInfo. Status here is a StatusEnum, while the
 * blacklist service takes an Integer.
 */
public interface SysUserService extends IService<SysUser> {
    /**
     * 新增用户
     *
     * @param request 用户信息
     * @return 是否成功
     */
    int add(SysUserRequest request);

    /**
     * 更新用户
     *
     * @param request 用户信息
     * @return 是否成功
     */
    int update(SysUserRequest request);

    /**
     * 分页查询用户信息
     *
     * @param request 查询条件
     * @return 用户信息
     */
    PageInfo<SysUserResponse> pageByCondition(SysUserPageReq request);

    /**
     * 更新用户状态
     *
     * @param ids    用户ID
     * @param status 状态
     * @return 是否成功
     */
    int updateOnOff(List<Long> ids, StatusEnum status);

    /**
     * 删除用户
     *
     * @param ids 用户ID
     * @return 是否成功
     */
    int deleteBatch(List<Long> ids);
}
