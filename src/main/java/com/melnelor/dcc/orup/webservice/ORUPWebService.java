/*
 * Exposes user and organization lookups as a JAX-WS service. Each method calls the ORUPAdapter
 * bean, fetched from the Spring context on first use, and turns the DTOs it returns into VOs
 * through VoPoUserAssembler or VoPoOrgAssembler. Single-result methods take the first element of a
 * list, and missing data mostly gives null or an empty list. In several methods the type integer
 * chooses which adapter query runs.
 */
package com.melnelor.dcc.orup.webservice;

import com.melnelor.bdf.util.spring.SpringContextUtil;
import com.melnelor.dcc.orup.adapter.ORUPAdapter;
import com.melnelor.dcc.orup.assembler.VoPoOrgAssembler;
import com.melnelor.dcc.orup.assembler.VoPoUserAssembler;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.interfaces.jaxws.orup.IORUPWebService;
import com.melnelor.vo.orup.OrganizationVO;
import com.melnelor.vo.orup.UserVO;

import java.util.ArrayList;
import java.util.List;

import javax.jws.WebService;

@WebService(targetNamespace = "http://www.melnelor.com.cn/dap")
public class ORUPWebService implements IORUPWebService {

	private ORUPAdapter orupAdapter;

	/**
	 * Resolves the "orupAdapter" bean on the first call and caches it for later calls.
	 */
	private ORUPAdapter getORUPAdapter() {
		if (orupAdapter == null) {
			orupAdapter = (ORUPAdapter) SpringContextUtil.getBean("orupAdapter");
		}
		return orupAdapter;
	}

	@Override
	public UserVO GetUser(String loginName) throws Exception {
		UserDTO user = this.getORUPAdapter().getUser(loginName);
		return VoPoUserAssembler.po2voAssembler(user);
	}

	@Override
	public List<UserVO> GetUsersByOrganizationId(Integer type, Integer organizationId) {
		List<UserVO> userVOs = new ArrayList<>();
		List<UserDTO> users = this.getORUPAdapter().getUsersByOrgId(type, organizationId);
		// The adapter result is iterated directly, so a null list throws NullPointerException
		// instead of giving an empty result.
		for (UserDTO user : users) {
			userVOs.add(VoPoUserAssembler.po2voAssembler(user));
		}
		return userVOs;
	}

	@Override
	public OrganizationVO GetUserUnit(Integer type, String loginName) {
		List<OrgDTO> organizations = this.getORUPAdapter().getUserUnit(type, loginName);
		// When the user belongs to several organizations, only the first is converted; when there
		// are none, the result is null.
		if (organizations == null || organizations.isEmpty()) {
			return null;
		}
		return VoPoOrgAssembler.po2voAssembler(organizations.get(0));
	}

	@Override
	public List<OrganizationVO> GetUserUnitInUnit(Integer type, Integer unitId, String loginName) {
		UserDTO user = this.getORUPAdapter().getUser(loginName);
		List<OrgDTO> orgDtos = null;
		// Null or 0 calls getUserFirstUnitInUnit and 1 calls getUserDirectUnitInUnit. Any other
		// type leaves orgDtos null, which becomes an empty list below. An unknown loginName gives
		// a null user, and user.getId() then throws NullPointerException.
		if (type == null || type == 0) {
			orgDtos = this.getORUPAdapter().getUserFirstUnitInUnit(user.getId(), unitId);
		} else if (type == 1) {
			orgDtos = this.getORUPAdapter().getUserDirectUnitInUnit(user.getId(), unitId);
		}
		if (orgDtos == null) {
			orgDtos = new ArrayList<OrgDTO>();
		}
		List<OrganizationVO> orgList = new ArrayList<OrganizationVO>();
		for (OrgDTO organization : orgDtos) {
			orgList.add(VoPoOrgAssembler.po2voAssembler(organization));
		}
		return orgList;
	}

	@Override
	public List<OrganizationVO> GetOrganizationList(Integer type, String loginName) {
		// A missing type or loginName gives an empty list without calling the adapter. Types 3 and
		// 4 resolve the user first and query by user id; any other type goes straight to
		// getUserUnit.
		if (type != null && loginName != null) {
			List<OrgDTO> organizations = null;
			if (type.equals(3)) {
				UserDTO user = this.getORUPAdapter().getUserByLoginName(loginName);
				organizations = this.getORUPAdapter().listUserOrgRoleUnit(user.getId());
			} else if (type.equals(4)) {
				UserDTO user = this.getORUPAdapter().getUserByLoginName(loginName);
				organizations = this.getORUPAdapter().listUserUnit(user.getId(), true);
			} else {
				organizations = this.getORUPAdapter().getUserUnit(type, loginName);
			}
			return VoPoOrgAssembler.po2voList(organizations);
		} else {
			return new ArrayList<OrganizationVO>();
		}

	}

	@Override
	public OrganizationVO GetOrganization(String organizationName) {
		List<OrgDTO> organizations = this.getORUPAdapter().getOrg(organizationName);
		OrganizationVO organizationVO = null;
		// When several organizations share the name, the first match wins; when none match, the
		// result is null.
		if (organizations != null && organizations.size() > 0) {
			organizationVO = VoPoOrgAssembler.po2voAssembler(organizations.get(0));
		}
		return organizationVO;
	}

	@Override
	public List<OrganizationVO> GetOrganizationByPage(int index, int size) {
		// index and size are passed to the adapter unchanged, and a null or empty page gives an
		// empty list.
		List<OrgDTO> organizations = this.getORUPAdapter().getOrgByPage(index, size);
		List<OrganizationVO> list = new ArrayList<>();
		if (organizations != null && !organizations.isEmpty()) {
			for (OrgDTO organ : organizations) {
				OrganizationVO vo = VoPoOrgAssembler.po2voAssembler(organ);
				list.add(vo);
			}
		}
		return list;
	}

	@Override
	public List<OrganizationVO> GetOrganizationByUserId(int userId) {
		List<OrgDTO> organizations = this.getORUPAdapter().getOrgansByUserId(userId);
		List<OrganizationVO> list = new ArrayList<>();
		if (organizations != null && !organizations.isEmpty()) {
			for (OrgDTO organ : organizations) {
				OrganizationVO vo = VoPoOrgAssembler.po2voAssembler(organ);
				list.add(vo);
			}
		}
		return list;
	}

	@Override
	public OrganizationVO GetOrganizationById(Integer organizationId) {
		OrgDTO orgDTO = this.getORUPAdapter().getOrgById(organizationId);
		OrganizationVO organizationVO = null;
		if (orgDTO != null) {
			organizationVO = VoPoOrgAssembler.po2voAssembler(orgDTO);
		}
		return organizationVO;
	}

	@Override
	public List<OrganizationVO> GetSubOrganizations(Integer type, Integer organizationId) {
		List<OrgDTO> organizations = this.getORUPAdapter().getSubOrgs(type, organizationId);
		List<OrganizationVO> vos = new ArrayList<>();
		for (OrgDTO organization : organizations) {
			vos.add(VoPoOrgAssembler.po2voAssembler(organization));
		}
		return vos;
	}

	@Override
	public boolean verifySign(String loginName, String signPwd) {
		// Returns true exactly when the adapter finds a user for this login name and sign
		// password.
		UserDTO user = this.getORUPAdapter().getSignUser(loginName, signPwd);
		if (user == null) {
			return false;
		} else {
			return true;
		}

	}

	@Override
	public boolean loginValidate(String loginName, String loginPwd) {
		// Uses plain string equality against the stored login password. A null stored password,
		// for example for an unknown user, gives false.
		String pwd = this.getORUPAdapter().getLoginPwdOfUserByLoginName(loginName);
		if (pwd != null && pwd.equals(loginPwd)) {
			return true;
		}
		return false;
	}

	@Override
	public OrganizationVO GetOrganizationByOrganRoleId(String organRoleId) {
		// The adapter result goes straight to the assembler with no null check here.
		OrgDTO organ = this.getORUPAdapter().GetOrganizationByOrganRoleId(organRoleId);
		return VoPoOrgAssembler.po2voAssembler(organ);
	}

	@Override
	public OrganizationVO GetOrganizationByRoleId(String roleId) {
		OrgDTO organ = this.getORUPAdapter().GetOrganizationByRoleId(roleId);
		return VoPoOrgAssembler.po2voAssembler(organ);
	}

	@Override
	public List<UserVO> getAllUser() {
		// Converts every user the adapter returns, with no filtering or paging.
		return VoPoUserAssembler.po2voList(this.getORUPAdapter().getAllUser());
	}

	@Override
	public List<OrganizationVO> getAllOrganization() {
		return VoPoOrgAssembler.po2voList(this.getORUPAdapter().getAllOrg());
	}
}
