// Stand-in for the security centre's published API, which can't be had: its authorization service (roles, realms,
// functions and grants).
package com.melnelor.dcc.security.api.authorization;

import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.PwdChangeDTO;
import com.melnelor.dcc.security.api.account.UserDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;

public interface AuthorizationPubService {

	RoleDTO getRoleByGuid(String guid);

	List<RoleDTO> getRolesByGuids(List<String> guids);

	List<RoleDTO> getRolesOfMemberById(int memberType, Integer memberId, List<String> withinRoleGuids, List<String> excludeRoleGuids, boolean recursive, List<Integer> roleTypes);

	List<RoleDTO> getRolesOfMemberById(int memberType, Integer memberId, String roleName, List<Integer> roleTypes);

	List<RoleDTO> getRolesOfRoleByGuid(String roleGuid, List<String> withinRoleGuids, boolean recursive, List<Integer> roleTypes);

	List<RoleDTO> getRolesOfRoleByName(String name, List<String> withinRoleGuids, List<String> excludeRoleGuids, boolean recursive, List<Integer> roleTypes);

	List<RoleDTO> getRolesOfOrgByIds(List<Integer> orgIds, List<Integer> roleTypes, boolean recursive);

	List<UserDTO> getUsersOfRoleByGuids(List<String> roleGuids, boolean recursive, List<Integer> roleTypes);

	List<UserDTO> getUsersOfRoleByName(String name, List<String> withinRoleGuids, boolean recursive, List<Integer> roleTypes);

	List<UserDTO> getUsersOfRoleByNameAndOrgByIds(String name, List<String> withinRoleGuids, boolean recursive, List<Integer> orgIds, List<Integer> roleTypes);

	List<UserDTO> getUsersOfRoleFilterByRoleNameInclude(String roleGuid, List<String> roleNames, List<Integer> orgIds);

	List<UserDTO> getUsersOfRoleFilterByRoleGuidInclude(String roleGuid, List<String> roleGuids, List<Integer> orgIds);

	List<UserDTO> getUsersOfRoleFilterByRoleNameExclude(String roleGuid, List<String> roleNames, List<Integer> orgIds);

	List<UserDTO> getUsersOfRoleFilterByRoleGuidExlude(String roleGuid, List<String> roleGuids, List<Integer> orgIds);

	boolean isUserByIdInRoleByGuid(String roleGuid, Integer userId);

	boolean isUserByLoginNameInRoleByGuid(String roleGuid, String loginName);

	List<OrgDTO> getOrgsOfRoleByGuids(List<String> roleGuids, boolean up, List<Integer> orgTypes);

	List<OrgDTO> getOrgsOfRoleByGuidsAndUserId(List<String> roleGuids, boolean up, Integer userId, List<Integer> orgTypes);

	List<OrgDTO> getOrgsOfUserById(Integer userId, List<Integer> orgTypes);

	List<OrgDTO> getOrgsOfRoleByNameAndOrgById(String name, List<String> withinRoleGuids, Integer orgId, boolean orgRecursive);

	List<TreeNodeDTO> getOrgsWithUsersWithRolesByRoleNameAndOrgId(String roleName, Collection<String> withinRoleGuids, Integer orgId, boolean orgRecursive, int resultMode);

	RoleDTO addRole(RoleDTO roleDTO);

	RoleDTO modifyRole(RoleDTO roleDTO);

	void deleteRole(String guid);

	void addMembersToRole(String roleGuid, int memberType, List<String> guids);

	void deleteMembersFromRole(String roleGuid, List<String> guids);

	RoleDTO duplicateRole(String roleGuid, boolean memberSystem, boolean memberStation, boolean allowCrossRealm, String newRealmGuid);

	Page<RoleDTO> searchRole(int pageIndex, int pageSize, Integer roleType, String condition, Collection<String> realmGuids);

	List<RealmDTO> getRealmsOfUserByGuid(String userGuid);

	List<OrgDTO> getOrgsOfRealmByGuid(String realmGuid);

	List<UserDTO> getUsersOfRealmByGuid(String realmGuid);

	List<OrgDTO> getOrgsOfRealmOfUserByGuid(String userGuid);

	List<FunctionDTO> getFunctionsOfAppByGuid(String appGuid);

	List<FunctionDTO> getRoleFunction(String roleGuid, String appGuid);

	List<FunctionDTO> getFunctionsOfUserByGuid(String userGuid, String appGuid);

	boolean addAuth(int subjectType, String roleGuid, String functionGuid, int permission);

	boolean delAuth(String roleGuid, String functionGuid);

	boolean changePwd(PwdChangeDTO pwdChangeDTO);
}
