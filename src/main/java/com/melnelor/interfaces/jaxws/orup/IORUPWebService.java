package com.melnelor.interfaces.jaxws.orup;

import com.melnelor.vo.orup.OrganizationVO;
import com.melnelor.vo.orup.UserVO;

import java.util.List;

import javax.jws.WebService;

@WebService(targetNamespace = "http://www.melnelor.com.cn/dap")
public interface IORUPWebService {

	/**
	 * The only operation here that declares a checked exception.
	 */
	UserVO GetUser(String loginName) throws Exception;

	List<UserVO> GetUsersByOrganizationId(Integer type, Integer organizationId);

	OrganizationVO GetUserUnit(Integer type, String loginName);

	List<OrganizationVO> GetUserUnitInUnit(Integer type, Integer unitId, String loginName);

	List<OrganizationVO> GetOrganizationList(Integer type, String loginName);

	OrganizationVO GetOrganization(String organizationName);

	/**
	 * The paging arguments are primitive ints, unlike the Integer parameters elsewhere, so they
	 * can never be null.
	 */
	List<OrganizationVO> GetOrganizationByPage(int index, int size);

	List<OrganizationVO> GetOrganizationByUserId(int userId);

	OrganizationVO GetOrganizationById(Integer organizationId);

	List<OrganizationVO> GetSubOrganizations(Integer type, Integer organizationId);

	boolean verifySign(String loginName, String signPwd);

	boolean loginValidate(String loginName, String loginPwd);

	OrganizationVO GetOrganizationByOrganRoleId(String organRoleId);

	OrganizationVO GetOrganizationByRoleId(String roleId);

	List<UserVO> getAllUser();

	List<OrganizationVO> getAllOrganization();
}
