/*
 * Empty defaults let each task's listener implement only the calls that task makes; logout calls
 * onSuccess with null.
 */
package com.myapp.sdkproxy;

import org.json.JSONObject;

/**
 * Account callbacks, on a worker thread. Each task calls only some of them.
 */
public interface OnLoginListener {
	default void onSuccess(JSONObject data) {}

	default void onFailure(String msg) {}

	default void onUserDataLoaded(JSONObject data) {}

	default void onUserDataUpdate(JSONObject data) {}
}
