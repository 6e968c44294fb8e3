// Stand-in for the security centre's sign-in API, which can't be had: what the sign-in calls once a user is signed in.
package com.melnelor.dcc.security.auth.api;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface LoginProcessor {

	void postLogin(HttpServletRequest request, HttpServletResponse response);
}
