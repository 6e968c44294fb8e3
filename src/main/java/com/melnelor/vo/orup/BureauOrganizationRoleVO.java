/*
 * Extends the organization-role view with the id and name of a bureau. OrupVOAdapter fills them
 * from the nearest ancestor org whose objectType is 1.
 */
package com.melnelor.vo.orup;

public class BureauOrganizationRoleVO extends OrganizationRoleVO {

	private Integer bureauId;

	private String bureauName;

	public Integer getBureauId() {
		return bureauId;
	}

	public void setBureauId(Integer bureauId) {
		this.bureauId = bureauId;
	}

	public String getBureauName() {
		return bureauName;
	}

	public void setBureauName(String bureauName) {
		this.bureauName = bureauName;
	}
}
