// Stand-in for the security centre's published API, which can't be had: a request to change a login or sign password.
package com.melnelor.dcc.security.api.account;

public class PwdChangeDTO {

	private String userGuid;

	private String oldLoginPwd;

	private String newLoginPwd;

	private String confirmLoginPwd;

	private String oldSignPwd;

	private String newSignPwd;

	private String confirmSignPwd;

	public String getUserGuid() {
		return userGuid;
	}

	public void setUserGuid(String userGuid) {
		this.userGuid = userGuid;
	}

	public String getOldLoginPwd() {
		return oldLoginPwd;
	}

	public void setOldLoginPwd(String oldLoginPwd) {
		this.oldLoginPwd = oldLoginPwd;
	}

	public String getNewLoginPwd() {
		return newLoginPwd;
	}

	public void setNewLoginPwd(String newLoginPwd) {
		this.newLoginPwd = newLoginPwd;
	}

	public String getConfirmLoginPwd() {
		return confirmLoginPwd;
	}

	public void setConfirmLoginPwd(String confirmLoginPwd) {
		this.confirmLoginPwd = confirmLoginPwd;
	}

	public String getOldSignPwd() {
		return oldSignPwd;
	}

	public void setOldSignPwd(String oldSignPwd) {
		this.oldSignPwd = oldSignPwd;
	}

	public String getNewSignPwd() {
		return newSignPwd;
	}

	public void setNewSignPwd(String newSignPwd) {
		this.newSignPwd = newSignPwd;
	}

	public String getConfirmSignPwd() {
		return confirmSignPwd;
	}

	public void setConfirmSignPwd(String confirmSignPwd) {
		this.confirmSignPwd = confirmSignPwd;
	}
}
