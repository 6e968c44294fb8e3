// Stand-in for the maker's base framework (bdf), which can't be had: the answer every REST call wraps its data in.
package com.melnelor.bdf.base.result;

public class Result {

	private boolean success;

	private Object data;

	public Result(boolean success, Object data) {
		this.success = success;
		this.data = data;
	}

	public boolean isSuccess() {
		return success;
	}

	public Object getData() {
		return data;
	}
}
