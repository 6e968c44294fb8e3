/*
 * Limits requested realm guids to those found in the current user's realm list. With no request,
 * it returns every one of the user's realm guids instead.
 */
package com.melnelor.dcc.realm;

import com.melnelor.dcc.security.api.authorization.RealmDTO;

import java.util.ArrayList;
import java.util.List;

public class RealmFilter {

	/**
	 * @param realm 请求的域GUID
	 * @param realms 当前用户所属的域
	 * @return 请求的域中属于当前用户的；未请求时为当前用户的全部域
	 */
	public static String[] merge(String[] realm, List<RealmDTO> realms) {
		List<String> userRealmGuids = new ArrayList<>();
		for (RealmDTO realmDTO : realms) {
			userRealmGuids.add(realmDTO.getGuid());
		}
		// For example, with user realms a and b, a request {a, x} gives {a}, and a null or empty
		// request gives {a, b}. The result keeps the request's order, and a duplicate guid in the
		// request is kept twice.
		if (realm == null || realm.length == 0) {
			return userRealmGuids.toArray(new String[0]);
		}
		List<String> result = new ArrayList<>();
		for (String guid : realm) {
			if (userRealmGuids.contains(guid)) {
				result.add(guid);
			}
		}
		return result.toArray(new String[0]);
	}
}
