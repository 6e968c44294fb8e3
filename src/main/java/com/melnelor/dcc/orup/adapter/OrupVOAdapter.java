/*
 * Turns a flat list of tree nodes into view objects. Each node is typed "org", "role" or "user"
 * and points at its parent through parentGuid. Each public method walks the whole list once and
 * finds parents with a linear scan, so the work grows with the square of the list size. The
 * role-based views share loadOrgRole to fill in organization and role fields. When a parent lookup
 * finds nothing, the affected fields stay null; the conversion does not fail.
 */
package com.melnelor.dcc.orup.adapter;

import com.melnelor.dcc.security.api.TreeNodeDTO;
import com.melnelor.vo.orup.BureauOrganizationRoleVO;
import com.melnelor.vo.orup.LazyTreeVO;
import com.melnelor.vo.orup.OrganizationRoleUserVO;
import com.melnelor.vo.orup.OrganizationRoleVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 将安全中心返回的扁平树节点(org/role/user)转换为VO
 */
public class OrupVOAdapter {

	public static List<LazyTreeVO> toLazyTreeVO(List<TreeNodeDTO> nodes) {
		List<LazyTreeVO> result = new ArrayList<>();
		for (TreeNodeDTO node : nodes) {
			LazyTreeVO vo = new LazyTreeVO();
			vo.setId(node.getId());
			vo.setGuid(node.getGuid());
			vo.setName(node.getName());
			vo.setParentId(node.getParentId());
			vo.setTreeNodeType(node.getTreeNodeType());
			// Only "org" nodes are flagged as parents, so a lazy tree offers expansion on
			// organizations and shows roles and users as leaves.
			vo.setIsParent("org".equals(node.getTreeNodeType()));
			result.add(vo);
		}
		return result;
	}

	public static List<OrganizationRoleVO> toOrgRoleVOs(List<TreeNodeDTO> nodes) {
		List<OrganizationRoleVO> result = new ArrayList<>();
		for (TreeNodeDTO node : nodes) {
			if ("role".equals(node.getTreeNodeType())) {
				OrganizationRoleVO vo = new OrganizationRoleVO();
				loadOrgRole(vo, node, nodes);
				result.add(vo);
			}
		}
		return result;
	}

	public static List<OrganizationRoleUserVO> toOrgRoleUserVOs(List<TreeNodeDTO> nodes) {
		List<OrganizationRoleUserVO> result = new ArrayList<>();
		for (TreeNodeDTO node : nodes) {
			// The role lookup runs for every node, before the type is checked. A user whose parent
			// guid matches no "role" node in the list is left out of the result.
			TreeNodeDTO role = find(nodes, "role", node.getParentGuid());
			if ("user".equals(node.getTreeNodeType()) && role != null) {
				OrganizationRoleUserVO vo = new OrganizationRoleUserVO();
				loadOrgRole(vo, role, nodes);
				vo.setUserId(node.getId());
				// The login name comes from the node's extStr field, not from its name.
				vo.setUserLoginName(node.getExtStr());
				vo.setUserName(node.getName());
				result.add(vo);
			}
		}
		return result;
	}

	public static List<BureauOrganizationRoleVO> toBureauOrgRoleVOs(List<TreeNodeDTO> nodes) {
		List<BureauOrganizationRoleVO> result = new ArrayList<>();
		for (TreeNodeDTO node : nodes) {
			if ("role".equals(node.getTreeNodeType())) {
				BureauOrganizationRoleVO vo = new BureauOrganizationRoleVO();
				loadOrgRole(vo, node, nodes);
				TreeNodeDTO bureau = find(nodes, "org", node.getParentGuid());
				// Climbs the chain of parent orgs until it finds one whose objectType is 1. For
				// example, with role R under org D and D under org B (objectType 1), the check
				// fails at D and then matches at B, so B supplies the bureau. If the chain ends
				// before a match, the bureau fields stay null.
				while (bureau != null && !Integer.valueOf(1).equals(bureau.getObjectType())) {
					bureau = find(nodes, "org", bureau.getParentGuid());
				}
				if (bureau != null) {
					vo.setBureauId(bureau.getId());
					vo.setBureauName(bureau.getName());
				}
				result.add(vo);
			}
		}
		return result;
	}

	private static void loadOrgRole(OrganizationRoleVO vo, TreeNodeDTO role, List<TreeNodeDTO> nodes) {
		TreeNodeDTO org = find(nodes, "org", role.getParentGuid());
		if (org != null) {
			vo.setOrganizationId(org.getId());
			vo.setOrganizationName(org.getName());
		}
		// The role id is set from the role node's guid, not from its numeric id.
		vo.setRoleId(role.getGuid());
		vo.setRoleName(role.getName());
	}

	/**
	 * Returns the first node with both the given type and the given guid, or null. A null guid
	 * never matches, because equals(null) is false.
	 */
	private static TreeNodeDTO find(List<TreeNodeDTO> nodes, String treeNodeType, String guid) {
		for (TreeNodeDTO node : nodes) {
			if (treeNodeType.equals(node.getTreeNodeType()) && node.getGuid().equals(guid)) {
				return node;
			}
		}
		return null;
	}
}
