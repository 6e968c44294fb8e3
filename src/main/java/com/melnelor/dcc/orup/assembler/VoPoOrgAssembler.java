/*
 * Copies an org DTO's id, guid, name, parentId and orgType one to one into an OrganizationVO. A
 * null DTO gives null. The list method turns a null list into an empty list and keeps null
 * elements as null entries.
 */
package com.melnelor.dcc.orup.assembler;

import com.melnelor.dcc.security.api.account.OrgDTO;
import com.melnelor.vo.orup.OrganizationVO;

import java.util.ArrayList;
import java.util.List;

public class VoPoOrgAssembler {

	public static OrganizationVO po2voAssembler(OrgDTO orgDTO) {
		if (orgDTO == null) {
			return null;
		}
		OrganizationVO vo = new OrganizationVO();
		vo.setId(orgDTO.getId());
		vo.setGuid(orgDTO.getGuid());
		vo.setName(orgDTO.getName());
		vo.setParentId(orgDTO.getParentId());
		vo.setOrgType(orgDTO.getOrgType());
		return vo;
	}

	public static List<OrganizationVO> po2voList(List<OrgDTO> orgDTOs) {
		List<OrganizationVO> result = new ArrayList<>();
		if (orgDTOs != null) {
			for (OrgDTO orgDTO : orgDTOs) {
				result.add(po2voAssembler(orgDTO));
			}
		}
		return result;
	}
}
