/*
 * Keeps the current account ids in volatile statics so that a write on one worker thread is seen
 * by the others; logout clears both.
 */
package com.myapp.sdkproxy.account;

/**
 * The signed-in account; written and read on different worker threads.
 */
class UserSession {
	private static volatile String uid;
	private static volatile String openId;

	static void setUid(String value) {
		uid = value;
	}

	static void setOpenId(String value) {
		openId = value;
	}

	static String getOpenId() {
		return openId;
	}
}
