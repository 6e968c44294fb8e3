/*
 * Exercises the application's jobs end to end against its seeded users, organizations, roles,
 * realms and privileges. REST endpoints are called through MockMvc, signed in with HTTP Basic by
 * the helpers of ORUPTestBase, and the SOAP and JAX-RS services are called over real HTTP. Most
 * assertions read the "data" field of the Result envelope and compare ids, guids or names in the
 * order returned. The tests that change data (a user's name, passwords, role members, privileges)
 * put it back or delete what they made, because every test shares one application context and the
 * same sample data.
 */
package com.melnelor.dcc.orup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.melnelor.bdf.base.session.SessionContent;
import com.melnelor.dcc.orup.controller.ORUPRestURL;
import com.melnelor.dcc.orup.helper.LoadThreadLocalLoginInfoFilter;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.vo.orup.BureauOrganizationRoleVO;
import com.melnelor.vo.orup.OrganizationRoleUserVO;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/** One test a job of shared/jobs.md, on the sample data of the security centre stand-in. */
class ORUPJobsTest extends ORUPTestBase {

	/**
	 * Prefix of every REST path; getAsAdmin and postAsAdmin add it themselves, so only requests
	 * built here by hand use it.
	 */
	private static final String V1 = ORUPRestURL.V1;

	/**
	 * Injected so the test can call the filter's doFilter directly, outside MockMvc, and look at
	 * the thread while the chain runs.
	 */
	@Autowired
	private FilterRegistrationBean<LoadThreadLocalLoginInfoFilter> loadThreadLocalLoginInfoFilter;

	@Test
	void signInLoadsTheSessionAndTheFilterPutsUserAndIpOnTheThread() throws Exception {
		// X-Forwarded-For makes the session IP the forwarded address; the next line expects
		// currentUser's data to carry the login password exactly as sent.
		MvcResult signIn = perform(get(V1 + "/user/currentUser").header("X-Forwarded-For", "127.0.0.2"), "admin", "admin123");
		assertEquals("admin123", mapper.readTree(signIn.getResponse().getContentAsString()).at("/data/loginPwd").asText());
		// getSession(false) returns the session the sign-in created; the login state sits in it
		// under the attribute name "SessionContent".
		MockHttpSession session = (MockHttpSession) signIn.getRequest().getSession(false);
		SessionContent sc = (SessionContent) session.getAttribute("SessionContent");
		assertEquals("127.0.0.2", sc.getIp());
		// admin's sample data gives three privileges and realm-city as the first realm.
		assertEquals(3, sc.getPrivileges().size());
		assertEquals("realm-city", sc.getRealmDTOS().get(0).getGuid());
		assertEquals("127.0.0.1", ((SessionContent) perform(get(V1 + "/connect"), "admin", "admin123").getRequest().getSession()
				.getAttribute("SessionContent")).getIp());

		// the user and IP stand on the thread while the request runs, and leave it with the request
		MockHttpServletRequest request = new MockHttpServletRequest();
		// Reuses the signed-in session, so the filter finds the SessionContent without any
		// Authorization header.
		request.setSession(session);
		// Collected into a list because the chain lambda cannot assign a local variable.
		List<String> onTheThread = new ArrayList<>();
		// The chain lambda runs inside doFilter, so it reads the thread-local user and IP while
		// the filter has them set.
		loadThreadLocalLoginInfoFilter.getFilter().doFilter(request, new MockHttpServletResponse(), (req, resp) -> onTheThread
				.add(SessionContent.getThreadLocalLoginUser().getLoginName() + " " + SessionContent.getThreadLocalIp()));
		// Exactly one run of the chain, seeing admin and the forwarded IP stored at sign-in.
		assertEquals(List.of("admin 127.0.0.2"), onTheThread);
		// MockMvc runs the request on this thread, so the null checks that follow show the filter
		// clears both thread-locals once the request ends.
		assertEquals(200, mvc.perform(get(V1 + "/connect").session(session)).andReturn().getResponse().getStatus());
		assertNull(SessionContent.getThreadLocalLoginUser());
		assertNull(SessionContent.getThreadLocalIp());

		// Signing out invalidates the session that the earlier requests reused.
		mvc.perform(get(V1 + "/logout").session(session));
		assertTrue(session.isInvalid());
	}

	@Test
	void userLookUps() throws Exception {
		assertEquals("张三", getAsAdmin("/getUserByLoginName?loginName=zhangsan").get("name").asText());
		assertEquals("lisi", getAsAdmin("/getUserByUserId?userId=3").get("loginName").asText());
		// The users come back in the order of the ids asked for, 1 then 3.
		assertEquals(List.of("admin", "lisi"), values(getAsAdmin("/listUserById?userIdList=1,3"), "loginName"));
		// Four users, wangwu included, although wangwu is not available for sign-in.
		assertEquals(4, getAsAdmin("/getAllUser").size());
		assertEquals("李四", getAsAdmin("/getUserName?userLoginName=lisi").asText());
		assertTrue(getAsAdmin("/getUserAvailable?loginName=lisi").asBoolean());
		// wangwu exists but is unavailable; an unknown login name gives false as well.
		assertFalse(getAsAdmin("/getUserAvailable?loginName=wangwu").asBoolean());
		assertFalse(getAsAdmin("/getUserAvailable?loginName=nobody").asBoolean());
		// An unknown login name gives a JSON null as data, not an error status.
		assertTrue(getAsAdmin("/getUserByLoginName?loginName=nobody").isNull());
		// The password is returned only to the user it belongs to; admin asking for zhangsan's
		// gets 403.
		assertEquals("zhang123", data(get(V1 + "/user/password?userLoginName=zhangsan"), "zhangsan", "zhang123").asText());
		assertEquals(403, perform(get(V1 + "/user/password?userLoginName=zhangsan"), "admin", "admin123").getResponse().getStatus());
		// The adapter is called directly, bypassing the REST layer.
		assertEquals("lisi", orupAdapter.getUserByGuid("user-lisi").getLoginName());
	}

	@Test
	void updateUser() throws Exception {
		// The JSON body carries only guid and name, which is enough for the update to report true.
		assertTrue(data(post(V1 + "/user/update").contentType(MediaType.APPLICATION_JSON)
				.content("{\"guid\":\"user-lisi\",\"name\":\"李小四\"}"), "admin", "admin123").asBoolean());
		assertEquals("李小四", getAsAdmin("/getUserName?userLoginName=lisi").asText());
		// Restores lisi's name through the adapter so later tests still find 李四.
		UserDTO lisi = orupAdapter.getUserByGuid("user-lisi");
		lisi.setName("李四");
		orupAdapter.updateUser(lisi);
	}

	@Test
	void changePasswordsAndSignInWithTheNewOne() throws Exception {
		// The password change accepts only POST, so a GET gets 405.
		assertEquals(405, perform(get(V1 + "/user/password/update?oldPwd=li123&newPwd=li456&pwdType=0"), "lisi", "li123").getResponse().getStatus());
		// pwdType 0 changes the login password; right after it the old password is refused with
		// 401.
		assertEquals("修改成功!", data(changePassword("li123", "li456", 0), "lisi", "li123").asText());
		assertEquals(401, perform(get(V1 + "/connect"), "lisi", "li123").getResponse().getStatus());
		// pwdType 1 changes the signature password, checked against the old signature password
		// lisign while signed in with the new login password.
		assertEquals("修改成功!", data(changePassword("lisign", "sign456", 1), "lisi", "li456").asText());
		// admin checks lisi's new signature password through getSignUser and gets lisi back.
		assertEquals("lisi", data(signUser("lisi", "sign456"), "admin", "admin123").get("loginName").asText());
		// Restores both passwords in this order: the login password first, signed in with li456,
		// then the signature password, signed in with the restored li123.
		data(changePassword("li456", "li123", 0), "lisi", "li456");
		data(changePassword("sign456", "lisign", 1), "lisi", "li123");
	}

	/**
	 * A POST with form parameters; signatureCheck shows the same call by GET gets 405.
	 */
	private static MockHttpServletRequestBuilder signUser(String loginName, String signPwd) {
		return post(V1 + "/getSignUser").param("loginName", loginName).param("signPwd", signPwd);
	}

	@Test
	void orgTrees() throws Exception {
		JsonNode withUsers = getAsAdmin("/getOrgTreeWithUser");
		assertEquals("市局", withUsers.get(0).get("name").asText());
		// "/0/children/2/children/0" is the first child of 东区分局, whose children in this tree are
		// the users 张三 and 王五.
		assertEquals(List.of("张三", "王五"), values(withUsers.at("/0/children/2/children/0/children"), "name"));
		// With a realm given, the tree starts at that realm's top org, so realm-east gives a
		// single root.
		JsonNode eastWithRoles = getAsAdmin("/getOrgTreeWithRole?realmGuid=realm-east");
		assertEquals(1, eastWithRoles.size());
		assertEquals("东区分局", eastWithRoles.get(0).get("name").asText());
		// The first node under 东区分局's first child is a role node, role-window-general.
		assertEquals("role-window-general", eastWithRoles.at("/0/children/0/children/0/guid").asText());
		// Without a realm the whole tree from 市局 comes back.
		assertEquals("市局", getAsAdmin("/getOrgTreeWithRole").at("/0/name").asText());
		assertEquals(List.of("办公室", "法规处", "东区分局"), values(getAsAdmin("/getAllOrgTree").at("/0/children"), "name"));
		JsonNode lazy = getAsAdmin("/getLazyTreeByOrganId?orgId=5");
		// Node 2, which has no child org in the sample data, comes back with isParent false.
		assertEquals(List.of("2", "4"), values(lazy, "id"));
		assertFalse(lazy.get(0).get("isParent").asBoolean());
		assertTrue(getAsAdmin("/getLazyTreeByOrganId?orgId=4").get(0).get("isParent").asBoolean());
	}

	@Test
	void orgLookUps() throws Exception {
		// {n} is a URI variable, so MockMvc encodes the Chinese name in the query string.
		assertEquals(List.of("3"), values(getAsAdmin("/getOrgByName?organizationName={n}", "法规处"), "id"));
		// The page index counts from zero: page 1 of size 4 holds the fifth and sixth of the six
		// orgs, ids 5 and 6.
		assertEquals(List.of("5", "6"), values(getAsAdmin("/getOrgByPage?index=1&size=4"), "id"));
		assertEquals("东区分局", getAsAdmin("/getOrgById?orgId=4").get("name").asText());
		assertEquals("东区分局", getAsAdmin("/getOrg?unitid=4").get("name").asText());
		assertEquals(6, getAsAdmin("/getAllOrg").size());
		assertEquals(6, getAsAdmin("/getAllOrgs").size());
		// Each org maps to its unit (3 to 1, 5 to 4); the result order 1, 4 is not the order of
		// the ids sent.
		assertEquals(List.of("1", "4"), values(getAsAdmin("/listUnitByOrgIds?organizatinIdList=5,3"), "id"));
		assertEquals(List.of("5", "6"), values(getAsAdmin("/getOfficesOfParents?organIds=4"), "id"));
		// The recursive form includes the unit itself as well as every org below it.
		assertEquals(List.of("4", "5", "6"), values(getAsAdmin("/getOrgansByUnitIdsRecursion?unitIds=4"), "id"));
	}

	@Test
	void bureaus() throws Exception {
		assertEquals("市局", getAsAdmin("/getMainBureau").get("name").asText());
		assertEquals(List.of("1", "4"), values(getAsAdmin("/getAllBureau"), "id"));
		JsonNode tree = getAsAdmin("/getAllBureauTree");
		assertEquals(1, tree.size());
		assertEquals(List.of("东区分局"), values(tree.get(0).get("children"), "name"));
		// For org 6 the answer is the bureau above it, org 4.
		assertEquals(List.of("4"), values(getAsAdmin("/getBureauById?orgId=6"), "id"));
	}

	@Test
	void whereAUserSits() throws Exception {
		// With qtype=0, org 4 yields every user below it: 2 and 4 in org 5, and 3 in org 6.
		assertEquals(List.of("2", "3", "4"), values(getAsAdmin("/getUsersByOrgId?qtype=0&organizationId=4"), "id"));
		// With qtype=1, org 5 yields only the users in that org itself.
		assertEquals(List.of("2", "4"), values(getAsAdmin("/getUsersByOrgId?qtype=1&organizationId=5"), "id"));
		assertEquals(List.of("2", "4"), values(getAsAdmin("/listOrgUser?organId=5"), "id"));
		// zhangsan sits in orgs 3 and 5: qtype 0 gives unit 1 alone, qtype 1 the orgs themselves,
		// qtype 2 both units 1 and 4.
		assertEquals(List.of("1"), values(getAsAdmin("/getUserUnit?qtype=0&loginName=zhangsan"), "id"));
		assertEquals(List.of("3", "5"), values(getAsAdmin("/getUserUnit?qtype=1&loginName=zhangsan"), "id"));
		assertEquals(List.of("1", "4"), values(getAsAdmin("/getUserUnit?qtype=2&loginName=zhangsan"), "id"));
		// Within unit 1, "first" gives the level just below the unit that leads to each of user
		// 2's orgs (3 itself, and 4 above 5), while "direct" gives the orgs themselves.
		assertEquals(List.of("3", "4"), values(getAsAdmin("/getUserFirstUnitInUnit?userId=2&unitId=1"), "id"));
		assertEquals(List.of("3", "5"), values(getAsAdmin("/getUserDirectUnitInUnit?userId=2&unitId=1"), "id"));
		assertEquals(List.of("1", "4"), values(getAsAdmin("/listUserUnit?userId=2&containOrgRoleUnit=true"), "id"));
		assertEquals(List.of("1", "4"), values(getAsAdmin("/listUserUnitByUserId?userId=2"), "id"));
		assertEquals(List.of("3", "5"), values(getAsAdmin("/listUserOrg?userId=2"), "id"));
		assertEquals(List.of("3", "5"), values(getAsAdmin("/getOrgansByUserId?userId=2"), "id"));
		// lisi reaches unit 4 through an org role.
		assertEquals(List.of("4"), values(getAsAdmin("/listUserOrgRoleUnit?userId=3"), "id"));
	}

	@Test
	void aUsersRoles() throws Exception {
		// A bare array of numbers, compared as JSON text.
		assertEquals("[2,6]", getAsAdmin("/getRoleIdsWithBusinessRole?userId=2").toString());
		// effectRoleIds narrows the business roles to those listed.
		assertEquals(List.of("role-window"), values(getAsAdmin("/listUserBusinessRole?userId=2&effectRoleIds=role-window"), "guid"));
		assertEquals(List.of("role-staff"), values(getAsAdmin("/getSysRolesByUser?userId=3"), "guid"));
		assertEquals(List.of("role-window", "role-approve"), values(getAsAdmin("/listBusinessRoleByUser?userid=2"), "guid"));
		// The rolename filter 审批 keeps only role-approve of zhangsan's two business roles.
		assertEquals(List.of("role-approve"), values(getAsAdmin("/listBusinessRoleByUser?userid=2&rolename={n}", "审批"), "guid"));
		// roleType=2 gives user 2's org role.
		assertEquals(List.of("role-window-general"), values(getAsAdmin("/listRoleByUser?userid=2&roleType=2"), "guid"));
		assertTrue(getAsAdmin("/isUserInSysRole?roleGuid=role-sysadmin&id=1").asBoolean());
		assertTrue(orupAdapter.checkUserInBusinessRole("zhangsan", "role-approve"));
		assertFalse(orupAdapter.checkUserInBusinessRole("admin", "role-window"));
	}

	@Test
	void rolesAndTheirOrgs() throws Exception {
		assertEquals("窗口", getAsAdmin("/getRole?roleId=role-window").get("name").asText());
		assertEquals(List.of("role-window", "role-staff"), values(getAsAdmin("/listRoleById?userIdList=role-window,role-staff"), "guid"));
		assertEquals(List.of("role-window"), values(getAsAdmin("/listBusinessRole?rolename={n}&effectRoleIds=role-window", "窗口"), "guid"));
		// For the same org role, GetOrganizationByRoleId gives the org holding it (6), while
		// GetOrganizationByOrganRoleId gives the unit above (4).
		assertEquals("6", getAsAdmin("/GetOrganizationByRoleId?roleId=role-window-business").get("id").asText());
		assertEquals("4", getAsAdmin("/GetOrganizationByOrganRoleId?organRoleId=role-window-business").get("id").asText());
		assertEquals(List.of("4"), values(getAsAdmin("/listOrgRoleUnit?organRoleIds=role-window-general"), "id"));
		assertEquals(List.of("5"), values(getAsAdmin("/listOrgRoleOrg?organRoleIds=role-window-general"), "id"));
		assertEquals(List.of("role-window-general"), values(getAsAdmin("/listOrgRoleByOrganIds?organIds=5"), "guid"));
		assertEquals(List.of("5"), values(getAsAdmin("/listOrgByBusinessRole?businessRoleIds=role-window&userId=2"), "id"));
		assertEquals(List.of("5", "6"), values(getAsAdmin("/listOrgByBusinessRoleAndName?rolename={n}&roleIds=role-window&orgId=4", "窗口"), "id"));
		// A bare array of org guids, compared as JSON text.
		assertEquals("[\"org-east-general\",\"org-east-business\"]",
				getAsAdmin("/listOrgRoleByBusinessRole?roleName={n}&roleIds=role-window&organId=4", "窗口").toString());
		// The three sub-resources of a business role list its org roles, its system roles and its
		// users.
		assertEquals(List.of("role-window-general", "role-window-business"), values(getAsAdmin("/businessrole/role-window/stationrole"), "guid"));
		assertEquals(List.of("role-staff"), values(getAsAdmin("/businessrole/role-window/sysrole"), "guid"));
		assertEquals(List.of("zhangsan"), values(getAsAdmin("/businessrole/role-window/user"), "loginName"));
	}

	@Test
	void usersOfRoles() throws Exception {
		List<String> all = List.of("zhangsan", "lisi", "wangwu");
		// All three non-admin users are reached through role-window.
		assertEquals(all, values(getAsAdmin("/listBusinessRoleUser?rolename={n}&roleIds=role-window", "窗口"), "loginName"));
		assertEquals(List.of("lisi"), values(getAsAdmin("/listBusinessRoleUser?rolename={n}&roleIds=role-window-business", "窗口岗"), "loginName"));
		assertEquals(all, values(getAsAdmin("/listBusinessRoleUserExcludeOrganRole?rolename={n}&roleIds=role-window", "窗口"), "loginName"));
		assertEquals(all, values(getAsAdmin("/listBusinessRolesSystemRoleUser?rolename={n}&effectRoleIds=role-window", "窗口"), "loginName"));
		assertEquals(List.of("zhangsan"), values(getAsAdmin("/listOrgRoleUser?effectOrganRoleIds=role-window-general"), "loginName"));
		// Restricting to org 6 leaves lisi, the one user there.
		assertEquals(List.of("lisi"), values(getAsAdmin("/listBusinessRoleUserFilterByRoleOrganId?rolename={n}&roleIds=role-window&organId=6", "窗口"), "loginName"));
		// Restricting to org 5 leaves zhangsan and wangwu.
		assertEquals(List.of("zhangsan", "wangwu"), values(getAsAdmin("/listBusinessRoleUserFilterByOrganId?rolename={n}&effectRoleIds=role-window&organIds=5", "窗口"), "loginName"));
		List<String> staff = List.of("普通用户");
		List<String> staffGuid = List.of("role-staff");
		// The slot after the role guid and the one after it take the same role by name and by
		// guid; the next two slots do the same. The first pair gives users 3 and 4, the second
		// pair user 2, and the last argument, a list of org ids, narrows 3 and 4 to 3 by org 6.
		assertEquals(List.of(3, 4), ids(orupAdapter.listBusinessRoleUserFilterByOrganId("role-window", staff, null, null, null, null)));
		assertEquals(List.of(3), ids(orupAdapter.listBusinessRoleUserFilterByOrganId("role-window", null, staffGuid, null, null, List.of(6))));
		assertEquals(List.of(2), ids(orupAdapter.listBusinessRoleUserFilterByOrganId("role-window", null, null, staff, null, null)));
		assertEquals(List.of(2), ids(orupAdapter.listBusinessRoleUserFilterByOrganId("role-window", null, null, null, staffGuid, null)));
	}

	/**
	 * Keeps the order of the list, so assertions can compare ordered ids.
	 */
	private static List<Integer> ids(List<UserDTO> users) {
		return users.stream().map(UserDTO::getId).collect(Collectors.toList());
	}

	@Test
	void orgRoleUserViews() throws Exception {
		JsonNode orgRoles = getAsAdmin("/listOrgRoleByOrganId?rolename={n}&roleIds=role-window&orgId=4", "窗口");
		// The two org roles under unit 4 come with the names of the orgs that hold them.
		assertEquals(List.of("综合科", "业务科"), values(orgRoles, "organizationName"));
		assertEquals(List.of("role-window-general", "role-window-business"), values(orgRoles, "roleId"));
		// The path ends with "resultMode=" so the number can be appended for each call below.
		String path = "/getOrgsWithUsersByRoleNameAndOrgId?roleName={n}&withinRoleGuids=role-window&orgId=4&orgRecursive=true&resultMode=";
		// resultMode 2 gives four org nodes followed by two role nodes; mode 3 puts a user node
		// after each role.
		assertEquals(List.of("org", "org", "org", "org", "role", "role"), values(getAsAdmin(path + 2, "窗口"), "treeNodeType"));
		assertEquals(List.of("org", "org", "org", "org", "role", "user", "role", "user"), values(getAsAdmin(path + 3, "窗口"), "treeNodeType"));
		// With org 5 only one org-role-user row remains: 综合科, its role and zhangsan.
		List<OrganizationRoleUserVO> roleUsers = orupAdapter.getOrganizaitonRoleUsersByProcessIdTeamName("窗口", List.of("role-window"), 5);
		assertEquals(1, roleUsers.size());
		assertEquals("综合科 role-window-general zhangsan", roleUsers.get(0).getOrganizationName() + " " + roleUsers.get(0).getRoleId()
				+ " " + roleUsers.get(0).getUserLoginName());
		List<BureauOrganizationRoleVO> bureauRoles = orupAdapter.getBureauOranizationRoles("窗口", List.of("role-window"));
		assertEquals(List.of("东区分局", "东区分局"), List.of(bureauRoles.get(0).getBureauName(), bureauRoles.get(1).getBureauName()));
	}

	@Test
	void roleManagement() throws Exception {
		// A post without guid creates the role; the realm is not sent, and the new role gets
		// realm-city.
		JsonNode created = data(post(V1 + "/role").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"临时\",\"roleType\":3}"), "admin", "admin123");
		String guid = created.get("guid").asText();
		assertEquals("realm-city", created.get("realmGuid").asText());
		// The same post with the guid changes that role in place, here moving it to realm-east.
		JsonNode modified = data(post(V1 + "/role").contentType(MediaType.APPLICATION_JSON)
				.content("{\"guid\":\"" + guid + "\",\"name\":\"临时2\",\"roleType\":3,\"realmGuid\":\"realm-east\"}"), "admin", "admin123");
		assertEquals("临时2 realm-east", modified.get("name").asText() + " " + modified.get("realmGuid").asText());
		// Adds two users and two roles, then removes one of each, leaving admin and role-staff.
		postAsAdmin("/role/{g}/user?userguids=user-lisi,user-admin", guid);
		postAsAdmin("/role/{g}/role?addRoleGuids=role-staff,role-window-general", guid);
		postAsAdmin("/role/{g}/user/user-lisi/delete", guid);
		postAsAdmin("/role/{g}/role/role-window-general/delete", guid);
		assertEquals(List.of("admin"), values(getAsAdmin("/businessrole/{g}/user", guid), "loginName"));
		assertEquals(List.of("role-staff"), values(getAsAdmin("/businessrole/{g}/sysrole", guid), "guid"));
		// No org roles remain once role-window-general is removed.
		assertEquals(0, getAsAdmin("/businessrole/{g}/stationrole", guid).size());

		// The copy is expected to keep the name and realm-east and, with memberSystem=true, the
		// system role and the user.
		JsonNode copy = postAsAdmin("/role/copy/save?roleGuid={g}&memberSystem=true&allowCrossRealm=false&newRealmGuid=realm-city", guid);
		assertEquals("临时2 realm-east", copy.get("name").asText() + " " + copy.get("realmGuid").asText());
		assertEquals(List.of("role-staff"), values(getAsAdmin("/businessrole/{g}/sysrole", copy.get("guid").asText()), "guid"));
		assertEquals(List.of("admin"), values(getAsAdmin("/businessrole/{g}/user", copy.get("guid").asText()), "loginName"));
		// Deletes the copy and then the role, so the sample data is as before and getRole finds
		// nothing.
		postAsAdmin("/role/{g}/delete", copy.get("guid").asText());
		assertTrue(postAsAdmin("/role/{g}/delete", guid).asBoolean());
		assertTrue(getAsAdmin("/getRole?roleId={g}", guid).isNull());
	}

	@Test
	void searchWithinTheSignedInUsersRealms() throws Exception {
		// Page 0 of size 2 holds the first two of the four users.
		JsonNode users = getAsAdmin("/search/user?pageIndex=0&pageSize=2");
		assertEquals(4, users.get("totalElements").asInt());
		assertEquals(List.of("admin", "zhangsan"), values(users.get("content"), "loginName"));
		// roletype=1 gives the system roles.
		assertEquals(List.of("role-sysadmin", "role-staff"), values(getAsAdmin("/search/role?roletype=1&pageIndex=0&pageSize=10").get("content"), "guid"));
	}

	@Test
	void realms() throws Exception {
		// Without userGuid the realms are those of the signed-in user.
		assertEquals(List.of("realm-city"), values(getAsAdmin("/user/realm"), "guid"));
		assertEquals(List.of("realm-city", "realm-east"), values(getAsAdmin("/user/realm?userGuid=user-zhangsan"), "guid"));
		assertEquals(List.of(4, 5, 6), orupAdapter.getOrgsOfRealmByGuid("realm-east").stream().map(org -> org.getId()).collect(Collectors.toList()));
		assertEquals(List.of(2, 3, 4), ids(orupAdapter.getUsersOfRealmByGuid("realm-east")));
		// admin's realm covers all six orgs.
		assertEquals(6, orupAdapter.getOrgsOfRealmOfUserByGuid("user-admin").size());
	}

	@Test
	void privileges() throws Exception {
		assertEquals(List.of("fn-user", "fn-role", "fn-org", "fn-log"), values(getAsAdmin("/privilege"), "guid"));
		assertEquals(List.of("fn-log"), values(getAsAdmin("/role/privilege?roleGuid=role-window"), "guid"));
		// Adds fn-user to role-window; zhangsan, who holds role-window, then gets fn-user and
		// fn-log.
		assertTrue(postAsAdmin("/role/privilege/save?roleGuid=role-window&privilegeGuids=fn-user").asBoolean());
		assertEquals(List.of("fn-user", "fn-log"), values(data(get(V1 + "/user/privilege"), "zhangsan", "zhang123"), "guid"));
		// Removing fn-user again leaves role-window as before for the other tests.
		assertTrue(postAsAdmin("/role/privilege/delete?roleGuid=role-window&privilegeGuid=fn-user").asBoolean());
		assertEquals(List.of("fn-log"), values(getAsAdmin("/role/privilege?roleGuid=role-window"), "guid"));
	}

	@Test
	void signatureCheck() throws Exception {
		// Only the signature password passes; the login password gives null data, and GET gets
		// 405.
		assertEquals("admin", data(signUser("admin", "adminsign"), "admin", "admin123").get("loginName").asText());
		assertTrue(data(signUser("admin", "admin123"), "admin", "admin123").isNull());
		assertEquals(405, perform(get(V1 + "/getSignUser?loginName=admin&signPwd=adminsign"), "admin", "admin123").getResponse().getStatus());
	}

	@Test
	void soapService() throws Exception {
		// Each row: the operation, its argument elements, and a fragment the answer must contain.
		String[][] calls = {
			{ "GetUser", "<arg0>zhangsan</arg0>", "<loginName>zhangsan</loginName>" },
			{ "GetUsersByOrganizationId", "<arg0>1</arg0><arg1>6</arg1>", "<return><guid>user-lisi</guid>" },
			{ "GetUserUnit", "<arg0>2</arg0><arg1>lisi</arg1>", "<name>东区分局</name>" },
			{ "GetUserUnitInUnit", "<arg0>0</arg0><arg1>1</arg1><arg2>lisi</arg2>", "<return><guid>org-east</guid>" },
			{ "GetOrganizationList", "<arg0>3</arg0><arg1>lisi</arg1>", "<return><guid>org-east</guid><id>4</id>" },
			{ "GetOrganizationList", "<arg0>4</arg0><arg1>admin</arg1>", "<return><guid>org-city</guid><id>1</id>" },
			{ "GetOrganizationList", "<arg0>1</arg0><arg1>admin</arg1>", "<return><guid>org-office</guid><id>2</id>" },
			{ "GetOrganization", "<arg0>业务科</arg0>", "<id>6</id>" },
			{ "GetOrganizationByPage", "<arg0>2</arg0><arg1>2</arg1>", "<id>5</id>" },
			{ "GetOrganizationByUserId", "<arg0>3</arg0>", "<id>6</id>" },
			{ "GetOrganizationById", "<arg0>3</arg0>", "<name>法规处</name>" },
			{ "GetSubOrganizations", "<arg0>0</arg0><arg1>4</arg1>", "<id>5</id>" },
			{ "verifySign", "<arg0>admin</arg0><arg1>adminsign</arg1>", "<return>true</return>" },
			{ "loginValidate", "<arg0>admin</arg0><arg1>wrong</arg1>", "<return>false</return>" },
			{ "GetOrganizationByOrganRoleId", "<arg0>role-window-general</arg0>", "<id>4</id>" },
			{ "GetOrganizationByRoleId", "<arg0>role-window-general</arg0>", "<id>5</id>" },
			{ "getAllUser", "", "<loginName>wangwu</loginName>" },
			{ "getAllOrganization", "", "<name>业务科</name>" } };
		for (String[] call : calls) {
			// Wraps the arguments in the operation element of the d: namespace; http adds the SOAP
			// envelope.
			String answer = http("/services/orup", "<d:" + call[0] + ">" + call[1] + "</d:" + call[0] + ">");
			// On failure the message shows the call and the whole answer.
			assertTrue(answer.contains(call[2]), call[0] + " " + call[1] + ": " + answer);
		}
		// The WSDL lists the operations by name.
		assertTrue(http("/services/orup?wsdl", null).contains("name=\"GetOrganizationList\""));
	}

	@Test
	void jaxrsServiceWithJsonpCallbackCheck() throws Exception {
		String plain = http("/services/rs/orup/get", null);
		assertEquals("市局", mapper.readTree(plain).at("/0/name").asText());
		// A callback name such as cb_1 wraps the plain JSON in a call.
		assertEquals("cb_1(" + plain + ")", http("/services/rs/orup/get?jsoncallback=cb_1", null));
		// A callback with parentheses and a semicolon is ignored, and the plain JSON comes back
		// unwrapped.
		assertEquals(plain, http("/services/rs/orup/get?jsoncallback=alert(1)%3B", null));
		// These answers are bare text, not JSON objects.
		assertEquals("true", http("/services/rs/orup/userAvailable?userLoginName=zhangsan", null));
		assertEquals("false", http("/services/rs/orup/userAvailable?userLoginName=wangwu", null));
	}

	@Test
	void connectAndTheFixedLoginAnswers() throws Exception {
		// Fixed answers that do not depend on the user asked about.
		assertEquals("connect successed", getAsAdmin("/connect").asText());
		assertFalse(getAsAdmin("/getUserLoginIsNormal?id=1").asBoolean());
		assertFalse(getAsAdmin("/getIsUserLoginKilled?id=1").asBoolean());
	}
}
