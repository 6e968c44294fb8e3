// Stand-in for the maker's base framework (bdf), which can't be had: the values of one property of each bean of a list.
package com.melnelor.bdf.util.format;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanWrapperImpl;

public class Parse {

	public static <T> List<T> convertToIntegerList(List<?> list) {
		return convertToIntegerList(list, "id");
	}

	@SuppressWarnings("unchecked")
	public static <T> List<T> convertToIntegerList(List<?> list, String property) {
		List<T> result = new ArrayList<>();
		for (Object bean : list) {
			result.add((T) new BeanWrapperImpl(bean).getPropertyValue(property));
		}
		return result;
	}
}
