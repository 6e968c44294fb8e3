// Stand-in for the security centre, which can't be had: its account service (users and orgs), in memory, on the
// data of CenterData.
package com.melnelor.dcc.security.center;

import com.melnelor.bdf.util.string.StringUtil;
import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.AccountPubService;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.center.CenterData.Org;
import com.melnelor.dcc.security.center.CenterData.Role;
import com.melnelor.dcc.security.center.CenterData.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Resource;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;

@Service
public class AccountCenter implements AccountPubService {

	@Resource
	private CenterData centerData;

	@Override
	public UserDTO getUser(Integer id) {
		return centerData.toDTO(centerData.user(id));
	}

	@Override
	public UserDTO getUserByGuid(String guid) {
		return centerData.toDTO(centerData.userByGuid(guid));
	}

	@Override
	public UserDTO getUserByLoginName(String loginName) {
		return centerData.toDTO(centerData.userByLoginName(loginName));
	}

	@Override
	public List<UserDTO> getUsers(List<Integer> ids) {
		return centerData.userDTOs(CenterData.sorted(centerData.users.stream().filter(user -> ids.contains(user.id))));
	}

	@Override
	public List<UserDTO> getAllUsers() {
		return centerData.userDTOs(centerData.users);
	}

	@Override
	public String getUserName(String loginName) {
		User user = centerData.userByLoginName(loginName);
		return user == null ? null : user.name;
	}

	@Override
	public boolean isUserAvailable(String loginName) {
		User user = centerData.userByLoginName(loginName);
		return user != null && Integer.valueOf(1).equals(user.state);
	}

	@Override
	public boolean updateUser(UserDTO userDTO) {
		User user = centerData.userByGuid(userDTO.getGuid());
		if (user == null) {
			return false;
		}
		if (userDTO.getName() != null) {
			user.name = userDTO.getName();
		}
		if (userDTO.getState() != null) {
			user.state = userDTO.getState();
		}
		return true;
	}

	@Override
	public String getLoginPwdOfUserByLoginName(String loginName) {
		User user = centerData.userByLoginName(loginName);
		return user == null ? null : user.loginPwd;
	}

	@Override
	public String getSignPwdOfUserByLoginName(String loginName) {
		User user = centerData.userByLoginName(loginName);
		return user == null ? null : user.signPwd;
	}

	@Override
	public OrgDTO getOrg(Integer id) {
		return centerData.toDTO(centerData.org(id));
	}

	@Override
	public List<OrgDTO> getAllOrgs() {
		return centerData.orgDTOs(centerData.orgs);
	}

	@Override
	public List<OrgDTO> getOrgs(String name) {
		return centerData.orgDTOs(CenterData.sorted(centerData.orgs.stream().filter(org -> org.name.equals(name))));
	}

	@Override
	public Page<OrgDTO> getOrgsByPage(int index, int size) {
		return CenterData.page(getAllOrgs(), index, size);
	}

	@Override
	public List<OrgDTO> getOrgChildren(Integer orgId, int depth, int orgType, boolean includeSelf) {
		return centerData.orgDTOs(CenterData.sorted(centerData.orgs.stream().filter(org -> {
			int depthUnder = centerData.depthUnder(org, orgId);
			return depthUnder > 0 && (depth == 0 || depthUnder <= depth) || includeSelf && org.id.equals(orgId);
		}).filter(org -> orgType == 0 || org.orgType == orgType)));
	}

	@Override
	public OrgDTO getMainBureau() {
		return centerData.toDTO(centerData.orgs.stream().filter(org -> org.parentId == null && org.orgType == 1).findFirst().orElse(null));
	}

	@Override
	public List<OrgDTO> getAllBureau() {
		return centerData.orgDTOs(CenterData.sorted(centerData.orgs.stream().filter(org -> org.orgType == 1)));
	}

	@Override
	public List<OrgDTO> getBureau(Integer orgId) {
		return centerData.orgDTOs(CenterData.sorted(Stream.ofNullable(centerData.org(orgId)).map(centerData::unitOf)));
	}

	@Override
	public List<OrgDTO> getOfficesOfParents(Integer... orgIds) {
		List<Integer> parentIds = Arrays.asList(orgIds);
		return centerData.orgDTOs(CenterData.sorted(centerData.orgs.stream().filter(org -> org.orgType == 2 && parentIds.contains(org.parentId))));
	}

	@Override
	public List<OrgDTO> getOrgsByUnitIdsRecursion(List<Integer> unitIds) {
		return centerData.orgDTOs(CenterData.sorted(centerData.orgs.stream().filter(org -> unitIds.stream().anyMatch(unitId -> centerData.atOrUnder(org, unitId)))));
	}

	@Override
	public List<OrgDTO> getUnitByOrgIds(List<Integer> orgIds) {
		return centerData.orgDTOs(CenterData.sorted(orgIds.stream().map(centerData::org).filter(Objects::nonNull).map(centerData::unitOf)));
	}

	@Override
	public List<OrgDTO> getOrgsByUserId(int userId) {
		return getUserOrg(userId);
	}

	@Override
	public List<OrgDTO> getUserOrg(Integer userId) {
		return centerData.orgDTOs(centerData.orgsOf(centerData.user(userId)));
	}

	@Override
	public List<OrgDTO> getUserUnits(Integer userId) {
		return centerData.orgDTOs(centerData.unitsOf(centerData.user(userId)));
	}

	@Override
	public List<OrgDTO> getUserUnit(Integer type, String loginName) {
		User user = centerData.userByLoginName(loginName);
		if (type == 0) {
			// the topmost unit above each of the user's units
			return centerData.orgDTOs(CenterData.sorted(centerData.unitsOf(user).stream().map(unit -> {
				List<Org> units = centerData.upward(unit).stream().filter(org -> org.orgType == 1).collect(Collectors.toList());
				return units.get(units.size() - 1);
			})));
		} else if (type == 1) {
			return centerData.orgDTOs(centerData.orgsOf(user));
		} else if (type == 2) {
			return centerData.orgDTOs(centerData.unitsOf(user));
		}
		return new ArrayList<>();
	}

	@Override
	public List<OrgDTO> getUserFirstUnitInUnit(Integer userId, Integer unitId) {
		return centerData.orgDTOs(CenterData.sorted(centerData.orgsOf(centerData.user(userId)).stream()
				.filter(org -> centerData.depthUnder(org, unitId) > 0)
				.map(org -> centerData.upward(org).stream().filter(current -> unitId.equals(current.parentId)).findFirst().orElse(null))));
	}

	@Override
	public List<OrgDTO> getUserDirectUnitInUnit(Integer userId, Integer unitId) {
		return centerData.orgDTOs(CenterData.sorted(centerData.orgsOf(centerData.user(userId)).stream().filter(org -> centerData.depthUnder(org, unitId) > 0)));
	}

	@Override
	public List<UserDTO> getUsersByOrgId(Integer type, Integer orgId) {
		if (type == 1) {
			return centerData.userDTOs(centerData.usersIn(List.of(orgId)));
		}
		return centerData.userDTOs(CenterData.sorted(centerData.users.stream().filter(user -> centerData.orgsOf(user).stream().anyMatch(org -> centerData.atOrUnder(org, orgId)))));
	}

	@Override
	public List<UserDTO> getOrgUsers(Collection<Integer> orgIds) {
		return centerData.userDTOs(centerData.usersIn(orgIds));
	}

	@Override
	public List<TreeNodeDTO> getExtOrgTree(String realmGuid, Integer orgId, int mode) {
		List<Org> orgs = CenterData.sorted(centerData.orgs.stream()
				.filter(org -> StringUtil.isEmpty(realmGuid) || centerData.realm(realmGuid) != null && centerData.covers(centerData.realm(realmGuid), org))
				.filter(org -> orgId == null || centerData.atOrUnder(org, orgId)));
		List<TreeNodeDTO> result = centerData.orgNodes(orgs);
		for (Org org : orgs) {
			if (mode == 1) {
				for (User user : centerData.usersIn(List.of(org.id))) {
					result.add(centerData.userNode(user, org));
				}
			} else if (mode == 2) {
				for (Role role : centerData.roles) {
					if (org.id.equals(role.orgId) && (StringUtil.isEmpty(realmGuid) || realmGuid.equals(role.realmGuid))) {
						result.add(centerData.roleNode(role, org));
					}
				}
			}
		}
		return result;
	}

	@Override
	public List<TreeNodeDTO> getLazyTreeByOrgId(int orgId) {
		Org parent = centerData.org(orgId);
		List<TreeNodeDTO> result = new ArrayList<>();
		for (Org org : centerData.orgs) {
			if (Integer.valueOf(orgId).equals(org.parentId)) {
				result.add(centerData.node(org, "org", org.orgType, parent));
			}
		}
		for (User user : centerData.usersIn(List.of(orgId))) {
			result.add(centerData.userNode(user, parent));
		}
		return result;
	}

	@Override
	public Page<UserDTO> searchUser(int pageIndex, int pageSize, Integer state, String condition, Collection<String> realmGuids) {
		List<User> found = CenterData.sorted(centerData.users.stream()
				.filter(user -> state == null || state.equals(user.state))
				.filter(user -> StringUtil.isEmpty(condition) || user.loginName.contains(condition) || user.name.contains(condition))
				.filter(user -> realmGuids == null || realmGuids.stream().anyMatch(guid -> centerData.inRealm(user, centerData.realm(guid)))));
		return CenterData.page(centerData.userDTOs(found), pageIndex, pageSize);
	}
}
