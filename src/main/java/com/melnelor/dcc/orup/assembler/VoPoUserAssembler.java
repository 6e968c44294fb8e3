/*
 * Copies a user DTO's id, guid, login name and name into a UserVO, returning null for a null DTO.
 * A null list becomes an empty list, and null elements become null entries.
 */
package com.melnelor.dcc.orup.assembler;

import com.melnelor.dcc.security.api.account.UserDTO;
import com.melnelor.vo.orup.UserVO;

import java.util.ArrayList;
import java.util.List;

public class VoPoUserAssembler {

	public static UserVO po2voAssembler(UserDTO userDTO) {
		if (userDTO == null) {
			return null;
		}
		UserVO vo = new UserVO();
		vo.setId(userDTO.getId());
		vo.setGuid(userDTO.getGuid());
		vo.setLoginName(userDTO.getLoginName());
		vo.setName(userDTO.getName());
		return vo;
	}

	public static List<UserVO> po2voList(List<UserDTO> userDTOs) {
		List<UserVO> result = new ArrayList<>();
		if (userDTOs != null) {
			for (UserDTO userDTO : userDTOs) {
				result.add(po2voAssembler(userDTO));
			}
		}
		return result;
	}
}
