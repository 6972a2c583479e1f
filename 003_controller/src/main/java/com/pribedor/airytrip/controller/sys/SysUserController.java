/*
 * Exposes system-user administration under /sysUser (add, paged search, update, status toggle,
 * batch delete) plus a login endpoint that returns a token. Every handler delegates to
 * SysUserService or SysLoginService and wraps the result in ResponseData. Error handling differs
 * per handler: add and update map exceptions to code 500, login maps them to 503, delete rejects a
 * missing id list with 50001 before calling the service, and pageList and updateOnOff catch
 * nothing, so their failures propagate out of the controller.
 */
package com.pribedor.airytrip.controller.sys;

import com.github.pagehelper.PageInfo;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.service.sys.SysLoginService;
import com.pribedor.airytrip.service.sys.SysUserService;
import com.pribedor.airytrip.sys.LoginBody;
import com.pribedor.airytrip.sys.req.SysUserPageReq;
import com.pribedor.airytrip.sys.req.SysUserRequest;
import com.pribedor.airytrip.sys.resp.SysUserResponse;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "系统用户接口")
@RestController
@RequestMapping("/sysUser")
public class SysUserController {

    private static final Logger log = LoggerFactory.getLogger(SysUserController.class);

    @Autowired
    private SysUserService sysUserService;

    @Autowired
    private SysLoginService loginService;

    public static final String TOKEN = "token";

    @ApiOperation("添加")
    @PostMapping("add")
    public ResponseData<Integer> add(@RequestBody SysUserRequest sysUserRequest) {
        int add;
        try {
            add = sysUserService.add(sysUserRequest);
        } catch (Exception e) {
            log.error("add error", e);
            return ResponseData.error(500, e.getMessage());
        }
        return ResponseData.success(add);
    }

    @ApiOperation("分页查询")
    @PostMapping("pageList")
    public ResponseData<PageInfo<SysUserResponse>> pageList(@RequestBody SysUserPageReq pageReq) {
        return ResponseData.success(sysUserService.pageByCondition(pageReq));
    }

    @ApiOperation("更新")
    @PostMapping("update")
    public ResponseData<Integer> update(@RequestBody SysUserRequest sysUserRequest) {
        int update;
        try {
            update = sysUserService.update(sysUserRequest);
        } catch (Exception e) {
            log.error("update error", e);
            return ResponseData.error(500, e.getMessage());
        }
        return ResponseData.success(update);
    }

    @ApiOperation("更改状态")
    @PostMapping("updateOnOff")
    public ResponseData<Integer> updateOnOff(@RequestBody List<Long> idList,@RequestParam("status") StatusEnum status) {
        return ResponseData.success(sysUserService.updateOnOff(idList,status));
    }

    @ApiOperation("批量删除")
    @PostMapping("delete")
    public ResponseData<Integer> delete(@RequestBody List<Long> idList) {
        // CollectionUtils.isEmpty is true for both null and empty, so the service runs only with
        // at least one id.
        if (CollectionUtils.isEmpty(idList)) {
            return ResponseData.error(50001, "必要参数未传递");
        }
        return ResponseData.success(sysUserService.deleteBatch(idList));
    }

    @PostMapping("/login")
    public ResponseData login(@RequestBody LoginBody loginBody) {
        String token;
        try {
            // Username, password and uuid are read from the body and passed to SysLoginService,
            // whose returned token string is sent back as data.
            token = loginService.login(loginBody.getUsername(), loginBody.getPassword(), loginBody.getUuid());
        } catch (Exception e) {
            log.error("login error", e);
            // Login failures use 503 rather than the 500 of add and update, so clients can tell
            // them apart by code.
            return ResponseData.error(503, e.getMessage());
        }
        return ResponseData.success(token);
    }



}
