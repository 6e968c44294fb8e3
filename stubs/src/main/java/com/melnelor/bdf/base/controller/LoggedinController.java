// Stand-in for the maker's base framework (bdf), which can't be had: the base of controllers for signed-in users.
package com.melnelor.bdf.base.controller;

import com.melnelor.bdf.base.result.Result;
import com.melnelor.bdf.base.session.SessionContent;
import com.melnelor.bdf.util.format.JSONUtil;
import com.melnelor.dcc.security.api.account.UserDTO;

import javax.servlet.http.HttpServletRequest;

public abstract class LoggedinController {

	protected String success(Object data) {
		return JSONUtil.serialize(new Result(true, data));
	}

	protected String success() {
		return success(null);
	}

	protected SessionContent getSessionContent(HttpServletRequest request) {
		return SessionContent.getSessionContent(request);
	}

	protected UserDTO getUser(HttpServletRequest request) {
		return getSessionContent(request).getUser();
	}
}
