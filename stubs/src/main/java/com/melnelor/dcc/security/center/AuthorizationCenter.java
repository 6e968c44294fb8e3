// Stand-in for the security centre, which can't be had: its authorization service (roles, realms, functions and
// grants), in memory, on the data of CenterData.
package com.melnelor.dcc.security.center;

import com.melnelor.bdf.util.security.DecoderUtil;
import com.melnelor.bdf.util.string.StringUtil;
import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.PwdChangeDTO;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.api.authorization.AuthorizationPubService;
import com.melnelor.dcc.security.api.authorization.FunctionDTO;
import com.melnelor.dcc.security.api.authorization.RealmDTO;
import com.melnelor.dcc.security.api.authorization.RoleDTO;
import com.melnelor.dcc.security.center.CenterData.AppFunction;
import com.melnelor.dcc.security.center.CenterData.Org;
import com.melnelor.dcc.security.center.CenterData.Realm;
import com.melnelor.dcc.security.center.CenterData.Role;
import com.melnelor.dcc.security.center.CenterData.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

@Service
public class AuthorizationCenter implements AuthorizationPubService {

	@Resource
	private CenterData centerData;

	@Override
	public RoleDTO getRoleByGuid(String guid) {
		return centerData.toDTO(centerData.role(guid));
	}

	@Override
	public List<RoleDTO> getRolesByGuids(List<String> guids) {
		return centerData.roleDTOs(centerData.roles(guids));
	}

	/** memberType 1: the roles of the user with that id; 2: the roles that hold the role with that id */
	private Collection<Role> rolesOfMember(int memberType, Integer memberId, boolean recursive) {
		if (memberType == 1) {
			return centerData.rolesOf(centerData.user(memberId), recursive);
		}
		Role role = centerData.roleById(memberId);
		if (role == null) {
			return new ArrayList<>();
		}
		return recursive ? centerData.walk(List.of(role), centerData::holders) : centerData.holders(role);
	}

	@Override
	public List<RoleDTO> getRolesOfMemberById(int memberType, Integer memberId, List<String> withinRoleGuids, List<String> excludeRoleGuids, boolean recursive, List<Integer> roleTypes) {
		return centerData.roleDTOs(centerData.filter(rolesOfMember(memberType, memberId, recursive), withinRoleGuids, excludeRoleGuids, roleTypes));
	}

	@Override
	public List<RoleDTO> getRolesOfMemberById(int memberType, Integer memberId, String roleName, List<Integer> roleTypes) {
		List<Role> roles = rolesOfMember(memberType, memberId, true).stream()
				.filter(role -> StringUtil.isEmpty(roleName) || roleName.equals(role.name)).collect(Collectors.toList());
		return centerData.roleDTOs(centerData.filter(roles, null, null, roleTypes));
	}

	@Override
	public List<RoleDTO> getRolesOfRoleByGuid(String roleGuid, List<String> withinRoleGuids, boolean recursive, List<Integer> roleTypes) {
		Role role = centerData.role(roleGuid);
		if (role == null) {
			return new ArrayList<>();
		}
		Collection<Role> members = recursive ? centerData.walk(List.of(role), centerData::memberRoles) : centerData.memberRoles(role);
		return centerData.roleDTOs(centerData.filter(members, withinRoleGuids, null, roleTypes));
	}

	@Override
	public List<RoleDTO> getRolesOfRoleByName(String name, List<String> withinRoleGuids, List<String> excludeRoleGuids, boolean recursive, List<Integer> roleTypes) {
		List<Role> named = centerData.rolesByName(name, null);
		Collection<Role> roles = recursive ? centerData.withMembers(named) : named;
		return centerData.roleDTOs(centerData.filter(roles, withinRoleGuids, excludeRoleGuids, roleTypes));
	}

	@Override
	public List<RoleDTO> getRolesOfOrgByIds(List<Integer> orgIds, List<Integer> roleTypes, boolean recursive) {
		List<Role> roles = centerData.roles.stream().filter(role -> centerData.org(role.orgId) != null && orgIds.stream()
				.anyMatch(orgId -> recursive ? centerData.atOrUnder(centerData.org(role.orgId), orgId) : role.orgId.equals(orgId)))
				.collect(Collectors.toList());
		return centerData.roleDTOs(centerData.filter(roles, null, null, roleTypes));
	}

	@Override
	public List<UserDTO> getUsersOfRoleByGuids(List<String> roleGuids, boolean recursive, List<Integer> roleTypes) {
		return centerData.userDTOs(centerData.usersOf(centerData.filter(centerData.roles(roleGuids), null, null, roleTypes), recursive));
	}

	private List<User> usersOfRoleByName(String name, List<String> withinRoleGuids, boolean recursive, List<Integer> roleTypes) {
		return centerData.usersOf(centerData.filter(centerData.rolesByName(name, withinRoleGuids), null, null, roleTypes), recursive);
	}

	/** the users, only those sitting directly in one of orgIds when given */
	private List<UserDTO> inOrgs(List<User> users, List<Integer> orgIds) {
		return centerData.userDTOs(users.stream().filter(user -> CenterData.isEmpty(orgIds) || user.orgIds.stream().anyMatch(orgIds::contains)).collect(Collectors.toList()));
	}

	@Override
	public List<UserDTO> getUsersOfRoleByName(String name, List<String> withinRoleGuids, boolean recursive, List<Integer> roleTypes) {
		return centerData.userDTOs(usersOfRoleByName(name, withinRoleGuids, recursive, roleTypes));
	}

	@Override
	public List<UserDTO> getUsersOfRoleByNameAndOrgByIds(String name, List<String> withinRoleGuids, boolean recursive, List<Integer> orgIds, List<Integer> roleTypes) {
		return inOrgs(usersOfRoleByName(name, withinRoleGuids, recursive, roleTypes), orgIds);
	}

	/** the role's users (recursive) who are (include) or are not users, recursive, of one of the other roles */
	private List<UserDTO> usersOfRoleFilter(String roleGuid, List<Role> others, boolean include, List<Integer> orgIds) {
		List<User> otherUsers = centerData.usersOf(others, true);
		List<User> users = centerData.usersOf(centerData.roles(List.of(roleGuid)), true).stream()
				.filter(user -> otherUsers.contains(user) == include).collect(Collectors.toList());
		return inOrgs(users, orgIds);
	}

	private List<Role> rolesByNames(List<String> roleNames) {
		return CenterData.sorted(centerData.roles.stream().filter(role -> roleNames != null && roleNames.contains(role.name)));
	}

	@Override
	public List<UserDTO> getUsersOfRoleFilterByRoleNameInclude(String roleGuid, List<String> roleNames, List<Integer> orgIds) {
		return usersOfRoleFilter(roleGuid, rolesByNames(roleNames), true, orgIds);
	}

	@Override
	public List<UserDTO> getUsersOfRoleFilterByRoleGuidInclude(String roleGuid, List<String> roleGuids, List<Integer> orgIds) {
		return usersOfRoleFilter(roleGuid, centerData.roles(roleGuids), true, orgIds);
	}

	@Override
	public List<UserDTO> getUsersOfRoleFilterByRoleNameExclude(String roleGuid, List<String> roleNames, List<Integer> orgIds) {
		return usersOfRoleFilter(roleGuid, rolesByNames(roleNames), false, orgIds);
	}

	@Override
	public List<UserDTO> getUsersOfRoleFilterByRoleGuidExlude(String roleGuid, List<String> roleGuids, List<Integer> orgIds) {
		return usersOfRoleFilter(roleGuid, centerData.roles(roleGuids), false, orgIds);
	}

	@Override
	public boolean isUserByIdInRoleByGuid(String roleGuid, Integer userId) {
		User user = centerData.user(userId);
		return user != null && centerData.usersOf(centerData.roles(List.of(roleGuid)), true).contains(user);
	}

	@Override
	public boolean isUserByLoginNameInRoleByGuid(String roleGuid, String loginName) {
		User user = centerData.userByLoginName(loginName);
		return user != null && isUserByIdInRoleByGuid(roleGuid, user.id);
	}

	@Override
	public List<OrgDTO> getOrgsOfRoleByGuids(List<String> roleGuids, boolean up, List<Integer> orgTypes) {
		return centerData.orgDTOs(centerData.orgsOfRoles(centerData.withMembers(centerData.roles(roleGuids)), up, orgTypes));
	}

	@Override
	public List<OrgDTO> getOrgsOfRoleByGuidsAndUserId(List<String> roleGuids, boolean up, Integer userId, List<Integer> orgTypes) {
		User user = centerData.user(userId);
		List<Role> roles = centerData.withMembers(centerData.roles(roleGuids)).stream()
				.filter(role -> user != null && role.userGuids.contains(user.guid)).collect(Collectors.toList());
		return centerData.orgDTOs(centerData.orgsOfRoles(roles, up, orgTypes));
	}

	@Override
	public List<OrgDTO> getOrgsOfUserById(Integer userId, List<Integer> orgTypes) {
		return centerData.orgDTOs(centerData.orgsOfRoles(centerData.withMembers(centerData.rolesOf(centerData.user(userId), true)), true, orgTypes));
	}

	/** an org is kept when no orgId is given, or it is that org, or (orgRecursive) under it */
	private boolean keptByOrg(Org org, Integer orgId, boolean orgRecursive) {
		return orgId == null || org.id.equals(orgId) || orgRecursive && centerData.depthUnder(org, orgId) > 0;
	}

	@Override
	public List<OrgDTO> getOrgsOfRoleByNameAndOrgById(String name, List<String> withinRoleGuids, Integer orgId, boolean orgRecursive) {
		List<Org> orgs = centerData.orgsOfRoles(centerData.withMembers(centerData.rolesByName(name, withinRoleGuids)), false, null);
		return centerData.orgDTOs(orgs.stream().filter(org -> keptByOrg(org, orgId, orgRecursive)).collect(Collectors.toList()));
	}

	@Override
	public List<TreeNodeDTO> getOrgsWithUsersWithRolesByRoleNameAndOrgId(String roleName, Collection<String> withinRoleGuids, Integer orgId, boolean orgRecursive, int resultMode) {
		List<Role> roles = CenterData.sorted(centerData.withMembers(centerData.rolesByName(roleName, withinRoleGuids)).stream()
				.filter(role -> centerData.org(role.orgId) != null && keptByOrg(centerData.org(role.orgId), orgId, orgRecursive)));
		List<Org> orgs = CenterData.sorted(roles.stream().flatMap(role -> centerData.upward(centerData.org(role.orgId)).stream()));
		List<TreeNodeDTO> result = centerData.orgNodes(orgs);
		for (Role role : roles) {
			Org org = centerData.org(role.orgId);
			if (resultMode == 2 || resultMode == 3) {
				result.add(centerData.roleNode(role, org));
			}
			for (User user : centerData.usersOf(List.of(role), false)) {
				if (resultMode == 3) {
					result.add(centerData.userNode(user, role));
				} else if (resultMode == 1) {
					result.add(centerData.userNode(user, org));
				}
			}
		}
		return result;
	}

	private void load(Role role, RoleDTO roleDTO) {
		role.name = roleDTO.getName();
		role.roleType = roleDTO.getRoleType();
		role.realmGuid = roleDTO.getRealmGuid();
		role.mutexType = roleDTO.getMutexType();
		role.orgId = roleDTO.getOrgId();
	}

	private Role newRole() {
		Role role = new Role();
		role.id = centerData.roles.stream().mapToInt(current -> current.id).max().orElse(0) + 1;
		role.guid = UUID.randomUUID().toString().replace("-", "");
		centerData.roles.add(role);
		return role;
	}

	@Override
	public RoleDTO addRole(RoleDTO roleDTO) {
		Role role = newRole();
		load(role, roleDTO);
		return centerData.toDTO(role);
	}

	@Override
	public RoleDTO modifyRole(RoleDTO roleDTO) {
		Role role = centerData.role(roleDTO.getGuid());
		if (role == null) {
			return null;
		}
		load(role, roleDTO);
		return centerData.toDTO(role);
	}

	@Override
	public void deleteRole(String guid) {
		centerData.roles.removeIf(role -> role.guid.equals(guid));
		for (Role role : centerData.roles) {
			role.roleGuids.remove(guid);
		}
	}

	@Override
	public void addMembersToRole(String roleGuid, int memberType, List<String> guids) {
		Role role = centerData.role(roleGuid);
		if (role == null) {
			return;
		}
		for (String guid : guids) {
			if (memberType == 1 && centerData.userByGuid(guid) != null && !role.userGuids.contains(guid)) {
				role.userGuids.add(guid);
			} else if (memberType == 2 && centerData.role(guid) != null && !role.roleGuids.contains(guid)) {
				role.roleGuids.add(guid);
			}
		}
	}

	@Override
	public void deleteMembersFromRole(String roleGuid, List<String> guids) {
		Role role = centerData.role(roleGuid);
		if (role != null) {
			role.userGuids.removeAll(guids);
			role.roleGuids.removeAll(guids);
		}
	}

	@Override
	public RoleDTO duplicateRole(String roleGuid, boolean memberSystem, boolean memberStation, boolean allowCrossRealm, String newRealmGuid) {
		Role original = centerData.role(roleGuid);
		if (original == null) {
			return null;
		}
		Role role = newRole();
		role.name = original.name;
		role.roleType = original.roleType;
		role.mutexType = original.mutexType;
		role.orgId = original.orgId;
		role.realmGuid = StringUtil.isNotEmpty(newRealmGuid) && allowCrossRealm ? newRealmGuid : original.realmGuid;
		role.userGuids.addAll(original.userGuids);
		role.functionGuids.addAll(original.functionGuids);
		for (Role member : centerData.memberRoles(original)) {
			if (memberSystem && member.roleType == 1 || memberStation && member.roleType == 2) {
				role.roleGuids.add(member.guid);
			}
		}
		return centerData.toDTO(role);
	}

	@Override
	public Page<RoleDTO> searchRole(int pageIndex, int pageSize, Integer roleType, String condition, Collection<String> realmGuids) {
		List<Role> found = CenterData.sorted(centerData.roles.stream()
				.filter(role -> roleType == null || roleType.equals(role.roleType))
				.filter(role -> StringUtil.isEmpty(condition) || role.name.contains(condition))
				.filter(role -> realmGuids == null || realmGuids.contains(role.realmGuid)));
		return CenterData.page(centerData.roleDTOs(found), pageIndex, pageSize);
	}

	@Override
	public List<RealmDTO> getRealmsOfUserByGuid(String userGuid) {
		return CenterData.toList(centerData.realmsOf(centerData.userByGuid(userGuid)), centerData::toDTO);
	}

	private List<Org> orgsOfRealms(Collection<Realm> realms) {
		return CenterData.sorted(centerData.orgs.stream().filter(org -> realms.stream().anyMatch(realm -> centerData.covers(realm, org))));
	}

	@Override
	public List<OrgDTO> getOrgsOfRealmByGuid(String realmGuid) {
		Realm realm = centerData.realm(realmGuid);
		return centerData.orgDTOs(orgsOfRealms(realm == null ? List.of() : List.of(realm)));
	}

	@Override
	public List<UserDTO> getUsersOfRealmByGuid(String realmGuid) {
		Realm realm = centerData.realm(realmGuid);
		return centerData.userDTOs(CenterData.sorted(centerData.users.stream().filter(user -> centerData.inRealm(user, realm))));
	}

	@Override
	public List<OrgDTO> getOrgsOfRealmOfUserByGuid(String userGuid) {
		return centerData.orgDTOs(orgsOfRealms(centerData.realmsOf(centerData.userByGuid(userGuid))));
	}

	/** the functions of the application that the roles are granted */
	private List<FunctionDTO> functionsOf(Collection<Role> roles, String appGuid) {
		return CenterData.toList(CenterData.sorted(centerData.functions.stream()
				.filter(function -> function.appGuid.equals(appGuid) && roles.stream().anyMatch(role -> role.functionGuids.contains(function.guid)))), centerData::toDTO);
	}

	@Override
	public List<FunctionDTO> getFunctionsOfAppByGuid(String appGuid) {
		return CenterData.toList(CenterData.sorted(centerData.functions.stream().filter(function -> function.appGuid.equals(appGuid))), centerData::toDTO);
	}

	@Override
	public List<FunctionDTO> getRoleFunction(String roleGuid, String appGuid) {
		return functionsOf(centerData.roles(List.of(roleGuid)), appGuid);
	}

	@Override
	public List<FunctionDTO> getFunctionsOfUserByGuid(String userGuid, String appGuid) {
		return functionsOf(centerData.rolesOf(centerData.userByGuid(userGuid), true), appGuid);
	}

	@Override
	public boolean addAuth(int subjectType, String roleGuid, String functionGuid, int permission) {
		Role role = centerData.role(roleGuid);
		AppFunction function = centerData.function(functionGuid);
		if (subjectType != 1 || permission != 1 || role == null || function == null) {
			return false;
		}
		if (!role.functionGuids.contains(functionGuid)) {
			role.functionGuids.add(functionGuid);
		}
		return true;
	}

	@Override
	public boolean delAuth(String roleGuid, String functionGuid) {
		Role role = centerData.role(roleGuid);
		return role != null && role.functionGuids.remove(functionGuid);
	}

	/** the new password encrypted, or null when the old one is wrong or the new one is not confirmed */
	private String changed(String stored, String oldPwd, String newPwd, String confirmPwd) {
		if (!oldPwd.equals(DecoderUtil.aes256(stored)) || newPwd == null || !newPwd.equals(confirmPwd)) {
			return null;
		}
		return centerData.encrypt(newPwd);
	}

	@Override
	public boolean changePwd(PwdChangeDTO pwdChangeDTO) {
		User user = centerData.userByGuid(pwdChangeDTO.getUserGuid());
		String changed = null;
		if (user != null && pwdChangeDTO.getOldLoginPwd() != null) {
			changed = changed(user.loginPwd, pwdChangeDTO.getOldLoginPwd(), pwdChangeDTO.getNewLoginPwd(), pwdChangeDTO.getConfirmLoginPwd());
			user.loginPwd = Objects.requireNonNullElse(changed, user.loginPwd);
		} else if (user != null && pwdChangeDTO.getOldSignPwd() != null) {
			changed = changed(user.signPwd, pwdChangeDTO.getOldSignPwd(), pwdChangeDTO.getNewSignPwd(), pwdChangeDTO.getConfirmSignPwd());
			user.signPwd = Objects.requireNonNullElse(changed, user.signPwd);
		}
		return changed != null;
	}
}
