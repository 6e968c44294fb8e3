/*
 * A lazy-loading tree node holding a node's id, guid, name, parent id and node type, plus a flag
 * that says whether it can be expanded.
 */
package com.melnelor.vo.orup;

public class LazyTreeVO {

	private Integer id;

	private String guid;

	private String name;

	private Integer parentId;

	private String treeNodeType;

	/**
	 * Boxed Boolean, so it stays null until it is set. OrupVOAdapter sets it to true only for
	 * "org" nodes.
	 */
	private Boolean isParent;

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

	public String getTreeNodeType() {
		return treeNodeType;
	}

	public void setTreeNodeType(String treeNodeType) {
		this.treeNodeType = treeNodeType;
	}

	public Boolean getIsParent() {
		return isParent;
	}

	public void setIsParent(Boolean isParent) {
		this.isParent = isParent;
	}
}
