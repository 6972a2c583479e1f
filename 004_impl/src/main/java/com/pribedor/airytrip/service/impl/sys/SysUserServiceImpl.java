/*
 * Manages system user accounts on top of the MyBatis-Plus base service and the user mapper. Roles
 * go into storage as a comma-joined string of enum names, status as its numeric value, and
 * department as its enum name. Paging reads these columns back into enums. Each write stamps the
 * admin column with the current caller's ID from SecurityUtils.
 */
package com.pribedor.airytrip.service.impl.sys;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.pribedor.airytrip.dao.SysUserMapper;
import com.pribedor.airytrip.data.sys.SysUser;
import com.pribedor.airytrip.enums.DepartmentEnum;
import com.pribedor.airytrip.enums.RolesEnum;
import com.pribedor.airytrip.enums.StatusEnum;
import com.pribedor.airytrip.service.impl.util.BCryptPasswordEncoderUtils;
import com.pribedor.airytrip.service.impl.util.SecurityUtils;
import com.pribedor.airytrip.service.sys.SysUserService;
import com.pribedor.airytrip.sys.req.SysUserPageReq;
import com.pribedor.airytrip.sys.req.SysUserRequest;
import com.pribedor.airytrip.sys.resp.SysUserResponse;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

@Slf4j
@Service
public class SysUserServiceImpl extends ServiceImpl<SysUserMapper, SysUser> implements SysUserService {
	
	@Autowired
	private SysUserMapper sysUserMapper;
	
	@Override
	public int add(SysUserRequest sysUserRequest) {
		// Login IDs must be unique, so an existing row with the same login ID stops the insert
		// before anything is written.
		SysUser user = sysUserMapper.selectOne(new LambdaQueryWrapper<SysUser>()
				.eq(SysUser::getLoginId, sysUserRequest.getLoginId()));
		if (!ObjectUtils.isEmpty(user)) {
			throw new UnsupportedOperationException("this loginId already exists");
		}
		SysUser sysUser = new SysUser();
		BeanUtils.copyProperties(sysUserRequest, sysUser);
		// Only the BCrypt hash of the request password is stored, never the plain text.
		sysUser.setPassword(BCryptPasswordEncoderUtils.encodePassword(sysUserRequest.getPassword()));
		sysUser.setCreateTime(LocalDateTime.now());
		sysUser.setUpdateTime(LocalDateTime.now());
		// Roles are stored in list order, comma-joined. For example, roles R1 and R2 become
		// "R1,R2", which pageByCondition splits back apart.
		List<RolesEnum> roles = sysUserRequest.getRoles();
		List<String> roleStrings = new ArrayList<>();
		for (RolesEnum role : roles) {
			roleStrings.add(role.name());
		}
		sysUser.setRoles(String.join(",", roleStrings));
		sysUser.setStatus(sysUserRequest.getStatus().getValue());
		sysUser.setDepartment(sysUserRequest.getDepartment().name());
		
		// The admin column records which logged-in user made the change.
		String userId = SecurityUtils.getUserId();
		sysUser.setAdmin(userId);
		
		int result = sysUserMapper.insert(sysUser);
		
		return result;
	}
	
	@Override
	public int update(SysUserRequest sysUserRequest) {
		// The row is found by primary key, and it keeps every column the request does not set.
		SysUser sysUser = sysUserMapper.selectOne(new LambdaQueryWrapper<SysUser>()
				.eq(SysUser::getId, sysUserRequest.getId()));
		if (ObjectUtils.isEmpty(sysUser)) {
			throw new UnsupportedOperationException("this loginId does not exist");
		}
		// Only UTC, roles, department, status and admin are changed, so password and login ID stay
		// as stored.
		sysUser.setUtc(sysUserRequest.getUtc());
		List<RolesEnum> roles = sysUserRequest.getRoles();
		List<String> roleStrings = new ArrayList<>();
		for (RolesEnum role : roles) {
			roleStrings.add(role.name());
		}
		sysUser.setRoles(String.join(",", roleStrings));
		sysUser.setDepartment(sysUserRequest.getDepartment().name());
		sysUser.setStatus(sysUserRequest.getStatus().getValue());

		String userId = SecurityUtils.getUserId();
		sysUser.setAdmin(userId);

		int result = sysUserMapper.update(sysUser, new LambdaUpdateWrapper<SysUser>()
				.eq(SysUser::getId, sysUserRequest.getId()));

		return result;
	}
	
	@Override
	public PageInfo<SysUserResponse> pageByCondition(SysUserPageReq request) {
		// PageHelper pages the next query run on this thread, so findAll must follow directly for
		// the limit and total count to apply to it.
		Page<SysUserResponse> page = PageHelper.startPage(request.getPageNum().intValue(),
				request.getPageSize().intValue());
		List<SysUser> sysUserList = sysUserMapper.findAll(request);
		
		List<SysUserResponse> sysUserResponseList =
				sysUserList.stream()
						.map(item -> {
							SysUserResponse sysUserResponse = new SysUserResponse();
							BeanUtils.copyProperties(item, sysUserResponse);
							//转换枚举类型
							sysUserResponse.setStatus(StatusEnum.fromValue(item.getStatus()));
							
							String department = item.getDepartment();
							// A blank department stays null in the response, because valueOf would
							// throw on an empty name.
							if (StringUtils.isNotBlank(department)) {
								sysUserResponse.setDepartment(DepartmentEnum.valueOf(department));
							}

							if (StringUtils.isNotBlank(item.getRoles())) {
								// This reverses the join in add and update. Each part must match a
								// RolesEnum constant name exactly, or valueOf throws.
								String[] rolesArr = item.getRoles().split(",");
								ArrayList<RolesEnum> rolesEnumArrayList = new ArrayList<>();
								for (String roleStr : rolesArr) {
									rolesEnumArrayList.add(RolesEnum.valueOf(roleStr));
								}
								
								sysUserResponse.setRoles(rolesEnumArrayList);
							}
							
							return sysUserResponse;
						}
				).collect(Collectors.toList());
		
		// The PageInfo takes its paging and navigation from the Page, and the converted list
		// replaces the queried rows.
		PageInfo pageInfo = new PageInfo(page);
		pageInfo.setList(sysUserResponseList);
		return pageInfo;
	}

	@Override
	public int updateOnOff(List<Long> ids, StatusEnum status) {
		for (Long id : ids) {
			// Each ID gets its own update statement that sets status, admin and update time,
			// touching only that row.
			String userId = SecurityUtils.getUserId();
			this.update(null, new LambdaUpdateWrapper<SysUser>()
					.set(SysUser::getStatus, status.getValue())
					.set(SysUser::getAdmin, userId)
					.set(SysUser::getUpdateTime, LocalDateTime.now())
					.eq(SysUser::getId, id)
			);
		}
		// The count is the number of IDs requested, not the number of rows the updates matched.
		return ids.size();
	}
	
	@Override
	public int deleteBatch(List<Long> ids) {
		// The count is the size of the input list, whatever removeBatchByIds actually deleted.
		this.removeBatchByIds(ids);
		return ids.size();
	}
	
	
}
