// Stand-in for the maker's base framework (bdf), which can't be had: JSON text of an object, by Jackson.
package com.melnelor.bdf.util.format;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JSONUtil {

	private static final ObjectMapper mapper = new ObjectMapper();

	public static String serialize(Object object) {
		try {
			return mapper.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
