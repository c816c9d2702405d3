/*
 * Result of checkSensitive in account.TextUtils2: either success or a failure with a code and
 * message.
 */
package com.myapp.sdkproxy;

public interface OnCheckSensitiveListener {
	void onSuccess();

	void onFailure(int code, String msg);
}
