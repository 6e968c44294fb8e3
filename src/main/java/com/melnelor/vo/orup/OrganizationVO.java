/*
 * Organization view holding an id, guid, name, parent id and org type. VoPoOrgAssembler fills it
 * from an OrgDTO.
 */
package com.melnelor.vo.orup;

public class OrganizationVO {

	private Integer id;

	private String guid;

	private String name;

	private Integer parentId;

	/**
	 * Copied unchanged from the DTO's orgType.
	 */
	private Integer orgType;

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

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public Integer getOrgType() {
		return orgType;
	}

	public void setOrgType(Integer orgType) {
		this.orgType = orgType;
	}
}
