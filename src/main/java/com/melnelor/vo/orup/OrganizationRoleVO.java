/*
 * Pairs a role with the organization it sits under. It is the base for the bureau and user
 * variants.
 */
package com.melnelor.vo.orup;

public class OrganizationRoleVO {

	private Integer organizationId;

	private String organizationName;

	/**
	 * A String, because OrupVOAdapter fills it from the role node's guid rather than from its
	 * numeric id.
	 */
	private String roleId;

	private String roleName;

	public Integer getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(Integer organizationId) {
		this.organizationId = organizationId;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
