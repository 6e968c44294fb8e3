/*
 * After login, looks up the acting user, and the proxy user when one is named, through an adapter
 * taken from the Spring context. It stores them with the client IP, privileges and realms in a
 * SessionContent kept in the HTTP session under "SessionContent". postLogin does this only when
 * the request carries a "currentAction" attribute, and it catches every exception so login
 * handling goes on.
 */
package com.melnelor.dcc.orup.helper;

import com.melnelor.bdf.base.session.SessionContent;
import com.melnelor.bdf.util.log.Loggers;
import com.melnelor.bdf.util.spring.SpringContextUtil;
import com.melnelor.bdf.util.string.StringUtil;
import com.melnelor.dcc.orup.adapter.ORUPAdapter;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.auth.api.CurrentAction;
import com.melnelor.dcc.security.auth.api.LoginProcessor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.stereotype.Service;

@Service
public class DapLoginProcessor implements LoginProcessor {

	private ORUPAdapter orupAdapter;

	/**
	 * Looks up the bean named "orupAdapter" on the first call and keeps it in the field for later
	 * calls.
	 */
	public ORUPAdapter getORUPAdapter() {
		if (orupAdapter == null) {
			orupAdapter = (ORUPAdapter) SpringContextUtil.getBean("orupAdapter");
		}
		return orupAdapter;
	}

	@Override
	public void postLogin(HttpServletRequest request, HttpServletResponse response) {

		try {
			HttpSession session = request.getSession();
			if (session != null) {
				Loggers.error("session id=[{" + session.getId() + "}], dascLoginProcessor=[{"
						+ session.getAttribute("dascLoginProcessor") + "}]");
			} else {
				Loggers.error("session is null");
			}
			CurrentAction currentAction = (CurrentAction) request.getAttribute("currentAction");
			// 如果为页面访问方式
			if (currentAction != null) {
				String userLoginName = currentAction.getCurrentUserLoginName();
				String proxyLoginName = currentAction.getOriginalUserLoginName();
				loadUserInfo(userLoginName, proxyLoginName, request);
			}
		} catch (Exception ex) {
			Loggers.error(ex);
		}
	}

	/**
	 * Returns false when the main user is not found or any step throws. The proxy user stays null
	 * when proxyLoginName is empty.
	 */
	protected boolean loadUserInfo(String userLoginName, String proxyLoginName, HttpServletRequest request) {
		try {
			UserDTO user = getORUPAdapter().getUser(userLoginName);
			UserDTO proxyUser = null;
			if (StringUtil.isNotEmpty(proxyLoginName)) {
				proxyUser = getORUPAdapter().getUser(proxyLoginName);
			}
			if (user == null) {
				Loggers.error(this, "用户名:" + userLoginName);
				return false;
			}
			SessionContent sc = new SessionContent();
			// If the password lookup fails, the stack trace is printed and the session is still
			// built.
			try {
				user.setLoginPwd(this.getORUPAdapter().getLoginPwdOfUserByLoginName(userLoginName));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			sc.setUser(user);
			SessionContent.setLoginUser(user);
			// 设置委托人信息
			sc.setProxyUser(proxyUser);
			SessionContent.setThreadLocalIp(getIpAddr(request));
			sc.setIp(getIpAddr(request));
			// If the privilege or realm lookup throws, the method returns false before the session
			// attribute is set, but the static SessionContent setters above have already run.
			sc.setPrivileges(this.getORUPAdapter().getPrivileges(user));
			sc.setRealmDTOS(this.getORUPAdapter().getRealmsOfUserByGuid(user.getGuid()));
			request.getSession().setAttribute("SessionContent", sc);
			Loggers.info(this, String.format("{loginName:%s,ip:%s}", user.getLoginName(), sc.getIp()));
		} catch (Exception ex) {
			Loggers.error(ex);
			return false;
		}
		return true;
	}

	public String getIpAddr(HttpServletRequest request) {
		String ip = request.getHeader("x-forwarded-for");
		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getHeader("Proxy-Client-IP");
		}
		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getHeader("WL-Proxy-Client-IP");
		}
		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = request.getRemoteAddr();
		}
		return ip;
	}

}
