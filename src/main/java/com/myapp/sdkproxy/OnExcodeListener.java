/*
 * Result of an exchange code check: JSON content on success, or a message.
 */
package com.myapp.sdkproxy;

import org.json.JSONObject;

public interface OnExcodeListener {
	void onSuccess(JSONObject content);

	void onFailure(String msg);
}
