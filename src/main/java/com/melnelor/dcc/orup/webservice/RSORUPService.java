/*
 * Serves the organization tree with its users as JSON, wrapped as JSONP when a callback is given,
 * and reports whether a login name is available, using the injected ORUPAdapter.
 */
package com.melnelor.dcc.orup.webservice;

import com.melnelor.bdf.util.format.JSONUtil;
import com.melnelor.bdf.util.log.Loggers;
import com.melnelor.bdf.util.string.StringUtil;
import com.melnelor.dcc.orup.adapter.ORUPAdapter;
import com.melnelor.interfaces.jaxrs.orup.IRSORUP;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

public class RSORUPService implements IRSORUP {

	@Resource
	private ORUPAdapter orupAdapter;

	@Override
	public String get(String jsoncallback) {
		List<Map<String, Object>> list = this.orupAdapter.getOrgTreeWithUser();
		// only plain identifiers are accepted as JSONP callback names
		if (StringUtil.isNotEmpty(jsoncallback) && jsoncallback.matches("[\\w$.]+")) {
			// For example, callback "cb" gives "cb([...])". A name with any other character falls
			// through to plain JSON.
			return String.format("%s(%s)", jsoncallback, JSONUtil.serialize(list));
		}
		return JSONUtil.serialize(list);
	}

	@Override
	public boolean userAvailable(String userLoginName) {
		// The name is URL-decoded as UTF-8 first, so "a%40b" is checked as "a@b". A malformed
		// escape such as "%zz" makes URLDecoder throw IllegalArgumentException, which is not
		// caught here.
		try {
			userLoginName = URLDecoder.decode(userLoginName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			//log
			Loggers.error(this, e);
		}
		return orupAdapter.getUserAvailable(userLoginName);
	}
}
