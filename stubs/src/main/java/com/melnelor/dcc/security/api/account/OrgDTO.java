// Stand-in for the security centre's published API, which can't be had: an organisation (orgType 1 unit/bureau, 2 department).
package com.melnelor.dcc.security.api.account;

import java.util.List;

public class OrgDTO {

	private Integer id;

	private String guid;

	private String name;

	private Integer parentId;

	private String parentGuid;

	private Integer orgType;

	private List<OrgDTO> children;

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

	public String getParentGuid() {
		return parentGuid;
	}

	public void setParentGuid(String parentGuid) {
		this.parentGuid = parentGuid;
	}

	public Integer getOrgType() {
		return orgType;
	}

	public void setOrgType(Integer orgType) {
		this.orgType = orgType;
	}

	public List<OrgDTO> getChildren() {
		return children;
	}

	public void setChildren(List<OrgDTO> children) {
		this.children = children;
	}
}
