/*
 * Copies guid, name and id from each FunctionDTO into a new PrivilegeDTO and returns them in input
 * order, in a list typed by the BasePrivilege supertype.
 */
package com.melnelor.dcc.orup.dto;

import com.melnelor.bdf.base.privilege.BasePrivilege;
import com.melnelor.dcc.security.api.authorization.FunctionDTO;

import java.util.ArrayList;
import java.util.List;

public class OrupDTOConverter {
	/**
	 * An empty input gives an empty list, and a null input throws NullPointerException when the
	 * loop starts.
	 */
	public static List<BasePrivilege> toPrivilegeDTO(List<FunctionDTO> functionDTOS) {
		List<BasePrivilege> result = new ArrayList<>();
		for (FunctionDTO functionDTO : functionDTOS){
			PrivilegeDTO dto = new PrivilegeDTO();
			dto.setGuid(functionDTO.getGuid());
			dto.setName(functionDTO.getName());
			dto.setId(functionDTO.getId());
			result.add(dto);
		}
		return result;
	}
}
