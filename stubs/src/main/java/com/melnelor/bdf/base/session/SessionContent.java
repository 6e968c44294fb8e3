// Stand-in for the maker's base framework (bdf), which can't be had: what a signed-in session holds, and the
// user and IP put on the request's thread.
package com.melnelor.bdf.base.session;

import com.melnelor.bdf.base.privilege.BasePrivilege;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.api.authorization.RealmDTO;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class SessionContent {

	private static final ThreadLocal<UserDTO> threadLocalLoginUser = new ThreadLocal<>();

	private static final ThreadLocal<String> threadLocalIp = new ThreadLocal<>();

	private UserDTO user;

	private UserDTO proxyUser;

	private List<BasePrivilege> privileges;

	private List<RealmDTO> realmDTOS;

	private String ip;

	public static SessionContent getSessionContent(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		return session == null ? null : (SessionContent) session.getAttribute("SessionContent");
	}

	public static void invalidateSession(HttpServletRequest request) {
		HttpSession session = request.getSession(false);
		if (session != null) {
			session.invalidate();
		}
	}

	public static void setLoginUser(UserDTO user) {
		threadLocalLoginUser.set(user);
	}

	public static void setThreadLocalLoginUser(UserDTO user) {
		threadLocalLoginUser.set(user);
	}

	public static UserDTO getThreadLocalLoginUser() {
		return threadLocalLoginUser.get();
	}

	public static void setThreadLocalIp(String ip) {
		threadLocalIp.set(ip);
	}

	public static String getThreadLocalIp() {
		return threadLocalIp.get();
	}

	public UserDTO getUser() {
		return user;
	}

	public void setUser(UserDTO user) {
		this.user = user;
	}

	public void setProxyUser(UserDTO proxyUser) {
		this.proxyUser = proxyUser;
	}

	public List<BasePrivilege> getPrivileges() {
		return privileges;
	}

	public void setPrivileges(List<BasePrivilege> privileges) {
		this.privileges = privileges;
	}

	public List<RealmDTO> getRealmDTOS() {
		return realmDTOS;
	}

	public void setRealmDTOS(List<RealmDTO> realmDTOS) {
		this.realmDTOS = realmDTOS;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}
}
