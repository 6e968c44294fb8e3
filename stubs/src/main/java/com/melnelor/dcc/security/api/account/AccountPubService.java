// Stand-in for the security centre's published API, which can't be had: its account service (users and orgs).
package com.melnelor.dcc.security.api.account;

import com.melnelor.dcc.security.api.TreeNodeDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;

public interface AccountPubService {

	UserDTO getUser(Integer id);

	UserDTO getUserByGuid(String guid);

	UserDTO getUserByLoginName(String loginName);

	List<UserDTO> getUsers(List<Integer> ids);

	List<UserDTO> getAllUsers();

	String getUserName(String loginName);

	boolean isUserAvailable(String loginName);

	boolean updateUser(UserDTO userDTO);

	String getLoginPwdOfUserByLoginName(String loginName);

	String getSignPwdOfUserByLoginName(String loginName);

	OrgDTO getOrg(Integer id);

	List<OrgDTO> getAllOrgs();

	List<OrgDTO> getOrgs(String name);

	Page<OrgDTO> getOrgsByPage(int index, int size);

	List<OrgDTO> getOrgChildren(Integer orgId, int depth, int orgType, boolean includeSelf);

	OrgDTO getMainBureau();

	List<OrgDTO> getAllBureau();

	List<OrgDTO> getBureau(Integer orgId);

	List<OrgDTO> getOfficesOfParents(Integer... orgIds);

	List<OrgDTO> getOrgsByUnitIdsRecursion(List<Integer> unitIds);

	List<OrgDTO> getUnitByOrgIds(List<Integer> orgIds);

	List<OrgDTO> getOrgsByUserId(int userId);

	List<OrgDTO> getUserOrg(Integer userId);

	List<OrgDTO> getUserUnits(Integer userId);

	List<OrgDTO> getUserUnit(Integer type, String loginName);

	List<OrgDTO> getUserFirstUnitInUnit(Integer userId, Integer unitId);

	List<OrgDTO> getUserDirectUnitInUnit(Integer userId, Integer unitId);

	List<UserDTO> getUsersByOrgId(Integer type, Integer orgId);

	List<UserDTO> getOrgUsers(Collection<Integer> orgIds);

	List<TreeNodeDTO> getExtOrgTree(String realmGuid, Integer orgId, int mode);

	List<TreeNodeDTO> getLazyTreeByOrgId(int orgId);

	Page<UserDTO> searchUser(int pageIndex, int pageSize, Integer state, String condition, Collection<String> realmGuids);
}
