// Stand-in for the security centre's published API, which can't be had: a role (roleType 1 system, 2 station, 3 business, 4 duty).
package com.melnelor.dcc.security.api.authorization;

public class RoleDTO {

	private Integer id;

	private String guid;

	private String name;

	private Integer roleType;

	private String realmGuid;

	private Integer mutexType;

	private Integer orgId;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getRoleType() {
		return roleType;
	}

	public void setRoleType(Integer roleType) {
		this.roleType = roleType;
	}

	public String getRealmGuid() {
		return realmGuid;
	}

	public void setRealmGuid(String realmGuid) {
		this.realmGuid = realmGuid;
	}

	public Integer getMutexType() {
		return mutexType;
	}

	public void setMutexType(Integer mutexType) {
		this.mutexType = mutexType;
	}

	public Integer getOrgId() {
		return orgId;
	}

	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}
}
