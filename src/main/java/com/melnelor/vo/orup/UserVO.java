/*
 * User view holding a numeric id, guid, login name and display name. VoPoUserAssembler fills it
 * from a UserDTO.
 */
package com.melnelor.vo.orup;

public class UserVO {

	private Integer id;

	private String guid;

	private String loginName;

	private String name;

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

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
