// Stand-in for the security centre, which can't be had: its data, read once from security-center.json and kept in
// memory (passwords AES-256 encrypted with aes256.key), with the walks over orgs, roles and realms that its two
// services share. Every answer is handed out as fresh DTO copies.
package com.melnelor.dcc.security.center;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.dcc.security.api.authorization.FunctionDTO;
import com.melnelor.dcc.security.api.authorization.RealmDTO;
import com.melnelor.dcc.security.api.authorization.RoleDTO;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.io.ClassPathResource;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;

@Component
public class CenterData {

	public static class Item {
		public Integer id;
		public String guid;
		public String name;
	}

	public static class Org extends Item {
		public Integer parentId;
		public Integer orgType;
	}

	public static class User extends Item {
		public String loginName;
		public String loginPwd;
		public String signPwd;
		public Integer state;
		public List<Integer> orgIds = new ArrayList<>();
	}

	public static class Role extends Item {
		public Integer roleType;
		public String realmGuid;
		public Integer mutexType;
		public Integer orgId;
		public List<String> userGuids = new ArrayList<>();
		public List<String> roleGuids = new ArrayList<>();
		public List<String> functionGuids = new ArrayList<>();
	}

	public static class Realm extends Item {
		public List<Integer> orgIds = new ArrayList<>();
	}

	public static class AppFunction extends Item {
		public String appGuid;
	}

	public static class Data {
		public List<Org> orgs;
		public List<User> users;
		public List<Role> roles;
		public List<Realm> realms;
		public List<AppFunction> functions;
	}

	final List<Org> orgs;

	final List<User> users;

	final List<Role> roles;

	final List<Realm> realms;

	final List<AppFunction> functions;

	private final SecretKeySpec key;

	public CenterData(@Value("${aes256.key}") String aes256Key) throws IOException {
		key = new SecretKeySpec(aes256Key.getBytes(StandardCharsets.UTF_8), "AES");
		try (InputStream in = new ClassPathResource("security-center.json").getInputStream()) {
			Data data = new ObjectMapper().readValue(in, Data.class);
			orgs = data.orgs;
			users = data.users;
			roles = data.roles;
			realms = data.realms;
			functions = data.functions;
		}
		for (User user : users) {
			user.loginPwd = encrypt(user.loginPwd);
			user.signPwd = encrypt(user.signPwd);
		}
	}

	String encrypt(String text) {
		if (text == null) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	/** distinct and ordered by id */
	static <T extends Item> List<T> sorted(Stream<T> items) {
		return items.filter(Objects::nonNull).distinct().sorted(Comparator.comparing(item -> item.id)).collect(Collectors.toList());
	}

	static <T, D> List<D> toList(Collection<T> items, Function<T, D> mapper) {
		return items.stream().map(mapper).collect(Collectors.toList());
	}

	static <T> Page<T> page(List<T> list, int pageIndex, int pageSize) {
		int from = Math.min(pageIndex * pageSize, list.size());
		List<T> content = new ArrayList<>(list.subList(from, Math.min(from + pageSize, list.size())));
		return new PageImpl<>(content, PageRequest.of(pageIndex, pageSize), list.size());
	}

	private static <T extends Item> T find(List<T> items, Object value, Function<T, Object> property) {
		return value == null ? null : items.stream().filter(item -> value.equals(property.apply(item))).findFirst().orElse(null);
	}

	Org org(Integer id) {
		return find(orgs, id, org -> org.id);
	}

	User user(Integer id) {
		return find(users, id, user -> user.id);
	}

	User userByGuid(String guid) {
		return find(users, guid, user -> user.guid);
	}

	User userByLoginName(String loginName) {
		return find(users, loginName, user -> user.loginName);
	}

	Role role(String guid) {
		return find(roles, guid, role -> role.guid);
	}

	Role roleById(Integer id) {
		return find(roles, id, role -> role.id);
	}

	Realm realm(String guid) {
		return find(realms, guid, realm -> realm.guid);
	}

	AppFunction function(String guid) {
		return find(functions, guid, function -> function.guid);
	}

	List<Role> roles(Collection<String> guids) {
		return sorted(roles.stream().filter(role -> guids != null && guids.contains(role.guid)));
	}

	List<Role> rolesByName(String name, Collection<String> withinRoleGuids) {
		return filter(roles.stream().filter(role -> role.name.equals(name)).collect(Collectors.toList()), withinRoleGuids, null, null);
	}

	/** the org itself and every org above it, nearest first */
	List<Org> upward(Org org) {
		List<Org> result = new ArrayList<>();
		for (Org current = org; current != null; current = org(current.parentId)) {
			result.add(current);
		}
		return result;
	}

	/** how many levels the org lies under the org ancestorId; 0 when it is not under it */
	int depthUnder(Org org, Integer ancestorId) {
		List<Org> upward = upward(org);
		for (int i = 1; i < upward.size(); i++) {
			if (upward.get(i).id.equals(ancestorId)) {
				return i;
			}
		}
		return 0;
	}

	boolean atOrUnder(Org org, Integer orgId) {
		return org.id.equals(orgId) || depthUnder(org, orgId) > 0;
	}

	/** the nearest org at or above the org whose orgType is one of orgTypes */
	Org nearest(Org org, Collection<Integer> orgTypes) {
		return upward(org).stream().filter(current -> orgTypes.contains(current.orgType)).findFirst().orElse(null);
	}

	Org unitOf(Org org) {
		return nearest(org, List.of(1));
	}

	List<Org> orgsOf(User user) {
		return user == null ? new ArrayList<>() : sorted(user.orgIds.stream().map(this::org));
	}

	List<Org> unitsOf(User user) {
		return sorted(orgsOf(user).stream().map(this::unitOf));
	}

	List<User> usersIn(Collection<Integer> orgIds) {
		return sorted(users.stream().filter(user -> user.orgIds.stream().anyMatch(orgIds::contains)));
	}

	/** the roles reached from the given ones by step, at every depth; never loops on a cycle */
	Set<Role> walk(Collection<Role> start, Function<Role, List<Role>> step) {
		Set<Role> seen = new LinkedHashSet<>();
		Deque<Role> todo = new ArrayDeque<>(start);
		while (!todo.isEmpty()) {
			for (Role next : step.apply(todo.pop())) {
				if (seen.add(next)) {
					todo.push(next);
				}
			}
		}
		return seen;
	}

	List<Role> memberRoles(Role role) {
		return roles(role.roleGuids);
	}

	List<Role> holders(Role role) {
		return sorted(roles.stream().filter(holder -> holder.roleGuids.contains(role.guid)));
	}

	/** the roles and their member roles at every depth */
	Set<Role> withMembers(Collection<Role> start) {
		Set<Role> result = new LinkedHashSet<>(start);
		result.addAll(walk(start, this::memberRoles));
		return result;
	}

	/** the roles that list the user directly; recursive: also every role that holds one of those, at every depth */
	Set<Role> rolesOf(User user, boolean recursive) {
		Set<Role> result = new LinkedHashSet<>();
		if (user != null) {
			result.addAll(sorted(roles.stream().filter(role -> role.userGuids.contains(user.guid))));
		}
		if (recursive) {
			result.addAll(walk(result, this::holders));
		}
		return result;
	}

	/** the direct users of the roles; recursive: also the users of their member roles, at every depth */
	List<User> usersOf(Collection<Role> start, boolean recursive) {
		Collection<Role> all = recursive ? withMembers(start) : start;
		return sorted(users.stream().filter(user -> all.stream().anyMatch(role -> role.userGuids.contains(user.guid))));
	}

	List<Role> filter(Collection<Role> start, Collection<String> withinRoleGuids, Collection<String> excludeRoleGuids, Collection<Integer> roleTypes) {
		return sorted(start.stream()
				.filter(role -> isEmpty(withinRoleGuids) || withinRoleGuids.contains(role.guid))
				.filter(role -> isEmpty(excludeRoleGuids) || !excludeRoleGuids.contains(role.guid))
				.filter(role -> isEmpty(roleTypes) || roleTypes.contains(role.roleType)));
	}

	/** the orgs of the roles; up: each replaced by its nearest org of orgTypes, else those not of orgTypes dropped */
	List<Org> orgsOfRoles(Collection<Role> start, boolean up, Collection<Integer> orgTypes) {
		return sorted(start.stream().map(role -> org(role.orgId)).filter(Objects::nonNull)
				.map(org -> isEmpty(orgTypes) ? org : up ? nearest(org, orgTypes) : orgTypes.contains(org.orgType) ? org : null));
	}

	/** a realm covers its orgs and every org beneath them */
	boolean covers(Realm realm, Org org) {
		return realm.orgIds.stream().anyMatch(orgId -> atOrUnder(org, orgId));
	}

	boolean inRealm(User user, Realm realm) {
		return realm != null && orgsOf(user).stream().anyMatch(org -> covers(realm, org));
	}

	List<Realm> realmsOf(User user) {
		return sorted(realms.stream().filter(realm -> inRealm(user, realm)));
	}

	OrgDTO toDTO(Org org) {
		if (org == null) {
			return null;
		}
		OrgDTO dto = new OrgDTO();
		dto.setId(org.id);
		dto.setGuid(org.guid);
		dto.setName(org.name);
		dto.setParentId(org.parentId);
		Org parent = org(org.parentId);
		dto.setParentGuid(parent == null ? null : parent.guid);
		dto.setOrgType(org.orgType);
		return dto;
	}

	UserDTO toDTO(User user) {
		if (user == null) {
			return null;
		}
		UserDTO dto = new UserDTO();
		dto.setId(user.id);
		dto.setGuid(user.guid);
		dto.setLoginName(user.loginName);
		dto.setName(user.name);
		dto.setLoginPwd(user.loginPwd);
		dto.setSignPwd(user.signPwd);
		dto.setState(user.state);
		return dto;
	}

	RoleDTO toDTO(Role role) {
		if (role == null) {
			return null;
		}
		RoleDTO dto = new RoleDTO();
		dto.setId(role.id);
		dto.setGuid(role.guid);
		dto.setName(role.name);
		dto.setRoleType(role.roleType);
		dto.setRealmGuid(role.realmGuid);
		dto.setMutexType(role.mutexType);
		dto.setOrgId(role.orgId);
		return dto;
	}

	RealmDTO toDTO(Realm realm) {
		RealmDTO dto = new RealmDTO();
		dto.setId(realm.id);
		dto.setGuid(realm.guid);
		dto.setName(realm.name);
		return dto;
	}

	FunctionDTO toDTO(AppFunction function) {
		FunctionDTO dto = new FunctionDTO();
		dto.setId(function.id);
		dto.setGuid(function.guid);
		dto.setName(function.name);
		dto.setAppGuid(function.appGuid);
		return dto;
	}

	List<OrgDTO> orgDTOs(Collection<Org> items) {
		return toList(items, this::toDTO);
	}

	List<UserDTO> userDTOs(Collection<User> items) {
		return toList(items, this::toDTO);
	}

	List<RoleDTO> roleDTOs(Collection<Role> items) {
		return toList(items, this::toDTO);
	}

	/** a tree node; its parent is left out when it is not given */
	TreeNodeDTO node(Item item, String treeNodeType, Integer objectType, Item parent) {
		TreeNodeDTO node = new TreeNodeDTO();
		node.setId(item.id);
		node.setGuid(item.guid);
		node.setName(item.name);
		node.setTreeNodeType(treeNodeType);
		node.setObjectType(objectType);
		if (parent != null) {
			node.setParentId(parent.id);
			node.setParentGuid(parent.guid);
		}
		if (item instanceof User) {
			node.setExtStr(((User) item).loginName);
		}
		return node;
	}

	/** org nodes of the orgs, each under its parent when that is among them */
	List<TreeNodeDTO> orgNodes(List<Org> items) {
		return toList(items, org -> node(org, "org", org.orgType, items.contains(org(org.parentId)) ? org(org.parentId) : null));
	}

	TreeNodeDTO roleNode(Role role, Item parent) {
		return node(role, "role", role.roleType, parent);
	}

	TreeNodeDTO userNode(User user, Item parent) {
		return node(user, "user", null, parent);
	}
}
