/*
 * Extends the organization-role view with one user's id, login name and display name, giving one
 * row per user assigned to a role.
 */
package com.melnelor.vo.orup;

public class OrganizationRoleUserVO extends OrganizationRoleVO {

	private Integer userId;

	private String userLoginName;

	private String userName;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getUserLoginName() {
		return userLoginName;
	}

	public void setUserLoginName(String userLoginName) {
		this.userLoginName = userLoginName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
