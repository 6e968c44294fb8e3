/*
 * Checks the rules and error paths the jobs depend on. It covers refused Basic sign-ins, password
 * changes with a wrong old password, the realm merge and its effect on searches, and the depth of
 * sub-orgs by qtype. It also checks the static joins of OrupVOAdapter, built from tree nodes made
 * in the test. It shares the application context and the helpers of ORUPTestBase.
 */
package com.melnelor.dcc.orup;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.melnelor.dcc.orup.adapter.OrupVOAdapter;
import com.melnelor.dcc.orup.controller.ORUPRestURL;
import com.melnelor.dcc.realm.RealmFilter;
import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.authorization.RealmDTO;
import com.melnelor.vo.orup.BureauOrganizationRoleVO;
import com.melnelor.vo.orup.OrganizationRoleUserVO;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/** The rules and error paths the jobs rest on. */
class ORUPRulesTest extends ORUPTestBase {

	@Test
	void signInIsRefusedWithoutRightCredentialsOfAnAvailableUser() throws Exception {
		// Without an Authorization header the answer is 401 with a "Basic" challenge.
		MockHttpServletResponse anonymous = mvc.perform(get(ORUPRestURL.V1 + "/connect")).andReturn().getResponse();
		assertEquals(401, anonymous.getStatus());
		assertEquals("Basic", anonymous.getHeader("WWW-Authenticate"));
		assertEquals(401, perform(get(ORUPRestURL.V1 + "/connect"), "admin", "wrong").getResponse().getStatus());
		// A right password is refused too when the user, wangwu, is not available.
		assertEquals(401, perform(get(ORUPRestURL.V1 + "/connect"), "wangwu", "wang123").getResponse().getStatus());
		// A header that is not valid Base64 also gives 401.
		assertEquals(401, mvc.perform(get(ORUPRestURL.V1 + "/connect").header("Authorization", "Basic %%%")).andReturn().getResponse().getStatus());
	}

	@Test
	void aWrongOldPasswordChangesNothing() throws Exception {
		String wrong = "原始密码不对!";
		// A wrong old login password returns the message instead of changing anything.
		assertEquals(wrong, data(changePassword("bad", "x", 0), "zhangsan", "zhang123").asText());
		// With pwdType 1 the old password is checked against the signature password, so the login
		// password is rejected.
		assertEquals(wrong, data(changePassword("zhang123", "x", 1), "zhangsan", "zhang123").asText());
		// Both stored passwords are unchanged after the two refusals.
		assertEquals("zhang123", orupAdapter.getLoginPwdOfUserByLoginName("zhangsan"));
		assertEquals("zhangsign", orupAdapter.getSignPwdOfUserByLoginName("zhangsan"));
	}

	@Test
	void realmFilterNeverWidensToARealmTheUserLacks() throws Exception {
		RealmDTO city = new RealmDTO();
		city.setGuid("realm-city");
		RealmDTO east = new RealmDTO();
		east.setGuid("realm-east");
		// A null or empty request means all the user's realms; otherwise realms the user lacks are
		// dropped, and the result can be empty.
		assertArrayEquals(new String[] { "realm-city", "realm-east" }, RealmFilter.merge(null, List.of(city, east)));
		assertArrayEquals(new String[] { "realm-city", "realm-east" }, RealmFilter.merge(new String[0], List.of(city, east)));
		assertArrayEquals(new String[] { "realm-east" }, RealmFilter.merge(new String[] { "realm-east", "realm-other" }, List.of(city, east)));
		assertArrayEquals(new String[0], RealmFilter.merge(new String[] { "realm-east" }, List.of(city)));

		// admin has only realm-city, so asking for realm-east finds nothing rather than widening
		// the search.
		assertEquals(0, getAsAdmin("/search/user?pageIndex=0&pageSize=10&realm=realm-east").get("totalElements").asInt());
		assertEquals(0, getAsAdmin("/search/role?pageIndex=0&pageSize=10&realm=realm-east").get("totalElements").asInt());
		// zhangsan has realm-east and finds its three users.
		assertEquals(List.of("zhangsan", "lisi", "wangwu"), values(data(get(ORUPRestURL.V1
				+ "/search/user?pageIndex=0&pageSize=10&realm=realm-east"), "zhangsan", "zhang123").get("content"), "loginName"));
	}

	@Test
	void subOrgsOfQtype0AreChildrenOnlyAndOfQtype1EveryDepth() throws Exception {
		// qtype=0 gives only the direct children of org 1; qtype=1 also gives 5 and 6 below org 4.
		assertEquals(List.of("2", "3", "4"), values(getAsAdmin("/getSubOrgs?qtype=0&orgId=1"), "id"));
		assertEquals(List.of("2", "3", "4", "5", "6"), values(getAsAdmin("/getSubOrgs?qtype=1&orgId=1"), "id"));
	}

	/**
	 * Builds a node whose guid joins type and id, for example "role10", and links it to the parent
	 * when one is given.
	 */
	private static TreeNodeDTO node(int id, String treeNodeType, Integer objectType, TreeNodeDTO parent) {
		TreeNodeDTO node = new TreeNodeDTO();
		node.setId(id);
		node.setGuid(treeNodeType + id);
		node.setName(treeNodeType + " " + id);
		node.setTreeNodeType(treeNodeType);
		node.setObjectType(objectType);
		if (parent != null) {
			node.setParentId(parent.getId());
			node.setParentGuid(parent.getGuid());
		}
		return node;
	}

	@Test
	void voAdapterJoinsRolesToTheirOrgsAndNearestBureau() {
		// Only the root has objectType 1; it is expected back as the bureau of the role two orgs
		// below it.
		TreeNodeDTO bureau = node(1, "org", 1, null);
		TreeNodeDTO office = node(2, "org", 2, bureau);
		TreeNodeDTO section = node(3, "org", 2, office);
		TreeNodeDTO deepRole = node(10, "role", 2, section);
		// A role with no parent, to show what the join gives when nothing lies above.
		TreeNodeDTO orphanRole = node(11, "role", 2, null);
		List<TreeNodeDTO> nodes = List.of(bureau, office, section, deepRole, orphanRole,
				node(20, "user", null, deepRole), node(21, "user", null, section));

		List<BureauOrganizationRoleVO> bureauRoles = OrupVOAdapter.toBureauOrgRoleVOs(nodes);
		// One row for each role: role10 joins to org 3 and, by walking up, to bureau 1; the orphan
		// role has null org and bureau.
		assertEquals(2, bureauRoles.size());
		assertEquals("3 role10 1", bureauRoles.get(0).getOrganizationId() + " " + bureauRoles.get(0).getRoleId() + " " + bureauRoles.get(0).getBureauId());
		assertNull(bureauRoles.get(1).getOrganizationId());
		assertNull(bureauRoles.get(1).getBureauId());

		// Only user 20 sits under a role, so one row; user 21 under an org is left out.
		List<OrganizationRoleUserVO> roleUsers = OrupVOAdapter.toOrgRoleUserVOs(nodes);
		assertEquals(1, roleUsers.size());
		assertEquals("3 role10 20", roleUsers.get(0).getOrganizationId() + " " + roleUsers.get(0).getRoleId() + " " + roleUsers.get(0).getUserId());
	}
}
