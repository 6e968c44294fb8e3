/*
 * Copies the logged-in user and IP from the request's SessionContent into SessionContent's
 * thread-local slots for the rest of the filter chain, then clears both. If there is no
 * SessionContent, the slots are left unset for the chain.
 */
package com.melnelor.dcc.orup.helper;

import com.melnelor.bdf.base.session.SessionContent;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class LoadThreadLocalLoginInfoFilter implements Filter {

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		SessionContent sc = SessionContent.getSessionContent((HttpServletRequest) servletRequest);
		if (sc != null) {
			SessionContent.setThreadLocalLoginUser(sc.getUser());
			SessionContent.setThreadLocalIp(sc.getIp());
		}
		// The finally block clears the slots even when the chain throws, so a reused thread does
		// not carry this request's user into the next one.
		try {
			filterChain.doFilter(servletRequest, servletResponse);
		} finally {
			SessionContent.setThreadLocalLoginUser(null);
			SessionContent.setThreadLocalIp(null);
		}
	}

	@Override
	public void destroy() {
	}

}
