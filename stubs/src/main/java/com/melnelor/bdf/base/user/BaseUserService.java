// Stand-in for the maker's base framework (bdf), which can't be had: the user service a web application asks who a
// user is and what they may do; ORUPAdapter implements it.
package com.melnelor.bdf.base.user;

import com.melnelor.bdf.base.privilege.BasePrivilege;
import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.PwdChangeDTO;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.api.authorization.RealmDTO;
import com.melnelor.dcc.security.api.authorization.RoleDTO;
import com.melnelor.vo.orup.BureauOrganizationRoleVO;
import com.melnelor.vo.orup.LazyTreeVO;
import com.melnelor.vo.orup.OrganizationRoleUserVO;
import com.melnelor.vo.orup.OrganizationRoleVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;

public interface BaseUserService {

	UserDTO getUserByGuid(String guid);

	String changePwd(String oldPwd, String newPwd, Integer pwdType, UserDTO user);

	Boolean updateUser(UserDTO userDTO);

	UserDTO getUser(String loginName);

	UserDTO getUser(Integer userId);

	List<BasePrivilege> getPrivileges(UserDTO baseUser);

	List<Integer> getRoleIdsWithBusinessRole(Integer userId);

	List<Map<String, Object>> getOrgTreeWithUser();

	List<Map<String, Object>> getOrgTreeWithRole(String realmGuid);

	Boolean getUserAvailable(String userLoginName);

	List<UserDTO> getUsersByOrgId(Integer type, Integer organizationId);

	List<UserDTO> getOrgUsers(Collection<Integer> orgIds);

	List<OrgDTO> getUserUnit(Integer type, String loginName);

	List<OrgDTO> getUserFirstUnitInUnit(Integer userId, Integer unitId);

	List<OrgDTO> getUserDirectUnitInUnit(Integer userId, Integer unitId);

	UserDTO getUserByLoginName(String loginName);

	List<OrgDTO> listUserOrgRoleUnit(Integer userId);

	List<OrgDTO> listUserUnit(Integer userId, boolean containOrgRoleUnit);

	List<OrgDTO> getOrg(String organizationName);

	List<OrgDTO> getOrgByPage(int index, int size);

	List<OrgDTO> getOrgansByUserId(int userId);

	OrgDTO getOrgById(Integer orgId);

	List<OrgDTO> getSubOrgs(Integer type, Integer orgId);

	List<UserDTO> getAllUser();

	List<OrgDTO> getAllOrg();

	List<OrgDTO> getAllOrgTree();

	OrgDTO GetOrganizationByRoleId(String roleId);

	OrgDTO GetOrganizationByOrganRoleId(String organRoleId);

	RoleDTO getRole(String roleId);

	List<RoleDTO> listUserBusinessRole(Integer userId, List<String> effectRoleIds);

	List<OrgDTO> listUnitByOrgIds(List<Integer> organizationIdList);

	List<RoleDTO> listBusinessRole(String businessRoleName, List<String> effectRoleIds);

	List<OrgDTO> listOrgByBusinessRole(List<String> businessRoleIds, Integer userId);

	List<UserDTO> listBusinessRoleUserExcludeOrganRole(String businessRoleName, List<String> roleIds);

	List<OrgDTO> listOrgRoleUnit(List<String> organRoleIds);

	List<OrgDTO> listOrgRoleOrg(List<String> organRoleIds);

	List<UserDTO> listBusinessRoleUser(String businessRoleName, List<String> roleIds);

	List<OrgDTO> listUserUnit(Integer userId);

	List<OrgDTO> listUserOrg(Integer userId);

	List<RoleDTO> listOrgRoleByOrganIds(Integer[] organIds);

	List<UserDTO> listOrgRoleUser(List<String> effectOrganRoleIds);

	List<String> listOrgRoleByBusinessRole(String roleName, List<String> roleIds, Integer organId);

	List<UserDTO> listBusinessRoleUserFilterByRoleOrganId(String teamName, List<String> roleIds, Integer organId);

	List<UserDTO> listUserById(List<Integer> userIdList);

	List<RoleDTO> listRoleById(List<String> roleIdList);

	boolean isUserInSysRole(String roleGuid, Integer id);

	List<UserDTO> listOrgUser(Integer organId);

	OrgDTO getOrg(Integer unitid);

	List<UserDTO> listBusinessRoleUserFilterByOrganId(String businessRoleName, List<String> effectRoleIds, Integer... organIds);

	OrgDTO getMainBureau();

	List<OrgDTO> getAllBureau();

	List<OrgDTO> getAllBureauTree();

	List<OrgDTO> getBureauById(Integer orgId);

	List<OrgDTO> getAllOrgs();

	boolean getUserLoginIsNormal(String id);

	boolean getIsUserLoginKilled(String id);

	void updateUserLogout(String id);

	List<UserDTO> listBusinessRolesSystemRoleUser(String businessRoleName, List<String> effectRoleIds);

	List<RoleDTO> getSysRolesByUser(Integer userId);

	String getUserName(String userLoginName);

	List<OrgDTO> getOfficesOfParents(Integer... organIds);

	List<OrgDTO> getOrgansByUnitIdsRecursion(List<Integer> unitIds);

	UserDTO getSignUser(String loginName, String signPwd);

	void updateUserLoginKillWithNormal(String loginName, String id);

	List<LazyTreeVO> getLazyTreeByOrganId(int orgId);

	List<OrgDTO> listOrgByBusinessRole(String teamName, List<String> roleIds, Integer organId);

	List<OrganizationRoleVO> listOrgRoleByOrganId(String teamName, List<String> roleIds, Integer organId);

	List<RoleDTO> listBusinessRoleByUser(String rolename, Integer userid);

	List<RoleDTO> listRoleByUser(String rolename, Integer userid, Integer... roleType);

	List<RoleDTO> listBusinessRoleByUser(Integer userid);

	List<OrganizationRoleUserVO> getOrganizaitonRoleUsersByProcessIdTeamName(String teamName, List<String> roleIds, Integer organId);

	List<BureauOrganizationRoleVO> getBureauOranizationRoles(String teamName, List<String> roleIds);

	boolean checkUserInBusinessRole(String loginName, String roleGuid);

	RoleDTO save(RoleDTO roleDTO);

	void deleteRole(String guid);

	void addRoleMemberRole(String targetRoleGuid, String... addRoleGuids);

	void addRoleMemberUser(String targetRoleGuid, String... userGuids);

	List<RoleDTO> getStationRoleByBusinessRole(String roleGuid);

	List<RoleDTO> getSysRoleByBusinessRole(String roleGuid);

	List<UserDTO> getUserByBusinessRole(String roleGuid);

	void deleteRoleMemberRole(String roleguid, String deleteRoleGuid);

	void deleteRoleMemberUser(String roleguid, String deleteUserGuid);

	Page<UserDTO> searchUser(Integer state, String condition, int pageIndex, int pageSize, Collection<String> realmGuids);

	Page<RoleDTO> searchRole(Integer roletype, String condition, Integer pageIndex, Integer pageSize, Collection<String> realmGuids);

	String getLoginPwdOfUserByLoginName(String loginName);

	String getSignPwdOfUserByLoginName(String loginName);

	List<TreeNodeDTO> getOrgsWithUsersByRoleNameAndOrgId(String roleName, Collection<String> withinRoleGuids, Integer orgId, boolean orgRecursive, int resultMode);

	List<BasePrivilege> getPrivilegeDTOsByUserGuid(String userGuid);

	List<RealmDTO> getRealmsOfUserByGuid(String userGuid);

	List<OrgDTO> getOrgsOfRealmByGuid(String realmGuid);

	List<UserDTO> getUsersOfRealmByGuid(String realmGuid);

	List<OrgDTO> getOrgsOfRealmOfUserByGuid(String userGuid);

	List<BasePrivilege> getPrivileges();

	List<BasePrivilege> getRolePrivileges(String roleGuid);

	Boolean deleteRolePrivilege(String roleGuid, String privilegeGuid);

	Boolean changePwd(PwdChangeDTO pwdChangeDTO);

	Boolean addRolePrivilege(String roleGuid, String privilegeGuid);

	RoleDTO copyRole(String roleGuid, boolean memberSystem, boolean memberStation, boolean allowCrossRealm, String newRealmGuid);

	List<UserDTO> listBusinessRoleUserFilterByOrganId(String businessRoleGuid, List<String> effectRoleNames, List<String> effectRoleGuids, List<String> excludeRoleNames, List<String> excludeRoleGuids, List<Integer> organIds);
}
