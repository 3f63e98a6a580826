// Stand-in for Samsung in-app purchase's error result: the store can't be reached from here. 0 means no error.
package com.sec.android.iap.lib.vo;

public class ErrorVo {

	private final int errorCode;

	public ErrorVo(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
