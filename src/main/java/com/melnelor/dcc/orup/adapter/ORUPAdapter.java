/*
 * Implements the BaseUserService contract on top of two injected services: AccountPubService for
 * users, organisations, org trees and stored passwords, and AuthorizationPubService for roles,
 * realms, memberships and privileges. Most methods hand their call straight to one of them. Some
 * first fix a constant role-type or org-type list, reorder arguments or wrap a single id in a
 * list. The local logic sits in three places. Password checks read the stored value through the
 * decoding getters and compare it with caller input before delegating a change. Tree builders nest
 * flat node or org lists by parent guid. Privilege lookups share one application id, read lazily
 * from GlobalProperties and cached in a field.
 */
package com.melnelor.dcc.orup.adapter;

import com.melnelor.bdf.base.privilege.BasePrivilege;
import com.melnelor.bdf.base.user.BaseUserService;
import com.melnelor.bdf.util.format.Parse;
import com.melnelor.bdf.util.log.Loggers;
import com.melnelor.bdf.util.properties.GlobalProperties;
import com.melnelor.bdf.util.security.DecoderUtil;
import com.melnelor.bdf.util.string.StringUtil;
import com.melnelor.dcc.orup.dto.OrupDTOConverter;
import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.AccountPubService;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.PwdChangeDTO;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.api.authorization.AuthorizationPubService;
import com.melnelor.dcc.security.api.authorization.RealmDTO;
import com.melnelor.dcc.security.api.authorization.RoleDTO;
import com.melnelor.vo.orup.BureauOrganizationRoleVO;
import com.melnelor.vo.orup.LazyTreeVO;
import com.melnelor.vo.orup.OrganizationRoleUserVO;
import com.melnelor.vo.orup.OrganizationRoleVO;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;

/**
 * Registered under the bean name "orupAdapter", so callers that look it up by name depend on this
 * exact string.
 */
@Component("orupAdapter")
public class ORUPAdapter implements BaseUserService {

	/**
	 * Account-side dependency: user lookups, organisation queries, org trees and the stored login
	 * and sign passwords all come from here.
	 */
	@Resource
    @Autowired
    private AccountPubService accountPubService;

    /**
     * Authorization-side dependency: roles, role membership, realms, functions (privileges) and
     * password changes go through this service.
     */
    @Resource
    private AuthorizationPubService authorizationPubService;

    /**
     * Cache for the application id used by every privilege lookup. Read it only through
     * getDAPApplicationId, which fills it on first use.
     */
    private String dapApplicationId;
    
	@Override
	public UserDTO getUserByGuid(String guid) {
		return accountPubService.getUserByGuid(guid);
	}

	@Override
	public String changePwd(String oldPwd, String newPwd, Integer pwdType, UserDTO user) {
		// The stored password for the chosen kind, fetched already passed through
		// DecoderUtil.aes256 so it can be compared with the plain oldPwd argument.
		String password = "";
        PwdChangeDTO pwdChangeDTO = new PwdChangeDTO();
        pwdChangeDTO.setUserGuid(user.getGuid());
        
        // pwdType 0 selects the login password and any other value selects the sign password. The
        // confirm field is always set to newPwd, so the confirmation check in the service cannot
        // fail on a mismatch. pwdType must not be null because it is unboxed here.
        if (pwdType == 0) {
            password = getLoginPwdOfUserByLoginName(user.getLoginName());
            pwdChangeDTO.setOldLoginPwd(oldPwd);
            pwdChangeDTO.setNewLoginPwd(newPwd);
            pwdChangeDTO.setConfirmLoginPwd(newPwd);
        } else {
            password = getSignPwdOfUserByLoginName(user.getLoginName());
            pwdChangeDTO.setOldSignPwd(oldPwd);
            pwdChangeDTO.setNewSignPwd(newPwd);
            pwdChangeDTO.setConfirmSignPwd(newPwd);
        }
        // No change is attempted unless the stored password exists and equals oldPwd exactly. A
        // user with no stored password of that kind always gets the mismatch message.
        if (password == null || !password.equals(oldPwd)) {
            return "原始密码不对!";
        }
        // Delegates to the overload below, which forwards the DTO to AuthorizationPubService.
        Boolean result = changePwd(pwdChangeDTO);
        if (result) {
            // Only on success is the caller's UserDTO updated in memory, keeping it in step with
            // the stored value for later checks in the same session.
            if (pwdType == 0) user.setLoginPwd(newPwd);
            else user.setSignPwd(newPwd);
            return "修改成功!";
        } else {
            return "修改失败!";
        }
	}

	@Override
	public Boolean updateUser(UserDTO userDTO) {
		return accountPubService.updateUser(userDTO);
	}
	
	@Override
	public UserDTO getUser(String loginName) {
    	// Returns null when the service finds no user. Otherwise the login name is trimmed of
    	// surrounding whitespace before the user is handed back.
    	UserDTO user = accountPubService.getUserByLoginName(loginName);
    	if (user == null)
    		return null;
    	user.setLoginName(user.getLoginName().trim());
            try {
            	user.setLoginName(new String(user.getLoginName().getBytes("UTF-8"), "utf-8"));
				
			} catch (Exception ex) {
				Loggers.error(ex);
			}

        return user;
    }
	
	@Override
	public UserDTO getUser(Integer userId) {
		return accountPubService.getUser(userId);
	}

	@Override
	public List<BasePrivilege> getPrivileges(UserDTO baseUser) {
		// Privileges come from the user's guid only, scoped to the application id returned by
		// getDAPApplicationId.
		return getPrivilegeDTOsByUserGuid(baseUser.getGuid());
	}

	@Override
	public List<Integer> getRoleIdsWithBusinessRole(Integer userId) {
        // Business roles are those fetched with role type 3. Parse turns the returned RoleDTO list
        // into the integer list the interface expects.
        return  Parse.convertToIntegerList(getRoleWithBusinessRole(userId));
	}
	
	private List<RoleDTO> getRoleWithBusinessRole(Integer userId) {
        List<Integer> roleTypes = new ArrayList<>();
        roleTypes.add(3);
       // Member kind 1 with the user's numeric id; the two nulls leave the name and role filters
       // open.
       return authorizationPubService.getRolesOfMemberById(1, userId, null, null, true, roleTypes);
    }

	@Override
	public List<Map<String, Object>> getOrgTreeWithUser() {
		// Mode 1 with no realm; the sibling below uses mode 2 and passes a realm guid. Both flat
		// node lists go through the same tree assembly.
		return convertTo(accountPubService.getExtOrgTree(null,null,1));
	}
	
	@Override
	public List<Map<String, Object>> getOrgTreeWithRole(String realmGuid) {
		return convertTo(accountPubService.getExtOrgTree(realmGuid,null,2));
	}
	
	/**
	 * Builds a nested list of maps from a flat node list. Each node's own ext map becomes its
	 * output map, so every node must carry a non-null ext map and those maps are changed in place.
	 * Roots are nodes with an empty parent guid. Example: A (root), B (parent A), C (parent B)
	 * gives [A{children:[B{children:[C]}]}].
	 */
	private List<Map<String, Object>> convertTo(List<TreeNodeDTO> orgTreeWithUser) {
		List<Map<String, Object>> result = new ArrayList<>();
		for (TreeNodeDTO tn : orgTreeWithUser) {
			if (StringUtil.isEmpty(tn.getParentGuid())) {
				Map root = tn.getExtMap();
				// Marking the root with "isload" before descending keeps it from being picked up
				// again as a child during the recursive scans.
				loadProperty(root,tn);	
				loadChildren(tn, orgTreeWithUser);
				result.add(root);
			}
		}
		return result;
	}

	/**
	 * Scans the whole list once per parent and recurses depth first. A node is claimed by the
	 * first parent that reaches it and is then marked "isload", so later scans skip it. In the A,
	 * B, C example, C is marked while B is expanded, so A's own loop skips it.
	 */
	private void loadChildren(TreeNodeDTO parent, List<TreeNodeDTO> orgTreeWithUser) {
		List<Map<String, Object>> children = new ArrayList<>();
		for (TreeNodeDTO tn : orgTreeWithUser) {
			if (tn.getExtMap().containsKey("isload")) {
				continue;
			}
			if (parent.getGuid().equals(tn.getParentGuid())) {
				Map cn = tn.getExtMap();
				loadProperty(cn,tn);
				loadChildren(tn, orgTreeWithUser);
				children.add(cn);
			}
		}
		// Leaf nodes get no "children" key at all, unlike the OrgDTO tree below, where leaves get
		// an empty list.
		if (children.size() > 0 ) {
			parent.getExtMap().put("children", children);
		}
	}

	/**
	 * Copies the node's own fields into its ext map beside whatever extra entries it already
	 * holds. The "isload" flag set here is what loadChildren tests to avoid placing a node twice.
	 */
	private void loadProperty(Map root,TreeNodeDTO tn) {
		root.put("id", tn.getId());
		root.put("guid", tn.getGuid());
		root.put("treeNodeType", tn.getTreeNodeType());
		root.put("name", tn.getName());
		root.put("parentGuid", tn.getParentGuid());
		root.put("parentId", tn.getParentId());
		root.put("extStr", tn.getExtStr());
		root.put("objectType", tn.getObjectType());
		root.put("isload", true);
	}
	
	@Override
	public Boolean getUserAvailable(String userLoginName) {
		return accountPubService.isUserAvailable(userLoginName);
	}

	@Override
	public List<UserDTO> getUsersByOrgId(Integer type, Integer organizationId) {
		return accountPubService.getUsersByOrgId(type, organizationId);
	}

	@Override
	public List<UserDTO> getOrgUsers(Collection<Integer> orgIds) {
		return accountPubService.getOrgUsers(orgIds);
	}

	@Override
	public List<OrgDTO> getUserUnit(Integer type, String loginName) {
		return accountPubService.getUserUnit(type, loginName);
	}

	@Override
	public List<OrgDTO> getUserFirstUnitInUnit(Integer userId, Integer unitId) {
		return accountPubService.getUserFirstUnitInUnit(userId, unitId);
	}

	@Override
	public List<OrgDTO> getUserDirectUnitInUnit(Integer userId, Integer unitId) {
		return accountPubService.getUserDirectUnitInUnit(userId, unitId);
	}

	@Override
	public UserDTO getUserByLoginName(String loginName) {
		return accountPubService.getUserByLoginName(loginName);
	}

	@Override
	public List<OrgDTO> listUserOrgRoleUnit(Integer userId) {
		List<Integer> orgTypes = new ArrayList<Integer>();
        orgTypes.add(1);
		// Filled by whichever getOrgsOfUserById overload resolves. Both attempts pass org type 1.
		Method m = null;
		
		// looked up by reflection: the service may offer either the two- or the three-argument overload
		try {
			m = AuthorizationPubService.class.getMethod("getOrgsOfUserById", Integer.class, List.class);
			return (List<OrgDTO>)m.invoke(authorizationPubService, userId, orgTypes);
		} catch (Exception e) {
			// A failure of the first lookup or call is logged, and the three-argument form is then
			// tried with false for the extra Boolean.
			Loggers.error(this, e);
			try {
				m = AuthorizationPubService.class.getMethod("getOrgsOfUserById", Integer.class, Boolean.class, List.class);
				return (List<OrgDTO>)m.invoke(authorizationPubService, userId, false, orgTypes);
			} catch (Exception e1) {
				Loggers.error(this, e1);
			}
			
		}
		// Reached only when both reflective attempts fail. Callers must therefore expect null here
		// rather than an empty list.
		return null;
		
	}

	@Override
	public List<OrgDTO> listUserUnit(Integer userId, boolean containOrgRoleUnit) {
		// Starts from the user's direct units and adds org-role units whose id is not already
		// present. The list returned by getUserUnits is extended in place, so it must be
		// modifiable. Example: units [1, 2] plus org-role units [2, 5] gives [1, 2, 5].
		List<OrgDTO> units = accountPubService.getUserUnits(userId);
		// When containOrgRoleUnit is false, or both reflective lookups fail and null comes back,
		// the direct units are returned unchanged.
		List<OrgDTO> orgRoleUnits = containOrgRoleUnit ? listUserOrgRoleUnit(userId) : null;
		if (orgRoleUnits != null) {
			for (OrgDTO unit : orgRoleUnits) {
				if (units.stream().noneMatch(u -> u.getId().equals(unit.getId()))) {
					units.add(unit);
				}
			}
		}
		return units;
	}


	@Override
	public List<OrgDTO> getOrg(String organizationName) {
		return accountPubService.getOrgs(organizationName);
	}



	@Override
	public List<OrgDTO> getOrgByPage(int index, int size) {
		// Only the page content is returned, so totals and page counts from the Page are dropped.
		return accountPubService.getOrgsByPage(index,size).getContent();
	}
	
	@Override
    public List<OrgDTO> getOrgansByUserId(int userId) {
		return accountPubService.getOrgsByUserId(userId);
    }

	@Override
    public OrgDTO getOrgById(Integer orgId) {
		return accountPubService.getOrg(orgId);
    }

    @Override
    public List<OrgDTO> getSubOrgs(Integer type, Integer orgId) {
        // The caller's type is mapped before delegating: 0 becomes 1 and any other value becomes
        // 0. The type must not be null because it is unboxed for the comparison.
        return accountPubService.getOrgChildren(orgId,type==0?1:0,0,false);
    }

	@Override
	public List<UserDTO> getAllUser() {
		return accountPubService.getAllUsers();
	}

	@Override
	public List<OrgDTO> getAllOrg() {
		return accountPubService.getAllOrgs();
	}

	@Override
	public List<OrgDTO> getAllOrgTree() {
		return convertToTree(accountPubService.getAllOrgs());
	}

	/**
	 * Nests organisations by parent guid. Roots are orgs with an empty parent guid. The OrgDTO
	 * objects in the input list are reused and have their children set in place.
	 */
	private List<OrgDTO> convertToTree(List<OrgDTO> allOrgs) {
		List<OrgDTO> result = new ArrayList<OrgDTO>();
        for (OrgDTO orgDTO : allOrgs) {
        	if (StringUtil.isEmpty(orgDTO.getParentGuid())) {
				result.add(orgDTO);
				loadOrgChildren(orgDTO, allOrgs);
			}
		}
		return result;
	}

	/**
	 * Unlike the map-based tree, nothing marks visited orgs. Every org under a root is expanded by
	 * a full scan of the list, and each parent, including leaves, gets a children list, possibly
	 * empty.
	 */
	private void loadOrgChildren(OrgDTO parentOrg, List<OrgDTO> allOrgs) {
		List<OrgDTO> result = new ArrayList<OrgDTO>();
		for (OrgDTO orgDTO : allOrgs) {
			if (parentOrg.getGuid().equals(orgDTO.getParentGuid())) {
				result.add(orgDTO);
				loadOrgChildren(orgDTO,allOrgs);
			}
		}
		parentOrg.setChildren(result);
	}

	@Override
	public OrgDTO GetOrganizationByRoleId(String roleId) {
		
        List<Integer> orgTypes = new ArrayList<Integer>();
        orgTypes.add(2);
        
        // The role is looked up by guid first; an unknown guid returns null without querying orgs.
        // Only the first org of type 2 is returned.
        RoleDTO roleDTO = authorizationPubService.getRoleByGuid(roleId);
        if (roleDTO == null)
            return null;
        List<OrgDTO> list = authorizationPubService.getOrgsOfRoleByGuids(Arrays.asList(roleDTO.getGuid()),false,orgTypes);
        if(list.size() > 0)
            return  list.get(0);
        else
        	return null;
	}

	@Override
	public OrgDTO GetOrganizationByOrganRoleId(String organRoleId) {
		
		List<Integer> orgTypes = new ArrayList<Integer>();
        orgTypes.add(1);
        
        // Unlike the role-based variant above, the guid is passed straight through with the flag
        // set to true and org type 1, with no prior role lookup. An empty result returns null.
        List<OrgDTO> orgs = authorizationPubService.getOrgsOfRoleByGuids(Arrays.asList(organRoleId),true,orgTypes);
        
        if (orgs.size() > 0)
        	return orgs.get(0);
        else
            return null;
            
	}

	@Override
	public RoleDTO getRole(String roleId) {
		return authorizationPubService.getRoleByGuid(roleId);
	}

	@Override
	public List<RoleDTO> listUserBusinessRole(Integer userId, List<String> effectRoleIds) {
		List<Integer> roleTypes = new ArrayList<Integer>();
		roleTypes.add(3);
		// Same role-type-3 query as getRoleWithBusinessRole, but the effect role ids narrow which
		// roles are returned.
		return authorizationPubService.getRolesOfMemberById(1, userId, effectRoleIds, null, true, roleTypes);
	}


	@Override
	public List<OrgDTO> listUnitByOrgIds(List<Integer> organizationIdList) {
		return accountPubService.getUnitByOrgIds(organizationIdList);
	}

	@Override
	public List<RoleDTO> listBusinessRole(String businessRoleName, List<String> effectRoleIds) {
		List<Integer> roleTypes = new ArrayList<Integer>();
        roleTypes.add(3);
		return authorizationPubService.getRolesOfRoleByName(businessRoleName, effectRoleIds, null, false, roleTypes);
	}

	@Override
	public List<OrgDTO> listOrgByBusinessRole(List<String> businessRoleIds, Integer userId) {
		List<Integer> orgTypes = new ArrayList<Integer>();
		orgTypes.add(2);
		return authorizationPubService.getOrgsOfRoleByGuidsAndUserId(businessRoleIds, false, userId, orgTypes);
	}

	@Override
	public List<UserDTO> listBusinessRoleUserExcludeOrganRole(String businessRoleName, List<String> roleIds) {
		List<Integer> roleTypes = new ArrayList<Integer>();
        roleTypes.add(3);
		// Restricted to role type 3. listBusinessRoleUser below makes the same call with no type
		// filter.
		return authorizationPubService.getUsersOfRoleByName(businessRoleName, roleIds, true, roleTypes);
	}

	@Override
	public List<OrgDTO> listOrgRoleUnit(List<String> organRoleIds) {
		List<Integer> orgTypes = new ArrayList<Integer>();
		orgTypes.add(1);
		return authorizationPubService.getOrgsOfRoleByGuids(organRoleIds, true, orgTypes);
	}

	@Override
	public List<OrgDTO> listOrgRoleOrg(List<String> organRoleIds) {
		List<Integer> orgTypes = new ArrayList<Integer>();
        orgTypes.add(2);
        return authorizationPubService.getOrgsOfRoleByGuids(organRoleIds,true,orgTypes);
	}

	@Override
	public List<UserDTO> listBusinessRoleUser(String businessRoleName, List<String> roleIds) {
		return authorizationPubService.getUsersOfRoleByName(businessRoleName, roleIds, true, null);
	}

	@Override
	public List<OrgDTO> listUserUnit(Integer userId) {
		return accountPubService.getUserUnits(userId);
	}
	@Override
	public List<OrgDTO> listUserOrg(Integer userId){
		return accountPubService.getUserOrg(userId);
	}

	@Override
	public List<RoleDTO> listOrgRoleByOrganIds(Integer[] organIds) {
		return authorizationPubService.getRolesOfOrgByIds(Arrays.asList(organIds), null, false);
	}

	@Override
	public List<UserDTO> listOrgRoleUser(List<String> effectOrganRoleIds) {
		return authorizationPubService.getUsersOfRoleByGuids(effectOrganRoleIds, false, null);
	}

	@Override
	public List<String> listOrgRoleByBusinessRole(String roleName, List<String> roleIds,
			Integer organId) {
		// Reuses the organisation query by role name and hands the matched orgs to Parse with the
		// field name "guid" to produce the returned strings.
		return  Parse.convertToIntegerList(listOrgByBusinessRole(roleName, roleIds, organId),"guid");
	}

	@Override
	public List<UserDTO> listBusinessRoleUserFilterByRoleOrganId(String teamName, List<String> roleIds,
			Integer organId) {
		return authorizationPubService.getUsersOfRoleByNameAndOrgByIds(teamName, roleIds, true, Arrays.asList(organId), null);
	}

	@Override
	public List<UserDTO> listUserById(List<Integer> userIdList) {
		return accountPubService.getUsers(userIdList);
	}

	@Override
	public List<RoleDTO> listRoleById(List<String> roleIdList) {
		return  authorizationPubService.getRolesByGuids(roleIdList);
	}

	@Override
	public boolean isUserInSysRole(String roleGuid, Integer id) {
		return authorizationPubService.isUserByIdInRoleByGuid(roleGuid,id);
	}

	@Override
	public List<UserDTO> listOrgUser(Integer organId) {
		List<Integer> list = new ArrayList<Integer>();
		list.add(organId);
		// The single org id is wrapped in a one-element list so the batch lookup can serve it.
		return accountPubService.getOrgUsers(list);
	}

	@Override
	public OrgDTO getOrg(Integer unitid) {
		return accountPubService.getOrg(unitid);
	}

	@Override
	public List<UserDTO> listBusinessRoleUserFilterByOrganId(String businessRoleName, List<String> effectRoleIds,
			Integer... organIds) {
		// Null or empty organIds both pass null to the service. Otherwise the ids are sent as a
		// list, for example (4, 9) becomes [4, 9].
		return authorizationPubService.getUsersOfRoleByNameAndOrgByIds(businessRoleName, effectRoleIds, true, organIds==null?null:organIds.length>0? Arrays.asList(organIds):null, null);
	}

	@Override
	public OrgDTO getMainBureau() {
		return accountPubService.getMainBureau();
	}

	@Override
	public List<OrgDTO> getAllBureau() {
		return accountPubService.getAllBureau();
	}

	@Override
	public List<OrgDTO> getAllBureauTree() {
		// Same tree assembly as getAllOrgTree, applied to the bureau list instead of all
		// organisations.
		return convertToTree(accountPubService.getAllBureau());
	}

	@Override
	public List<OrgDTO> getBureauById(Integer orgId) {
		return accountPubService.getBureau(orgId);
	}

	@Override
	public List<OrgDTO> getAllOrgs() {
		return accountPubService.getAllOrgs();
	}

	@Override
	public boolean getUserLoginIsNormal(String id) {
		return false;
	}

	@Override
	public boolean getIsUserLoginKilled(String id) {
		return false;
	}

	@Override
	public void updateUserLogout(String id) {

	}

	@Override
	public List<UserDTO> listBusinessRolesSystemRoleUser(String businessRoleName, List<String> effectRoleIds) {
		return authorizationPubService.getUsersOfRoleByName(businessRoleName, effectRoleIds, true, null);
	}

	@Override
	public List<RoleDTO> getSysRolesByUser(Integer userId) {
		List<Integer> roleTypes = new ArrayList<Integer>();
		roleTypes.add(1);
		// Role type 1 with the flag false, unlike the business-role queries, which use type 3 and
		// true.
		return authorizationPubService.getRolesOfMemberById(1, userId, null, null, false, roleTypes);
	}

	@Override
	public String getUserName(String userLoginName) {
		return accountPubService.getUserName(userLoginName);
	}

	@Override
	public List<OrgDTO> getOfficesOfParents(Integer... organIds) {
		return accountPubService.getOfficesOfParents(organIds);
	}

	@Override
	public List<OrgDTO> getOrgansByUnitIdsRecursion(List<Integer> unitIds) {
		return accountPubService.getOrgsByUnitIdsRecursion(unitIds);
	}

	/**
	 * @param signPwd 签名密码
	 * @param loginName 登录名
	 * @return 正确返回User对象
	 */
	@Override
	public UserDTO getSignUser(String loginName, String signPwd) {
		// The stored sign password is passed through DecoderUtil.aes256 and compared with the
		// supplied value. signPwd must not be null. An empty or missing stored password returns
		// null before the comparison.
		String password = accountPubService.getSignPwdOfUserByLoginName(loginName);
		if (StringUtil.isEmpty(password))
			return null;
		if (signPwd.equals(DecoderUtil.aes256(password))) {
			// On a match, a fresh UserDTO carrying only the login name is returned, not the stored
			// user record.
			UserDTO user = new UserDTO();
			user.setLoginName(loginName);
			return user;
		} else {
			return null;
		}
	}

	@Override
	public void updateUserLoginKillWithNormal(String loginName, String id) {

	}

	@Override
	public List<LazyTreeVO> getLazyTreeByOrganId(int orgId) {
		// The service's lazy tree nodes are converted to view objects by OrupVOAdapter.
		return OrupVOAdapter.toLazyTreeVO(accountPubService.getLazyTreeByOrgId(orgId));
	}

	@Override
	public List<OrgDTO> listOrgByBusinessRole(String teamName, List<String> roleIds, Integer organId) {
		return authorizationPubService.getOrgsOfRoleByNameAndOrgById(teamName, roleIds, organId, true);
	}


	@Override
	public List<OrganizationRoleVO> listOrgRoleByOrganId(String teamName, List<String> roleIds,
			Integer organId) {
		// Result mode 2 with recursion on; the two methods further down use mode 3, one recursive
		// without an org id and one non-recursive for a single org.
		List<TreeNodeDTO> list = authorizationPubService.getOrgsWithUsersWithRolesByRoleNameAndOrgId(teamName, roleIds, organId, true, 2);
		return OrupVOAdapter.toOrgRoleVOs(list);
	}

	@Override
	public List<RoleDTO> listBusinessRoleByUser(String rolename, Integer userid) {
		List<Integer> roleTypes = new ArrayList<Integer>();
		roleTypes.add(3);
		return authorizationPubService.getRolesOfMemberById(1, userid, rolename, roleTypes);
	}

	@Override
	public List<RoleDTO> listRoleByUser(String rolename, Integer userid, Integer... roleType) {
		// The varargs role types are sent as a list. Calling it with none sends an empty list
		// rather than null.
		return authorizationPubService.getRolesOfMemberById(1, userid, rolename, Arrays.asList(roleType));
	}

	@Override
	public List<RoleDTO> listBusinessRoleByUser(Integer userid) {
		List<Integer> roleTypes = new ArrayList<Integer>();
		roleTypes.add(3);
		return authorizationPubService.getRolesOfMemberById(1, userid, null, roleTypes);
	}

	@Override
	public List<OrganizationRoleUserVO> getOrganizaitonRoleUsersByProcessIdTeamName(String teamName,
			List<String> roleIds, Integer organId) {
		List<TreeNodeDTO> list = authorizationPubService.getOrgsWithUsersWithRolesByRoleNameAndOrgId(teamName, roleIds, organId, false, 3);
		return OrupVOAdapter.toOrgRoleUserVOs(list);
	}

	@Override
	public List<BureauOrganizationRoleVO> getBureauOranizationRoles(String teamName, List<String> roleIds) {
		List<TreeNodeDTO> list = authorizationPubService.getOrgsWithUsersWithRolesByRoleNameAndOrgId(teamName, roleIds, null, true, 3);
		return OrupVOAdapter.toBureauOrgRoleVOs(list);
	}


	@Override
	public boolean checkUserInBusinessRole(String loginName, String roleGuid) {
		return authorizationPubService.isUserByLoginNameInRoleByGuid(roleGuid, loginName);
	}

	@Override
	public RoleDTO save(RoleDTO roleDTO) {
		// A missing mutex type defaults to 0 before saving. An empty guid means the role is new
		// and is added; otherwise the existing role is modified.
		if (roleDTO.getMutexType() == null) {
			roleDTO.setMutexType(0);
		}
		if (StringUtil.isEmpty(roleDTO.getGuid())) {
			return authorizationPubService.addRole(roleDTO);
		} else {
			return authorizationPubService.modifyRole(roleDTO);
		}
	}

	@Override
	public void deleteRole(String guid) {
		authorizationPubService.deleteRole(guid);
	}


	@Override
	public void addRoleMemberRole(String targetRoleGuid, String... addRoleGuids) {
		// Member kind 2 adds the guids as role members; addRoleMemberUser uses kind 1 for user
		// members.
		authorizationPubService.addMembersToRole(targetRoleGuid, 2, Arrays.asList(addRoleGuids));
	}

	@Override
	public void addRoleMemberUser(String targetRoleGuid, String... userGuids) {
		authorizationPubService.addMembersToRole(targetRoleGuid, 1, Arrays.asList(userGuids));
	}

	@Override
	public List<RoleDTO> getStationRoleByBusinessRole(String roleGuid) {
		List<Integer> roleTypes = new ArrayList<Integer>();
        roleTypes.add(2);
		return authorizationPubService.getRolesOfRoleByGuid(roleGuid,null,false,roleTypes);
	}

	@Override
	public List<RoleDTO> getSysRoleByBusinessRole(String roleGuid) {
		List<Integer> roleTypes = new ArrayList<Integer>();
        roleTypes.add(1);
		return authorizationPubService.getRolesOfRoleByGuid(roleGuid,null,false,roleTypes);
	}

	@Override
	public List<UserDTO> getUserByBusinessRole(String roleGuid) {
		return authorizationPubService.getUsersOfRoleByGuids(Arrays.asList(roleGuid), false, null);
	}

	@Override
	public void deleteRoleMemberRole(String roleguid, String deleteRoleGuid) {
		// Removal passes no member kind, so deleting a role member and deleting a user member make
		// the same service call with a one-element guid list.
		authorizationPubService.deleteMembersFromRole(roleguid, Arrays.asList(deleteRoleGuid));
	}

	@Override
	public void deleteRoleMemberUser(String roleguid, String deleteUserGuid) {
		authorizationPubService.deleteMembersFromRole(roleguid, Arrays.asList(deleteUserGuid));
	}

	@Override
	public Page<UserDTO> searchUser(Integer state, String condition, int pageIndex, int pageSize, Collection<String> realmGuids) {
		// The service takes paging first, so the arguments are reordered: pageIndex and pageSize,
		// then state and condition.
		return accountPubService.searchUser(pageIndex, pageSize, state, condition, realmGuids);
	}

	@Override
	public Page<RoleDTO> searchRole(Integer roletype, String condition, Integer pageIndex, Integer pageSize, Collection<String> realmGuids) {

        return authorizationPubService.searchRole(pageIndex, pageSize, roletype, condition, realmGuids);
	}

	@Override
	public String getLoginPwdOfUserByLoginName(String loginName) {
		// A missing stored password passes through as null. Otherwise the value returned by
		// DecoderUtil.aes256 is what changePwd compares against.
		String pwd = accountPubService.getLoginPwdOfUserByLoginName(loginName);
    	if(pwd==null) {
    		return null;
    	}
        return DecoderUtil.aes256(pwd);
	}

	@Override
	public String getSignPwdOfUserByLoginName(String loginName) {
		String pwd = accountPubService.getSignPwdOfUserByLoginName(loginName);
		if(pwd==null) {
    		return null;
    	}
        return DecoderUtil.aes256(pwd);
	}

	@Override
	public List<TreeNodeDTO> getOrgsWithUsersByRoleNameAndOrgId(String roleName, Collection<String> withinRoleGuids, Integer orgId, boolean orgRecursive, int resultMode) {
		return authorizationPubService.getOrgsWithUsersWithRolesByRoleNameAndOrgId(roleName, withinRoleGuids, orgId, orgRecursive, resultMode);
	}

	@Override
	public List<BasePrivilege> getPrivilegeDTOsByUserGuid(String userGuid) {
		// Functions granted to the user within this application are converted to BasePrivilege
		// objects by OrupDTOConverter.
		return OrupDTOConverter.toPrivilegeDTO(authorizationPubService.getFunctionsOfUserByGuid(userGuid,getDAPApplicationId()));
	}

	@Override
	public List<RealmDTO> getRealmsOfUserByGuid(String userGuid) {
		return authorizationPubService.getRealmsOfUserByGuid(userGuid);
	}

	@Override
	public List<OrgDTO> getOrgsOfRealmByGuid(String realmGuid) {
		return authorizationPubService.getOrgsOfRealmByGuid(realmGuid);
	}

	@Override
	public List<UserDTO> getUsersOfRealmByGuid(String realmGuid) {
		return authorizationPubService.getUsersOfRealmByGuid(realmGuid);
	}

	@Override
	public List<OrgDTO> getOrgsOfRealmOfUserByGuid(String userGuid) {
		return authorizationPubService.getOrgsOfRealmOfUserByGuid(userGuid);
	}

	@Override
	public List<BasePrivilege> getPrivileges() {
		// Lists every function of the application, not only those of a user or role.
		return OrupDTOConverter.toPrivilegeDTO(authorizationPubService.getFunctionsOfAppByGuid(getDAPApplicationId()));
	}

	@Override
	public List<BasePrivilege> getRolePrivileges(String roleGuid) {
		return OrupDTOConverter.toPrivilegeDTO(authorizationPubService.getRoleFunction(roleGuid, getDAPApplicationId()));
	}

	@Override
	public Boolean deleteRolePrivilege(String roleGuid, String privilegeGuid) {
		return authorizationPubService.delAuth(roleGuid, privilegeGuid);
	}

	@Override
	public Boolean changePwd(PwdChangeDTO pwdChangeDTO) {
		return authorizationPubService.changePwd(pwdChangeDTO);
	}

	/**
	 * Reads the DAPApplicationId property on first use and caches it. Because the check is for
	 * empty rather than null, an empty property value is read again on each call.
	 */
	public String getDAPApplicationId(){
		if (StringUtil.isEmpty(dapApplicationId)) {
			dapApplicationId = GlobalProperties.getProperty("DAPApplicationId","00000000-0000-0000-0000-000000000000");
		}
		return dapApplicationId;
	}


	@Override
	public Boolean addRolePrivilege(String roleGuid, String privilegeGuid) {
		// Grants the privilege to the role using the fixed constants 1 and 1 around the two guids.
		return authorizationPubService.addAuth(1, roleGuid,privilegeGuid,1);
	}

	@Override
	public RoleDTO copyRole(String roleGuid, boolean memberSystem, boolean memberStation, boolean allowCrossRealm, String newRealmGuid) {
		return authorizationPubService.duplicateRole(roleGuid,memberSystem,memberStation,allowCrossRealm,newRealmGuid);
	}

	@Override
	public List<UserDTO> listBusinessRoleUserFilterByOrganId(String businessRoleGuid, List<String> effectRoleNames,
			List<String> effectRoleGuids, List<String> excludeRoleNames, List<String> excludeRoleGuids,
			List<Integer> organIds) {
		// A business role guid is required; an empty one returns null without querying. The
		// filters are then tried in a fixed priority: include by role names, include by role
		// guids, exclude by role names, exclude by role guids. Only the first non-empty filter
		// list is applied and any others are ignored.
		if (StringUtil.isEmpty(businessRoleGuid)) {
			return null;
		}
		if (effectRoleNames != null && effectRoleNames.size() > 0) {
			return authorizationPubService.getUsersOfRoleFilterByRoleNameInclude(businessRoleGuid, effectRoleNames, organIds);
		} else if (effectRoleGuids != null && effectRoleGuids.size() > 0) {
			return authorizationPubService.getUsersOfRoleFilterByRoleGuidInclude(businessRoleGuid, effectRoleGuids, organIds);
		} else if (excludeRoleNames != null && excludeRoleNames.size() > 0) {
			return authorizationPubService.getUsersOfRoleFilterByRoleNameExclude(businessRoleGuid, excludeRoleNames, organIds);
		} else if (excludeRoleGuids != null && excludeRoleGuids.size() > 0) {
			return authorizationPubService.getUsersOfRoleFilterByRoleGuidExlude(businessRoleGuid, excludeRoleGuids, organIds);
		} else {
			return authorizationPubService.getUsersOfRoleFilterByRoleGuidExlude(businessRoleGuid, excludeRoleGuids, organIds);
		}

	}

}
