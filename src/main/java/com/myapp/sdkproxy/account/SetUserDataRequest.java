/*
 * Saves user data for the openid in UserSession and reports only through onUserDataUpdate: success
 * passes the whole response, errors go through buildErrorJson, and a bare "ok" passes null. It
 * shows no progress dialog, so nothing blocks the UI while it runs.
 */
package com.myapp.sdkproxy.account;

import java.util.HashMap;

import org.json.JSONObject;

import util.TextUtils2;
import util.ErrorLogger;
import util.ResUtil;

class SetUserDataRequest implements Runnable {
	final SetUserDataTask task;

	SetUserDataRequest(SetUserDataTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			TextUtils2 http = new TextUtils2(task.activity);
			String url = "https://api.gamesdk.example/user/setdata".replace("`", "");
			
			JSONObject postData = new JSONObject();
			postData.put("openid", UserSession.getOpenId());
			// userData is put as a JSON string, so a text like {"lv":3} is sent escaped inside
			// quotes rather than as a nested object.
			postData.put("userdata", task.userData);

			new HashMap<String, String>();
			byte[] r = http.post(postData.toString(), url);
			String s = new String(r);
			if(s.startsWith("{")) {
				try {
					JSONObject json = new JSONObject(s);
					if(!json.isNull("code")) {
						String code = json.optString("code","");
						if(!code.equals("0")) {
							// A non-zero code with no "message" yields an error JSON built from an
							// empty string.
							task.listener.onUserDataUpdate(com.myapp.sdkproxy.account.TextUtils2.buildErrorJson(json.optString("message","")));
						}else{
							task.listener.onUserDataUpdate(json);
						}
					}else{
						task.listener.onUserDataUpdate(com.myapp.sdkproxy.account.TextUtils2.buildErrorJson(com.myapp.sdkproxy.account.TextUtils2.activity.getString(ResUtil.getId("R.string.login_service_error"))));
					}
				}catch (Exception e) {
					e.printStackTrace();
					task.listener.onUserDataUpdate(com.myapp.sdkproxy.account.TextUtils2.buildErrorJson(com.myapp.sdkproxy.account.TextUtils2.activity.getString(ResUtil.getId("R.string.login_service_error"))));
				}
			}else if(s.equalsIgnoreCase("ok")) {
				task.listener.onUserDataUpdate(null);
			}else {
				task.listener.onUserDataUpdate(com.myapp.sdkproxy.account.TextUtils2.buildErrorJson(s));
			}
		}catch (Exception e) {
			// There is no dialog to dismiss here, unlike the other requests, so failures only log
			// and call back.
			ErrorLogger.log(e);
			e.printStackTrace();
			task.listener.onUserDataUpdate(com.myapp.sdkproxy.account.TextUtils2.buildErrorJson(task.activity.getString(ResUtil.getId("R.string.login_network_error"))));
		}
	}
}
