// Stand-in for the security centre's sign-in API, which can't be had: who is signed in, and for whom they act.
package com.melnelor.dcc.security.auth.api;

public class CurrentAction {

	private String currentUserLoginName;

	private String originalUserLoginName;

	public CurrentAction(String currentUserLoginName, String originalUserLoginName) {
		this.currentUserLoginName = currentUserLoginName;
		this.originalUserLoginName = originalUserLoginName;
	}

	public String getCurrentUserLoginName() {
		return currentUserLoginName;
	}

	public String getOriginalUserLoginName() {
		return originalUserLoginName;
	}
}
