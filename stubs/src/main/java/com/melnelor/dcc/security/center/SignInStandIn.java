// Stand-in for the security centre's sign-in, which can't be had: on /dcc/*, ahead of LoadThreadLocalLoginInfoFilter,
// a request whose session holds "SessionContent" passes; else HTTP Basic credentials of an available user of the
// centre sign in (the request attribute "currentAction" is set and every LoginProcessor's postLogin called);
// anything else is answered 401.
package com.melnelor.dcc.security.center;

import com.melnelor.bdf.base.session.SessionContent;
import com.melnelor.bdf.util.security.DecoderUtil;
import com.melnelor.dcc.security.api.account.AccountPubService;
import com.melnelor.dcc.security.auth.api.CurrentAction;
import com.melnelor.dcc.security.auth.api.LoginProcessor;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class SignInStandIn {

	@Bean
	public FilterRegistrationBean<Filter> signInFilter(AccountPubService accountPubService, List<LoginProcessor> loginProcessors) {
		FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<>((servletRequest, servletResponse, filterChain) -> {
			HttpServletRequest request = (HttpServletRequest) servletRequest;
			HttpServletResponse response = (HttpServletResponse) servletResponse;
			if (SessionContent.getSessionContent(request) == null) {
				String loginName = signIn(request, accountPubService);
				if (loginName == null) {
					response.setHeader("WWW-Authenticate", "Basic");
					response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
					return;
				}
				request.setAttribute("currentAction", new CurrentAction(loginName, null));
				for (LoginProcessor loginProcessor : loginProcessors) {
					loginProcessor.postLogin(request, response);
				}
			}
			filterChain.doFilter(request, response);
		});
		registration.addUrlPatterns("/dcc/*");
		registration.setOrder(1);
		return registration;
	}

	/** the login name when the request's Basic credentials name an available user and their login password */
	private static String signIn(HttpServletRequest request, AccountPubService accountPubService) {
		String header = request.getHeader("Authorization");
		if (header == null || !header.startsWith("Basic ")) {
			return null;
		}
		String[] credentials;
		try {
			credentials = new String(Base64.getDecoder().decode(header.substring(6)), StandardCharsets.UTF_8).split(":", 2);
		} catch (IllegalArgumentException e) {
			return null;
		}
		if (credentials.length < 2 || !accountPubService.isUserAvailable(credentials[0])) {
			return null;
		}
		return credentials[1].equals(DecoderUtil.aes256(accountPubService.getLoginPwdOfUserByLoginName(credentials[0]))) ? credentials[0] : null;
	}
}
