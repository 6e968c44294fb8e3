/*
 * Serves the organisation, role and user directory as Spring REST endpoints under the
 * ORUPRestURL.V1 prefix, using session helpers inherited from LoggedinController. Most handlers
 * pass their request parameters unchanged to the injected ORUPAdapter and hand its result to the
 * inherited success helper, whose returned string becomes the response body. A few handlers read
 * the logged-in user or its realms from the session first: to restrict the password lookup to the
 * caller, to give a saved role a default realm, to narrow user and role searches by realm, and to
 * fill in a missing user guid. Handlers that change data, such as role deletion or membership
 * edits, report true once the adapter returns without throwing.
 */
package com.melnelor.dcc.orup.controller;

import com.melnelor.bdf.base.controller.LoggedinController;
import com.melnelor.bdf.base.privilege.BasePrivilege;
import com.melnelor.bdf.base.result.Result;
import com.melnelor.bdf.base.session.SessionContent;
import com.melnelor.bdf.util.string.StringUtil;
import com.melnelor.dcc.orup.adapter.ORUPAdapter;
import com.melnelor.dcc.realm.RealmFilter;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.api.authorization.RealmDTO;
import com.melnelor.dcc.security.api.authorization.RoleDTO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: ORUPController 组件、机构、角色、用户
 */
@Api(tags = "API-DCC-机构")
@RestController
@RequestMapping(value = ORUPRestURL.V1)
public class ORUPController extends LoggedinController {

    @Resource
    ORUPAdapter orupAdapter;

    /**
     * Returns the session's user as resolved by the inherited getUser. The adapter is not
     * consulted, so the body carries whatever user object the session helper supplies for this
     * request.
     */
    @ResponseBody
    @ApiOperation(value = "获取：当前登陆用户", notes = "当前登陆用户", response = UserDTO.class)
    @RequestMapping(value = "/user/currentUser", method = RequestMethod.GET)
    public String getCurrentUser(HttpServletRequest request, HttpServletResponse response) {
        // The user object is passed straight to success without any fields being filtered, so
        // every field UserDTO carries reaches the client.
        return success(getUser(request));
    }

    /**
     * Returns a stored login password, but only when the requested login name belongs to the
     * caller. The request parameter is compared with the session user's login name before the
     * adapter is called.
     */
    @ResponseBody
    @ApiOperation(value = "获取：用户密码", notes = "获取用户密码", response = UserDTO.class)
    @RequestMapping(value = "/user/password", method = RequestMethod.GET)
    public String getUserPassword(@ApiParam(value = "用户名", required = true) @RequestParam(required = true) String userLoginName
            , HttpServletRequest request
            , HttpServletResponse response) throws IOException {
        // required=true makes Spring reject a request without userLoginName before this line runs,
        // so equals is called on a bound value. The comparison is exact and case-sensitive: a
        // request for "Admin" from a session whose login name is "admin" is refused.
        if (!userLoginName.equals(getUser(request).getLoginName())) {
            // sendError commits a 403 response, so the later success wrapper is never reached on
            // this path.
            response.sendError(HttpServletResponse.SC_FORBIDDEN);
            // Returning null after sendError leaves the 403 in place with no body from this
            // handler, and the adapter is not called for a name other than the caller's.
            return null;
        }
        // Reached only when the requested name equals the session user's login name. The adapter
        // is then asked for that account's login password.
        return success(orupAdapter.getLoginPwdOfUserByLoginName(userLoginName));
    }

    /**
     * Updates a user's basic data from the JSON body. This handler passes the DTO to the adapter
     * as received and does not compare it with the session user.
     */
    @ResponseBody
    @ApiOperation(value = "修改：用户基本信息", notes = "修改用户基本信息", response = Result.class)
    @RequestMapping(value = "/user/update", method = RequestMethod.POST)
    public String updateUser(@ApiParam(value = "用户信息", required = true) @RequestBody(required = true) UserDTO userDTO
            , HttpServletRequest request
            , HttpServletResponse response) {
        // Whatever the adapter returns for the update is wrapped and sent back.
        return success(orupAdapter.updateUser(userDTO));
    }

    /**
     * Changes a password of the session user. The ApiParam documents pwdType 0 as the login
     * password and 1 as the signing password. All three request parameters are required, so Spring
     * rejects a request missing any of them.
     */
    @ResponseBody
    @ApiOperation(value = "修改：用户密码", notes = "修改用户密码", response = Result.class)
    @RequestMapping(value = "/user/password/update", method = RequestMethod.POST)
    public String updatePassword(@ApiParam(value = "原密码", required = true) @RequestParam(required = true) String oldPwd
            , @ApiParam(value = "新密码", required = true) @RequestParam(required = true) String newPwd
            , @ApiParam(value = "密码类型,0=登录密码,1=签字密码", required = true) @RequestParam(required = true) Integer pwdType
            , HttpServletRequest request
            , HttpServletResponse response) {
        // The account to change comes from the session user, not from a request parameter. The old
        // and new values and the type go to the adapter together with that user, and the adapter's
        // result is returned as is.
        return success(orupAdapter.changePwd(oldPwd, newPwd, pwdType, getUser(request)));
    }

    /**
     * Looks a user up by login name through the String overload of the adapter's getUser.
     * getUserByUserId below uses the Integer overload.
     */
    @ApiOperation(value = "获取：用户", notes = "getUser", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getUserByLoginName", method = RequestMethod.GET)
    public String getUserByLoginName(@ApiParam(value = "登录名", defaultValue = "admin", required = true) @RequestParam(value = "loginName") String loginName) {
        return success(orupAdapter.getUser(loginName));
    }

    /**
     * Integer overload of the adapter's getUser, keyed by numeric user id rather than login name.
     */
    @ApiOperation(value = "获取：用户", notes = "getUserByUserId", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getUserByUserId", method = RequestMethod.GET)
    public String getUserByUserId(@ApiParam(value = "用户ID", defaultValue = "1", required = true) @RequestParam(value = "userId") Integer userId) {
        return success(orupAdapter.getUser(userId));
    }

    /**
     * Returns the ids of the business roles linked to the given user id, as computed by the
     * adapter.
     */
    @ApiOperation(value = "获取：业务角色ID", notes = "getRoleIdsWithBusinessRole", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getRoleIdsWithBusinessRole", method = RequestMethod.GET)
    public String getRoleIdsWithBusinessRole(@ApiParam(value = "用户ID", defaultValue = "1", required = true) @RequestParam(value = "userId") Integer userId) {
        return success(orupAdapter.getRoleIdsWithBusinessRole(userId));
    }

    /**
     * Takes no parameters and returns the adapter's whole organisation tree with users attached.
     * Nothing is filtered by the caller's realm here.
     */
    @ApiOperation(value = "获取：机构与人员", notes = "getOrgTreeWithUser", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getOrgTreeWithUser", method = RequestMethod.GET)
    public String getOrgTreeWithUser() {
        return success(orupAdapter.getOrgTreeWithUser());
    }

    /**
     * realmGuid is optional, so when the client leaves it out Spring passes null and the adapter
     * decides what tree to build for no realm.
     */
    @ApiOperation(value = "获取：机构与角色", notes = "getOrgTreeWithRole", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getOrgTreeWithRole", method = RequestMethod.GET)
    public String getOrgTreeWithRole(@ApiParam(value = "域id", required = false) @RequestParam(value = "realmGuid", required = false) String realmGuid) {
        return success(orupAdapter.getOrgTreeWithRole(realmGuid));
    }

    /**
     * Reports whether the account with the given login name is available. Spring rejects the
     * request when loginName is absent.
     */
    @ApiOperation(value = "检测用户是否可用", notes = "getUserAvailable", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getUserAvailable", method = RequestMethod.GET)
    public String getUserAvailable(@ApiParam(value = "登录名", defaultValue = "admin", required = true) @RequestParam("loginName") String loginName) {
        return success(orupAdapter.getUserAvailable(loginName));
    }


    /**
     * Per the ApiParam, qtype 0 selects users of sub-organisations and 1 users of the given
     * organisation only. Both values go to the adapter unchanged, so any other number is left to
     * the adapter.
     */
    @ApiOperation(value = "获取机构下的用户", notes = "getUsersByOrgId", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getUsersByOrgId", method = RequestMethod.GET)
    public String getUsersByOrgId(@ApiParam(value = "0:子机构，1:当前机构", defaultValue = "0", required = true) @RequestParam(value = "qtype") Integer qtype,
                                  @ApiParam(value = "机构ID", defaultValue = "0", required = true) @RequestParam(value = "organizationId") Integer organizationId) {
        return success(orupAdapter.getUsersByOrgId(qtype, organizationId));
    }

    /**
     * Per the ApiParam, qtype 0 asks for the root unit above the user's unit, 1 for the user's
     * department and 2 for the user's unit. The code itself does not check the range.
     */
    @ApiOperation(value = "获取用户所在单位", notes = "getUserUnit", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getUserUnit", method = RequestMethod.GET)
    public String getUserUnit(@ApiParam(value = " :0获取用户所在单位的根级单位,1获取用户所在的部门,2获取用户所在单位", defaultValue = "0", required = true) @RequestParam("qtype") Integer qtype,
                              @ApiParam(value = "登录名", defaultValue = "admin", required = true) @RequestParam("loginName") String loginName) {
        return success(orupAdapter.getUserUnit(qtype, loginName));
    }

    /**
     * Asks for the first-level office under unitId that contains the user, in contrast with
     * getUserDirectUnitInUnit below, which asks for the direct office.
     */
    @ApiOperation(value = "获取用户在某个处室或局之下的第一级处室", notes = "getUserFirstUnitInUnit", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getUserFirstUnitInUnit", method = RequestMethod.GET)
    public String getUserFirstUnitInUnit(@ApiParam(value = "用户ID", defaultValue = "1", required = true) @RequestParam(value = "userId") Integer userId,
                                         @ApiParam(value = "限定处室", defaultValue = "1", required = true) @RequestParam(value = "unitId") Integer unitId) {
        return success(orupAdapter.getUserFirstUnitInUnit(userId, unitId));
    }

    /**
     * Same parameters as getUserFirstUnitInUnit but calls the adapter's direct-unit lookup, so the
     * two endpoints differ only in which adapter method runs.
     */
    @ApiOperation(value = "获取用户在某个处室或局之下的直属处室", notes = "getUserDirectUnitInUnit", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getUserDirectUnitInUnit", method = RequestMethod.GET)
    public String getUserDirectUnitInUnit(@ApiParam(value = "用户ID", defaultValue = "1", required = true) @RequestParam(value = "userId") Integer userId,
                                          @ApiParam(value = "限定处室", defaultValue = "1", required = true) @RequestParam(value = "unitId") Integer unitId) {
        return success(orupAdapter.getUserDirectUnitInUnit(userId, unitId));
    }


    /**
     * Lists the units owning the post roles the user holds, by numeric user id.
     */
    @ApiOperation(value = "提取用户所在的岗位角色所属局", notes = "listUserOrgRoleUnit", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listUserOrgRoleUnit", method = RequestMethod.GET)
    public String listUserOrgRoleUnit(@ApiParam(value = "用户ID", defaultValue = "1", required = true) @RequestParam(value = "userId") Integer userId) {
        return success(orupAdapter.listUserOrgRoleUnit(userId));
    }

    /**
     * containOrgRoleUnit is required and bound as a Boolean; the defaultValue "1" only appears in
     * the API docs and is not applied by Spring because the parameter is required.
     */
    @ApiOperation(value = "提取用户所在的岗位角色所属局", notes = "listUserUnit", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listUserUnit", method = RequestMethod.GET)
    public String listUserUnit(@ApiParam(value = "用户ID", defaultValue = "1", required = true) @RequestParam(value = "userId") Integer userId
            , @ApiParam(value = "containOrgRoleUnit", defaultValue = "1", required = true) @RequestParam(value = "containOrgRoleUnit") Boolean containOrgRoleUnit) {
        // Two-argument listUserUnit overload. listUserUnitByUserId further down calls the
        // one-argument overload without the flag.
        return success(orupAdapter.listUserUnit(userId, containOrgRoleUnit));
    }

    /**
     * Looks an organisation up by name through the String overload of the adapter's getOrg. The
     * getOrg endpoint below uses the Integer overload by unit id.
     */
    @ApiOperation(value = "提取机构", notes = "getOrgByName", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getOrgByName", method = RequestMethod.GET)
    public String getOrgByName(@ApiParam(value = "机构名称", defaultValue = "1", required = true) @RequestParam(value = "organizationName") String organizationName) {
        return success(orupAdapter.getOrg(organizationName));
    }

    /**
     * index and size are both required and go to the adapter as given, so whether the first page
     * is 0 or 1 and what a size of 0 does are decided there.
     */
    @ApiOperation(value = "提取机构", notes = "getOrgByPage", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getOrgByPage", method = RequestMethod.GET)
    public String getOrgByPage(@ApiParam(value = "index", defaultValue = "1", required = true) @RequestParam(value = "index") Integer index,
                               @ApiParam(value = "size", defaultValue = "1", required = true) @RequestParam(value = "size") Integer size) {
        return success(orupAdapter.getOrgByPage(index, size));
    }

    /**
     * Returns the organisations linked to the given user id.
     */
    @ApiOperation(value = "获取机构", notes = "getOrgansByUserId", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getOrgansByUserId", method = RequestMethod.GET)
    public String getOrgansByUserId(@ApiParam(value = "用户ID", defaultValue = "1", required = true) @RequestParam(value = "userId") Integer userId) {
        return success(orupAdapter.getOrgansByUserId(userId));
    }

    /**
     * Fetches one organisation by its numeric id.
     */
    @ApiOperation(value = "获取机构", notes = "getOrgById", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getOrgById", method = RequestMethod.GET)
    public String getOrgById(@ApiParam(value = "机构ID", defaultValue = "1", required = true) @RequestParam(value = "orgId") Integer orgId) {
        return success(orupAdapter.getOrgById(orgId));
    }

    /**
     * Per the ApiParam, qtype 0 returns only the first level of child units and 1 returns all
     * descendants of orgId.
     */
    @ApiOperation(value = "获取子级单位", notes = "getSubOrgs", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getSubOrgs", method = RequestMethod.GET)
    public String getSubOrgs(@ApiParam(value = "0:获取第一级子单位 1 获取所有子级单位", defaultValue = "1", required = true) @RequestParam(value = "qtype") Integer qtype,
                             @ApiParam(value = "父级单位编号", defaultValue = "1", required = true) @RequestParam(value = "orgId") Integer orgId) {
        return success(orupAdapter.getSubOrgs(qtype, orgId));
    }

    /**
     * Returns every user the adapter knows, with no paging and no realm filter in this handler.
     */
    @ApiOperation(value = "获取所有的用户", notes = "getAllUser", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getAllUser", method = RequestMethod.GET)
    public String getAllUser() {
        return success(orupAdapter.getAllUser());
    }


    /**
     * Returns every organisation as a flat result; getAllOrgTree below returns the same set as a
     * tree.
     */
    @ApiOperation(value = "获取所有的机构", notes = "getAllOrg", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getAllOrg", method = RequestMethod.GET)
    public String getAllOrg() {
        return success(orupAdapter.getAllOrg());
    }

    /**
     * Tree form of the organisation list, built by the adapter.
     */
    @ApiOperation(value = "获取所有的机构树", notes = "getAllOrg", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getAllOrgTree", method = RequestMethod.GET)
    public String getAllOrgTree() {
        return success(orupAdapter.getAllOrgTree());
    }

    /**
     * The mapped path starts with a capital G, and Spring matches paths case-sensitively by
     * default, so clients must call "GetOrganizationByRoleId" exactly.
     */
    @ApiOperation(value = "通过岗位角色获取机构", notes = "GetOrganizationByRoleId", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "GetOrganizationByRoleId", method = RequestMethod.GET)
    public String GetOrganizationByRoleId(@ApiParam(value = "角色GUID", defaultValue = "1", required = true) @RequestParam(value = "roleId") String roleId) {
        return success(orupAdapter.GetOrganizationByRoleId(roleId));
    }

    /**
     * Also mapped with a capitalised path; the lookup key is a post role id passed as a String.
     */
    @ApiOperation(value = "获取单位信息", notes = "GetOrganizationByOrganRoleId", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "GetOrganizationByOrganRoleId", method = RequestMethod.GET)
    public String GetOrganizationByOrganRoleId(@ApiParam(value = "岗位角色Id", defaultValue = "1", required = true) @RequestParam(value = "organRoleId") String organRoleId) {
        return success(orupAdapter.GetOrganizationByOrganRoleId(organRoleId));
    }

    /**
     * Fetches a single role by its String id.
     */
    @ApiOperation(value = "获取单位信息", notes = "getRole", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getRole", method = RequestMethod.GET)
    public String getRole(@ApiParam(value = "角色Id", defaultValue = "1", required = true) @RequestParam(value = "roleId") String roleId) {
        return success(orupAdapter.getRole(roleId));
    }

    /**
     * effectRoleIds binds to a List<String> from repeated parameters or a comma-separated value,
     * and is passed on to restrict which roles count.
     */
    @ApiOperation(value = "获取业务角色中的人员", notes = "listUserBusinessRole", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listUserBusinessRole", method = RequestMethod.GET)
    public String listUserBusinessRole(@ApiParam(value = "用户ID", defaultValue = "1", required = true) @RequestParam(value = "userId") Integer userId,
                                       @ApiParam(value = "有效的角色Id范围", required = true) @RequestParam(value = "effectRoleIds") List<String> effectRoleIds) {
        return success(orupAdapter.listUserBusinessRole(userId, effectRoleIds));
    }

    /**
     * The request parameter name is "organizatinIdList" as spelled in the mapping, so clients must
     * send that exact name; the Java parameter name does not affect binding here.
     */
    @ApiOperation(value = "获取单位", notes = "listUnitByOrgIds", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listUnitByOrgIds", method = RequestMethod.GET)
    public String listUnitByOrgIds(@ApiParam(value = "机构IDs", required = true) @RequestParam(value = "organizatinIdList") List<Integer> organizationIdList) {
        return success(orupAdapter.listUnitByOrgIds(organizationIdList));
    }


    /**
     * Lists members of the named business role, limited to the role ids in effectRoleIds.
     */
    @ApiOperation(value = "获取业务角色中的人员", notes = "listBusinessRole", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listBusinessRole", method = RequestMethod.GET)
    public String listBusinessRole(@ApiParam(value = "角色名称", defaultValue = "窗口", required = true) @RequestParam(value = "rolename") String rolename,
                                   @ApiParam(value = "有效的角色Id范围", required = true) @RequestParam(value = "effectRoleIds") List<String> effectRoleIds) {
        return success(orupAdapter.listBusinessRole(rolename, effectRoleIds));
    }

    /**
     * Calls the two-argument listOrgByBusinessRole overload (role ids and user id).
     * listOrgByBusinessRoleAndName further down reaches a three-argument overload of the same
     * adapter method.
     */
    @ApiOperation(value = "获取部门，先找到岗位角色，然后通过岗位角色找到部门", notes = "listOrgByBusinessRole", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listOrgByBusinessRole", method = RequestMethod.GET)
    public String listOrgByBusinessRole(@ApiParam(value = "有效的业务角色Id范围", required = true) @RequestParam(value = "businessRoleIds") List<String> businessRoleIds,
                                        @ApiParam(value = "用户ID", defaultValue = "1", required = true) @RequestParam(value = "userId") Integer userId) {
        return success(orupAdapter.listOrgByBusinessRole(businessRoleIds, userId));
    }

    /**
     * Per the ApiParam, the result combines users from system roles inside the business role with
     * users assigned to the business role directly, leaving out users who come in through post
     * roles.
     */
    @ApiOperation(value = "获取业务角色中的系统角色中的人+业务角色中直接配的人", notes = "listBusinessRoleUserExcludeOrganRole", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listBusinessRoleUserExcludeOrganRole", method = RequestMethod.GET)
    public String listBusinessRoleUserExcludeOrganRole(@ApiParam(value = "角色名称", defaultValue = "窗口", required = true) @RequestParam(value = "rolename") String rolename,
                                                       @ApiParam(value = "业务角色Id范围", required = true) @RequestParam(value = "roleIds") List<String> roleIds) {
        return success(orupAdapter.listBusinessRoleUserExcludeOrganRole(rolename, roleIds));
    }

    /**
     * Returns the units owning the given post role ids.
     */
    @ApiOperation(value = "获取岗位角色的局", notes = "listOrgRoleUnit", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listOrgRoleUnit", method = RequestMethod.GET)
    public String listOrgRoleUnit(@ApiParam(value = "岗位角色Id", required = true) @RequestParam(value = "organRoleIds") List<String> organRoleIds) {
        return success(orupAdapter.listOrgRoleUnit(organRoleIds));
    }

    /**
     * Returns the organisations of the given post role ids, next to listOrgRoleUnit above, which
     * returns their units.
     */
    @ApiOperation(value = "获取岗位角色的机构", notes = "listOrgRoleOrg", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listOrgRoleOrg", method = RequestMethod.GET)
    public String listOrgRoleOrg(@ApiParam(value = "岗位角色Id范围", required = true) @RequestParam(value = "organRoleIds") List<String> organRoleIds) {
        return success(orupAdapter.listOrgRoleOrg(organRoleIds));
    }

    /**
     * Lists the users of the named business role within the role ids given.
     */
    @ApiOperation(value = "获取业务角色中的人", notes = "listBusinessRoleUser", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listBusinessRoleUser", method = RequestMethod.GET)
    public String listBusinessRoleUser(@ApiParam(value = "角色名称", defaultValue = "窗口", required = true) @RequestParam(value = "rolename") String rolename,
                                       @ApiParam(value = "业务角色Id范围", required = true) @RequestParam(value = "roleIds") List<String> roleIds) {
        return success(orupAdapter.listBusinessRoleUser(rolename, roleIds));
    }

    /**
     * Calls the one-argument listUserUnit overload, unlike listUserUnit above, which also passes
     * the containOrgRoleUnit flag.
     */
    @ApiOperation(value = "获取业务角色中的人员", notes = "listUserUnitByUserId", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listUserUnitByUserId", method = RequestMethod.GET)
    public String listUserUnitByUserId(@ApiParam(value = "用户ID", defaultValue = "1", required = true) @RequestParam(value = "userId") Integer userId) {
        return success(orupAdapter.listUserUnit(userId));
    }

    /**
     * Returns the organisations the given user belongs to.
     */
    @ApiOperation(value = "获取用户所在的机构", notes = "listUserOrg", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listUserOrg", method = RequestMethod.GET)
    public String listUserOrg(@ApiParam(value = "用户ID", defaultValue = "1", required = true) @RequestParam(value = "userId") Integer userId) {
        return success(orupAdapter.listUserOrg(userId));
    }

    /**
     * organIds binds as an Integer array from repeated or comma-separated values and is passed to
     * the adapter unchanged.
     */
    @ApiOperation(value = "获取业务角色中的人员", notes = "listOrgRoleByOrganIds", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listOrgRoleByOrganIds", method = RequestMethod.GET)
    public String listOrgRoleByOrganIds(@ApiParam(value = "机构IDs", defaultValue = "1", required = true) @RequestParam(value = "organIds") Integer[] organIds) {
        return success(orupAdapter.listOrgRoleByOrganIds(organIds));
    }

    /**
     * Lists users holding any of the given post role ids.
     */
    @ApiOperation(value = "获取岗位角色中的人员", notes = "listOrgRoleUser", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listOrgRoleUser", method = RequestMethod.GET)
    public String listOrgRoleUser(@ApiParam(value = "岗位角色IDs", defaultValue = "1", required = true) @RequestParam(value = "effectOrganRoleIds") List<String> effectOrganRoleIds) {
        return success(orupAdapter.listOrgRoleUser(effectOrganRoleIds));
    }

    @ApiOperation(value = "取得岗位角色中的全部岗位角色id，支持角色、部门过滤", notes = "listOrgRoleByBusinessRole", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listOrgRoleByBusinessRole", method = RequestMethod.GET)
    public String listOrgRoleByBusinessRole(String roleName, @ApiParam(value = "业务角色Id范围", required = true) @RequestParam(value = "roleIds") List<String> roleIds,
                                            @ApiParam(value = "机构ID", defaultValue = "1", required = true) @RequestParam(value = "organId") Integer organId) {
        // All three values reach the adapter together, so filtering by role name, role ids and
        // organisation happens there.
        return success(orupAdapter.listOrgRoleByBusinessRole(roleName, roleIds, organId));
    }

    /**
     * Same filter inputs as listOrgRoleByBusinessRole, but rolename is required here and the
     * adapter returns users rather than post role ids.
     */
    @ApiOperation(value = "取得岗位角色中的用户，支持角色、部门过滤", notes = "listBusinessRoleUserFilterByRoleOrganId", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listBusinessRoleUserFilterByRoleOrganId", method = RequestMethod.GET)
    public String listBusinessRoleUserFilterByRoleOrganId(@ApiParam(value = "角色名称", defaultValue = "窗口", required = true) @RequestParam(value = "rolename") String rolename,
                                                          @ApiParam(value = "业务角色Id范围", required = true) @RequestParam(value = "roleIds") List<String> roleIds,
                                                          @ApiParam(value = "机构ID", defaultValue = "1", required = true) @RequestParam(value = "organId") Integer organId) {
        return success(orupAdapter.listBusinessRoleUserFilterByRoleOrganId(rolename, roleIds, organId));
    }

    /**
     * Fetches users for a list of numeric ids; a missing userIdList is rejected by Spring because
     * the parameter is required.
     */
    @ApiOperation(value = "获取用户", notes = "listUserById", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listUserById", method = RequestMethod.GET)
    public String listUserById(@ApiParam(value = "用户ID", defaultValue = "窗口", required = true) @RequestParam(value = "userIdList") List<Integer> userIdList) {
        return success(orupAdapter.listUserById(userIdList));
    }

    /**
     * The request parameter is named "userIdList" even though it is bound to roleIdList and holds
     * role ids, so clients must send role ids under that name.
     */
    @ApiOperation(value = "获取角色", notes = "listRoleById", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listRoleById", method = RequestMethod.GET)
    public String listRoleById(@ApiParam(value = "用户ID", defaultValue = "窗口", required = true) @RequestParam(value = "userIdList") List<String> roleIdList) {
        return success(orupAdapter.listRoleById(roleIdList));
    }

    @ApiOperation(value = "判断用户是否在某一角色中", notes = "isUserInSysRole", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "isUserInSysRole", method = RequestMethod.GET)
    public String isUserInSysRole(@ApiParam(value = "角色Guid", required = true) @RequestParam String roleGuid, @ApiParam(value = "用户id", required = true) @RequestParam Integer id) {
        return success(orupAdapter.isUserInSysRole(roleGuid, id));
    }

    /**
     * Returns users of one organisation, by organisation id.
     */
    @ApiOperation(value = "获取机构中的用户", notes = "listOrgUser", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listOrgUser", method = RequestMethod.GET)
    public String listOrgUser(@ApiParam(value = "机构ID", defaultValue = "1", required = true) @RequestParam(value = "organId") Integer organId) {
        return success(orupAdapter.listOrgUser(organId));
    }

    /**
     * Integer overload of the adapter's getOrg, keyed by the "unitid" request parameter.
     */
    @ApiOperation(value = "获取机构", notes = "getOrg", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getOrg", method = RequestMethod.GET)
    public String getOrg(@ApiParam(value = "局id", required = true) @RequestParam(value = "unitid") Integer unitid) {
        return success(orupAdapter.getOrg(unitid));
    }


    /**
     * Narrows the named business role's users to those inside the given organisation ids. All
     * three inputs are required.
     */
    @ApiOperation(value = "获取业务角色中的人员，并通过机构进行过滤", notes = "listBusinessRoleUserFilterByOrganId", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listBusinessRoleUserFilterByOrganId", method = RequestMethod.GET)
    public String listBusinessRoleUserFilterByOrganId(@ApiParam(value = "角色名称", defaultValue = "窗口", required = true) @RequestParam(value = "rolename") String rolename,
                                                      @ApiParam(value = "有效的角色Id范围", required = true) @RequestParam(value = "effectRoleIds") List<String> effectRoleIds,
                                                      @ApiParam(value = "机构IDS", defaultValue = "1", required = true) @RequestParam(value = "organIds") Integer[] organIds) {
        return success(orupAdapter.listBusinessRoleUserFilterByOrganId(rolename, effectRoleIds, organIds));
    }

    /**
     * Takes no parameters and returns the adapter's main bureau.
     */
    @ApiOperation(value = "getMainBureau", notes = "getMainBureau", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getMainBureau", method = RequestMethod.GET)
    public String getMainBureau() {
        return success(orupAdapter.getMainBureau());
    }

    /**
     * Returns the bureau list as computed by the adapter.
     */
    @ApiOperation(value = "获取局列表", notes = "getAllBureau", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getAllBureau", method = RequestMethod.GET)
    public String getAllBureau() {
        return success(orupAdapter.getAllBureau());
    }

    /**
     * Tree form of the bureau list.
     */
    @ApiOperation(value = "获取局树结构", notes = "getAllBureauTree", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getAllBureauTree", method = RequestMethod.GET)
    public String getAllBureauTree() {
        return success(orupAdapter.getAllBureauTree());
    }

    /**
     * Fetches one bureau by organisation id.
     */
    @ApiOperation(value = "获取业务角色中的人员", notes = "getBureauById", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getBureauById", method = RequestMethod.GET)
    public String getBureauById(@ApiParam(value = "机构ID", defaultValue = "1", required = true) @RequestParam(value = "orgId") Integer orgId) {
        return success(orupAdapter.getBureauById(orgId));
    }

    /**
     * No-argument call; the adapter decides how this differs from getAllOrg above.
     */
    @ApiOperation(value = "getAllOrgs", notes = "getAllOrgs", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getAllOrgs", method = RequestMethod.GET)
    public String getAllOrgs() {
        return success(orupAdapter.getAllOrgs());
    }

    /**
     * id is unannotated, so Spring binds it as an optional request parameter named id, and it is
     * null when the client omits it.
     */
    @ApiOperation(value = "获取业务角色中的人员", notes = "getUserLoginIsNormal", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getUserLoginIsNormal", method = RequestMethod.GET)
    public String getUserLoginIsNormal(String id) {
        return success(orupAdapter.getUserLoginIsNormal(id));
    }

    /**
     * Same optional binding of id as getUserLoginIsNormal, passed to a different adapter check.
     */
    @ApiOperation(value = "获取业务角色中的人员", notes = "getIsUserLoginKilled", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getIsUserLoginKilled", method = RequestMethod.GET)
    public String getIsUserLoginKilled(String id) {
        return success(orupAdapter.getIsUserLoginKilled(id));
    }

    /**
     * Lists users that reach the named business role through its system roles, limited to
     * effectRoleIds.
     */
    @ApiOperation(value = "获取业务角色中的人员", notes = "listBusinessRolesSystemRoleUser", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listBusinessRolesSystemRoleUser", method = RequestMethod.GET)
    public String listBusinessRolesSystemRoleUser(@ApiParam(value = "角色名称", defaultValue = "窗口", required = true) @RequestParam("rolename") String rolename,
                                                  @ApiParam(value = "有效的角色Id范围", required = true) @RequestParam("effectRoleIds") List<String> effectRoleIds) {
        return success(orupAdapter.listBusinessRolesSystemRoleUser(rolename, effectRoleIds));
    }

    /**
     * Returns the system roles held by the given user id.
     */
    @ApiOperation(value = "获取业务角色中的人员", notes = "getSysRolesByUser", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getSysRolesByUser", method = RequestMethod.GET)
    public String getSysRolesByUser(@ApiParam(value = "用户ID", defaultValue = "1", required = true) @RequestParam(value = "userId") Integer userId) {
        return success(orupAdapter.getSysRolesByUser(userId));
    }

    /**
     * Looks up a user's name by login name.
     */
    @ApiOperation(value = "获取业务角色中的人员", notes = "getUserName", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getUserName", method = RequestMethod.GET)
    public String getUserName(@ApiParam(value = "用户登录名", defaultValue = "窗口", required = true) @RequestParam("userLoginName") String userLoginName) {
        return success(orupAdapter.getUserName(userLoginName));
    }

    /**
     * Passes the organisation id array to the adapter, which resolves the offices above them.
     */
    @ApiOperation(value = "获取业务角色中的人员", notes = "getOfficesOfParents", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getOfficesOfParents", method = RequestMethod.GET)
    public String getOfficesOfParents(@ApiParam(value = "机构IDS", defaultValue = "1", required = true) @RequestParam(value = "organIds") Integer[] organIds) {
        return success(orupAdapter.getOfficesOfParents(organIds));
    }

    /**
     * unitIds binds as a List<Integer>; per the adapter method name the organisations below those
     * units are collected recursively there.
     */
    @ApiOperation(value = "获取业务角色中的人员", notes = "getOrgansByUnitIdsRecursion", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getOrgansByUnitIdsRecursion", method = RequestMethod.GET)
    public String getOrgansByUnitIdsRecursion(@ApiParam(value = "限定处室", required = true) @RequestParam("unitIds") List<Integer> unitIds) {
        return success(orupAdapter.getOrgansByUnitIdsRecursion(unitIds));
    }

    /**
     * Mapped to POST only. The login name and signing password go to the adapter together, and its
     * result, whatever it is for a wrong password, is returned as is.
     */
    @ApiOperation(value = "获取业务角色中的人员", notes = "getSignUser", httpMethod = "POST")
    @ResponseBody
    @RequestMapping(value = "getSignUser", method = RequestMethod.POST)
    public String getSignUser(@ApiParam(value = "登录名", defaultValue = "admin", required = true) @RequestParam(value = "loginName") String loginName, @ApiParam(value = "密码", defaultValue = "signPwd", required = true) @RequestParam(value = "signPwd") String signPwd) {
        return success(orupAdapter.getSignUser(loginName, signPwd));
    }

    /**
     * Returns the lazily loaded tree level for one organisation id.
     */
    @ApiOperation(value = "获取业务角色中的人员", notes = "getLazyTreeByOrganId", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "getLazyTreeByOrganId", method = RequestMethod.GET)
    public String getLazyTreeByOrganId(@ApiParam(value = "机构ID", defaultValue = "1", required = true) @RequestParam("orgId") Integer orgId) {
        return success(orupAdapter.getLazyTreeByOrganId(orgId));
    }


    /**
     * Sends the role name, role ids and organisation id to the three-argument
     * listOrgByBusinessRole overload, while listOrgByBusinessRole above calls the two-argument one
     * with a user id.
     */
    @ApiOperation(value = "获取指定业务角色的岗位角色关联的机构，", notes = "listOrgByBusinessRoleAndName", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listOrgByBusinessRoleAndName", method = RequestMethod.GET)
    public String listOrgByBusinessRoleAndName(@ApiParam(value = "角色名称", defaultValue = "窗口", required = true) @RequestParam(value = "rolename") String rolename,
                                               @ApiParam(value = "业务角色Id范围", required = true) @RequestParam(value = "roleIds") List<String> roleIds,
                                               @ApiParam(value = "机构ID", defaultValue = "1", required = true) @RequestParam(value = "orgId") Integer orgId) {
        return success(orupAdapter.listOrgByBusinessRole(rolename, roleIds, orgId));
    }

    /**
     * Returns post roles filtered by role name, role ids and organisation id.
     */
    @ApiOperation(value = "获取岗位角色", notes = "listOrgRoleByOrganId", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listOrgRoleByOrganId", method = RequestMethod.GET)
    public String listOrgRoleByOrganId(@ApiParam(value = "角色名称", defaultValue = "窗口", required = true) @RequestParam(value = "rolename") String rolename,
                                       @ApiParam(value = "业务角色Id范围", required = true) @RequestParam(value = "roleIds") List<String> roleIds,
                                       @ApiParam(value = "机构ID", defaultValue = "1", required = true) @RequestParam(value = "orgId") Integer orgId) {
        return success(orupAdapter.listOrgRoleByOrganId(rolename, roleIds, orgId));
    }

    /**
     * rolename is optional while userid is required, and the branch below picks an adapter
     * overload by whether a role name was given.
     */
    @ApiOperation(value = "获取业务角色", notes = "listBusinessRoleByUser", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listBusinessRoleByUser", method = RequestMethod.GET)
    public String listBusinessRoleByUser(@ApiParam(value = "角色名称", defaultValue = "窗口", required = false) @RequestParam(value = "rolename", required = false) String rolename,
                                         @ApiParam(value = "用户ID", defaultValue = "1", required = true) @RequestParam("userid") Integer userid) {
        // When StringUtil.isEmpty reports no role name, the one-argument overload returns the
        // user's business roles without a name filter.
        if (StringUtil.isEmpty(rolename)) {
            return success(orupAdapter.listBusinessRoleByUser(userid));
        }
        // Reached when a role name was given, so the result is narrowed to that name.
        return success(orupAdapter.listBusinessRoleByUser(rolename, userid));
    }

    /**
     * roleType is a varargs Integer array and optional. Per the ApiParam, 1 is system, 2 post, 3
     * business and 4 duty role, and several can be sent at once.
     */
    @ApiOperation(value = "获取角色", notes = "listRoleByUser", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "listRoleByUser", method = RequestMethod.GET)
    public String listRoleByUser(@ApiParam(value = "角色名称", defaultValue = "窗口", required = false) @RequestParam(value = "rolename", required = false) String rolename,
                                 @ApiParam(value = "用户ID", defaultValue = "1", required = true) @RequestParam("userid") Integer userid,
                                 @ApiParam(value = "角色类型 1:系统，2:岗位，3:业务,4:职务", defaultValue = "", required = false) @RequestParam(value = "roleType", required = false) Integer... roleType) {

        // The role type array goes to the adapter exactly as Spring bound it, including when the
        // client sent none.
        return success(orupAdapter.listRoleByUser(rolename, userid, roleType));
    }


    /**
     * Saves a role from the JSON body and fills in its realm from the session when the client gave
     * none.
     */
    @ApiOperation(value = "保存角色", notes = "saveRole")
    @ResponseBody
    @RequestMapping(value = "role", method = RequestMethod.POST)
    public String saveRole(@ApiParam(value = "角色", required = true) @RequestBody RoleDTO roleDTO, HttpServletRequest request) {
        //保存或者修改角色时，如果没有传域ID，取当前登录用户所在的第一个域ID赋值
        List<RealmDTO> realmDTOS = getSessionContent(request).getRealmDTOS();
        // Both conditions are needed: the role must lack a realm guid, and the session must hold
        // at least one realm, so get(0) is never called on an empty list.
        if (StringUtil.isEmpty(roleDTO.getRealmGuid()) && realmDTOS.size() > 0) {
            // The first session realm wins. Example: session realms [R1, R2] and a role without a
            // realm gives R1; a role that already carries R3 keeps R3; an empty session realm list
            // leaves the realm blank.
            roleDTO.setRealmGuid(realmDTOS.get(0).getGuid());
        }

        // The possibly updated DTO goes to the adapter, and its save result is returned.
        return success(orupAdapter.save(roleDTO));
    }

    /**
     * Deletes a role by the guid in the path.
     */
    @ApiOperation(value = "删除角色", notes = "saveRole", httpMethod = "POST")
    @ResponseBody
    @RequestMapping(value = "role/{guid}/delete", method = RequestMethod.POST)
    public String deleteRole(@ApiParam(value = "角色GUID", required = true) @PathVariable(value = "guid") String guid) {
        // The adapter's deletion runs first; true below is reported only when this call returns
        // without throwing.
        orupAdapter.deleteRole(guid);
        // The reply is a fixed true, so the client learns nothing more from the adapter than that
        // no exception was raised.
        return success(true);
    }

    /**
     * userguids binds as a String array and may list several users, all added to the role in one
     * adapter call.
     */
    @ApiOperation(value = "添加用户", notes = "role", httpMethod = "POST")
    @ResponseBody
    @RequestMapping(value = "role/{roleguid}/user", method = RequestMethod.POST)
    public String addRoleMemberUser(@ApiParam(value = "角色GUID", required = true) @PathVariable(value = "roleguid") String roleguid,
                                    @ApiParam(value = "用户GUIDS", required = true) @RequestParam(value = "userguids") String[] userguids) {
        // Each added user arrives in a single adapter call, and the fixed true follows only if it
        // returns normally.
        orupAdapter.addRoleMemberUser(roleguid, userguids);
        return success(true);
    }

    /**
     * Adds several roles as members of the role in the path.
     */
    @ApiOperation(value = "添加角色", notes = "addRoleMemberRole", httpMethod = "POST")
    @ResponseBody
    @RequestMapping(value = "role/{roleguid}/role", method = RequestMethod.POST)
    public String addRoleMemberRole(@ApiParam(value = "角色GUID", required = true) @PathVariable(value = "roleguid") String roleguid,
                                    @ApiParam(value = "添加角色GUIDS", required = true) @RequestParam(value = "addRoleGuids") String[] addRoleGuids) {
        // As with user members, one adapter call takes the whole array and true follows a normal
        // return.
        orupAdapter.addRoleMemberRole(roleguid, addRoleGuids);
        return success(true);
    }

    /**
     * Both guids come from the path: the parent role and the member role to remove from it.
     */
    @ApiOperation(value = "删除:角色下的角色", notes = "deleteRoleMemberRole", httpMethod = "POST")
    @ResponseBody
    @RequestMapping(value = "role/{roleguid}/role/{deleteRoleGuid}/delete", method = RequestMethod.POST)
    public String deleteRoleMemberRole(@ApiParam(value = "角色GUID", required = true) @PathVariable(value = "roleguid") String roleguid,
                                       @ApiParam(value = "删除角色GUID", required = true) @PathVariable(value = "deleteRoleGuid") String deleteRoleGuid) {
        // Removes one role from another; the fixed true below follows a normal return.
        orupAdapter.deleteRoleMemberRole(roleguid, deleteRoleGuid);
        return success(true);
    }

    /**
     * Removes one user member, identified by a path guid, from the role.
     */
    @ApiOperation(value = "删除:角色下的用户", notes = "deleteRoleMemberUser", httpMethod = "POST")
    @ResponseBody
    @RequestMapping(value = "role/{roleguid}/user/{deleteUserGuid}/delete", method = RequestMethod.POST)
    public String deleteRoleMemberUser(@ApiParam(value = "角色GUID", required = true) @PathVariable(value = "roleguid") String roleguid,
                                       @ApiParam(value = "删除用户GUID", required = true) @PathVariable("deleteUserGuid") String deleteUserGuid) {
        // The adapter removes the membership, and true is sent once it returns.
        orupAdapter.deleteRoleMemberUser(roleguid, deleteUserGuid);
        return success(true);
    }

    /**
     * Returns the post roles linked under the business role guid in the path.
     */
    @ApiOperation(value = "获取：业务角色下的岗位角色", notes = "getStationRoleByBusinessRole", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "businessrole/{roleGuid}/stationrole", method = RequestMethod.GET)
    public String getStationRoleByBusinessRole(@ApiParam(value = "角色GUID", required = true) @PathVariable(value = "roleGuid") String roleGuid) {

        return success(orupAdapter.getStationRoleByBusinessRole(roleGuid));
    }

    /**
     * Returns the system roles linked under the business role guid.
     */
    @ApiOperation(value = "获取：业务角色下的系统角色", notes = "getSysRoleByBusinessRole", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "businessrole/{roleGuid}/sysrole", method = RequestMethod.GET)
    public String getSysRoleByBusinessRole(@ApiParam(value = "角色GUID", required = true) @PathVariable(value = "roleGuid") String roleGuid) {

        return success(orupAdapter.getSysRoleByBusinessRole(roleGuid));
    }

    /**
     * Returns users assigned directly to the business role, as opposed to those coming through its
     * post or system roles.
     */
    @ApiOperation(value = "获取：业务角色下的直接用户", notes = "getSysRoleByBusinessRole", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "businessrole/{roleGuid}/user", method = RequestMethod.GET)
    public String getUserByBusinessRole(@ApiParam(value = "角色GUID", required = true) @PathVariable(value = "roleGuid") String roleGuid) {

        return success(orupAdapter.getUserByBusinessRole(roleGuid));
    }

    /**
     * All filter and paging parameters are optional, so any omitted one arrives at the adapter as
     * null. The realm list is always merged with the session before searching.
     */
    @ApiOperation(value = "搜索：用户", notes = "searchUser", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "/search/user", method = RequestMethod.GET)
    public String searchUser(HttpServletRequest request, HttpServletResponse response,
                             @RequestParam(value = "state", required = false) Integer state,
                             @RequestParam(value = "condition", required = false) String condition,
                             @RequestParam(value = "pageIndex", required = false) Integer pageIndex,
                             @RequestParam(value = "pageSize", required = false) Integer pageSize,
                             @ApiParam(value = "域GUID", defaultValue = "", required = false) @RequestParam(value = "realm", required = false) String[] realm
    ) throws IOException {
        // RealmFilter.merge combines the requested realm guids with the session user's realms, and
        // its result replaces the request array, so the search sees the merged set rather than the
        // raw parameter.
        realm = RealmFilter.merge(realm, getSessionContent(request).getRealmDTOS());
        // Arrays.asList wraps the merged array in a fixed-size list view for the adapter, which
        // returns a Spring Data Page of users.
        Page<UserDTO> page = orupAdapter.searchUser(state, condition, pageIndex, pageSize, Arrays.asList(realm));
        // The whole Page, with content and paging figures, is wrapped for the client.
        return success(page);
    }

    /**
     * Mirrors searchUser for roles, with roletype in place of state and the same realm handling.
     */
    @ApiOperation(value = "搜索：角色", notes = "searchRole", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "/search/role", method = RequestMethod.GET)
    public String searchRole(HttpServletRequest request, HttpServletResponse response,
                             @RequestParam(value = "roletype", required = false) Integer roletype,
                             @RequestParam(value = "condition", required = false) String condition,
                             @RequestParam(value = "pageIndex", required = false) Integer pageIndex,
                             @RequestParam(value = "pageSize", required = false) Integer pageSize,
                             @ApiParam(value = "域GUID", defaultValue = "", required = false) @RequestParam(value = "realm", required = false) String[] realm
    ) throws IOException {
        // Same realm merge as in searchUser, so role searches are also narrowed by the session's
        // realms.
        realm = RealmFilter.merge(realm, getSessionContent(request).getRealmDTOS());
        // The merged realm guids go to the adapter's role search as a fixed-size list.
        Page<RoleDTO> page = orupAdapter.searchRole(roletype, condition, pageIndex, pageSize, Arrays.asList(realm));
        return success(page);
    }

    @RequestMapping(value = "/logout")
    public String logout(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        // The session is ended first, so later requests with the same session no longer carry this
        // login state.
        SessionContent.invalidateSession(req);
        // An empty success reply is sent after the session has been ended.
        return success();
    }

    /**
     * All inputs are optional. Spring binds a missing orgRecursive to false, as it does for an
     * optional primitive boolean, and withinRoleGuids binds as a Collection of strings.
     */
    @ApiOperation(value = "搜索：角色", notes = "getOrgsWithUsersByRoleNameAndOrgId", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "/getOrgsWithUsersByRoleNameAndOrgId", method = RequestMethod.GET)
    public String getOrgsWithUsersByRoleNameAndOrgId(
            @RequestParam(value = "roleName", required = false) String roleName,
            @RequestParam(value = "withinRoleGuids", required = false) Collection<String> withinRoleGuids,
            @RequestParam(value = "orgId", required = false) Integer orgId,
            @RequestParam(value = "orgRecursive", required = false) boolean orgRecursive,
            @RequestParam(value = "resultMode", required = false) int resultMode) {

        // Every parameter is handed over as bound, so the meaning of resultMode and how
        // orgRecursive widens the organisation set are decided by the adapter.
        return success(orupAdapter.getOrgsWithUsersByRoleNameAndOrgId(roleName, withinRoleGuids, orgId, orgRecursive, resultMode));
    }

    /**
     * Returns the realms of a user, defaulting to the logged-in user when no userGuid is sent.
     */
    @ApiOperation(value = "获取：当前用户所属域", notes = "getUserRealms", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "/user/realm", method = RequestMethod.GET)
    public String getUserRealms(HttpServletRequest request,
                                @RequestParam(value = "userGuid", required = false) String userGuid) {
        // When StringUtil.isEmpty reports no guid, the session user's guid replaces the parameter,
        // so a bare request returns the caller's own realms.
        if (StringUtil.isEmpty(userGuid)) {
            UserDTO user = getUser(request);
            userGuid = user.getGuid();
        }
        // Any exception from the adapter lookup is caught below and replaced by a default realm
        // instead of an error response.
        try {
            //获取域失败时，拦截异常，给一个默认域
            return success(orupAdapter.getRealmsOfUserByGuid(userGuid));
        } catch (Exception e) {
            // The fallback is a single realm with id 1 and a fixed guid and name, built fresh on
            // each failure.
            RealmDTO realmDTO = new RealmDTO();
            realmDTO.setGuid("f1fba19e23974750b93f9255caf1dd61");
            realmDTO.setId(1);
            realmDTO.setName("测试");
            // The default realm is wrapped in a one-element list, so clients get the same shape as
            // a normal lookup.
            List<RealmDTO> list = new ArrayList<>();
            list.add(realmDTO);
            return success(list);
        }
    }

    /**
     * Returns all privileges the adapter knows, not only those of the caller.
     */
    @ApiOperation(value = "获取：权限", notes = "getPrivileges", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "/privilege", method = RequestMethod.GET)
    public String getPrivileges(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // No argument is passed, unlike getUserPrivileges below, which passes the session user.
        List<BasePrivilege> result = orupAdapter.getPrivileges();
        return success(result);
    }

    /**
     * Removes one privilege from one role; both guids are required request parameters.
     */
    @ApiOperation(value = "删除：角色权限", notes = "deleteRolePrivilege", httpMethod = "POST")
    @ResponseBody
    @RequestMapping(value = "/role/privilege/delete", method = RequestMethod.POST)
    public String deleteRolePrivilege(HttpServletRequest request, HttpServletResponse response,
                                      @RequestParam(value = "roleGuid", required = true) String roleGuid,
                                      @RequestParam(value = "privilegeGuid", required = true) String privilegeGuid
    ) throws IOException {
        // The adapter's Boolean outcome is returned as is, so false here reports a deletion the
        // adapter did not perform.
        Boolean result = orupAdapter.deleteRolePrivilege(roleGuid, privilegeGuid);
        return success(result);
    }

    /**
     * Adds several privileges to one role and reports whether every addition succeeded.
     */
    @ApiOperation(value = "添加：角色权限", notes = "deleteRolePrivilege", httpMethod = "POST")
    @ResponseBody
    @RequestMapping(value = "/role/privilege/save", method = RequestMethod.POST)
    public String addRolePrivilege(HttpServletRequest request, HttpServletResponse response,
                                   @RequestParam(value = "roleGuid", required = true) String roleGuid,
                                   @RequestParam(value = "privilegeGuids", required = true) String[] privilegeGuids
    ) throws IOException {

        // Starts at true, so an empty privilegeGuids array leaves the reply true without calling
        // the adapter.
        Boolean result = true;
        // Each guid is added in request order, one adapter call per guid.
        for (String privilegeGuid : privilegeGuids) {
            // The adapter call stands before && so it runs for every guid even after a failure;
            // with result first, Java would skip it once result turned false. Example: outcomes
            // true, false, true give result true, then false, then false, while all three
            // additions are still tried.
            result = orupAdapter.addRolePrivilege(roleGuid, privilegeGuid) && result;
        }

        return success(result);
    }

    /**
     * Returns the privileges attached to one role guid.
     */
    @ApiOperation(value = "获取：角色权限", notes = "getRolePrivileges", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "/role/privilege", method = RequestMethod.GET)
    public String getRolePrivileges(HttpServletRequest request, HttpServletResponse response,
                                    @RequestParam(value = "roleGuid", required = true) String roleGuid
    ) throws IOException {
        // The adapter's list for the role is returned unchanged.
        List<BasePrivilege> result = orupAdapter.getRolePrivileges(roleGuid);
        return success(result);
    }

    /**
     * Returns the privileges of the logged-in user and takes no client parameters.
     */
    @ApiOperation(value = "获取：用户权限", notes = "getUserPrivileges", httpMethod = "GET")
    @ResponseBody
    @RequestMapping(value = "/user/privilege", method = RequestMethod.GET)
    public String getUserPrivileges(HttpServletRequest request, HttpServletResponse response
    ) throws IOException {
        // The user comes from the session, so a caller can only ask for its own privileges here.
        UserDTO userDTO = getUser(request);
        // Passes the session user to the adapter's one-argument getPrivileges overload.
        List<BasePrivilege> result = orupAdapter.getPrivileges(userDTO);
        return success(result);
    }

    /**
     * Copies a role. memberSystem and memberStation bind to false when absent, as Spring does for
     * optional primitive booleans, while allowCrossRealm falls back to its declared default of
     * true.
     */
    @ApiOperation(value = "获取：复制角色", notes = "copyRole", httpMethod = "POST")
    @ResponseBody
    @RequestMapping(value = "/role/copy/save", method = RequestMethod.POST)
    public String copyRole(@ApiParam(value = "角色Guid", required = true) @RequestParam(value = "roleGuid", required = true) String roleGuid,
                           @ApiParam(value = "复制系统角色", required = false) @RequestParam(value = "memberSystem", required = false) boolean memberSystem,
                           @ApiParam(value = "复制业务角色", required = false) @RequestParam(value = "memberStation", required = false) boolean memberStation,
                           @ApiParam(value = "是否允许跨域", required = false) @RequestParam(value = "allowCrossRealm", defaultValue = "true", required = false) boolean allowCrossRealm,
                           @ApiParam(value = "新域id", required = false) @RequestParam(value = "newRealmGuid", required = false) String newRealmGuid,
                           HttpServletRequest request, HttpServletResponse response) throws IOException {

        getUser(request);
        // All options and the optional target realm guid go to the adapter, which builds and
        // returns the new role.
        RoleDTO result = orupAdapter.copyRole(roleGuid, memberSystem, memberStation, allowCrossRealm, newRealmGuid);
        return success(result);
    }

    /**
     * Takes no parameters, calls nothing and returns a fixed text through success, so a reply
     * shows that the controller is reachable.
     */
    @RequestMapping(value = "/connect", method = RequestMethod.GET)
    public String connect() {
        return success("connect successed");
    }
}
