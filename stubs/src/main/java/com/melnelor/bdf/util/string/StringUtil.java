// Stand-in for the maker's base framework (bdf), which can't be had: tests of empty texts.
package com.melnelor.bdf.util.string;

public class StringUtil {

	public static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	public static boolean isNotEmpty(String text) {
		return !isEmpty(text);
	}
}
