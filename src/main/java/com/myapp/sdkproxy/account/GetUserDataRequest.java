/*
 * Fetches the stored user data for the openid currently held in UserSession and reports every
 * outcome through the single onUserDataLoaded callback. Success passes the whole response object,
 * not just a "data" field. Failures are wrapped by buildErrorJson around a message, and the bare
 * reply "ok" passes null, so the listener must tell these apart by content.
 */
package com.myapp.sdkproxy.account;

import com.myapp.sdkproxy.app.ProgressDialog;

import java.util.HashMap;

import org.json.JSONObject;

import util.TextUtils2;
import util.ErrorLogger;
import util.ResUtil;

class GetUserDataRequest implements Runnable {
	final GetUserDataTask task;
	final ProgressDialog dialog;

	GetUserDataRequest(GetUserDataTask task, ProgressDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			TextUtils2 http = new TextUtils2(task.activity);
			String url = "https://api.gamesdk.example/user/getdata".replace("`", "");
			
			JSONObject postData = new JSONObject();
			// Relies on an earlier login, sign-up or bind having stored the openid; this request
			// sends whatever UserSession holds without checking it.
			postData.put("openid", UserSession.getOpenId());

			new HashMap<String, String>();
			byte[] r = http.post(postData.toString(), url);
			if(dialog.isShowing()) dialog.dismiss();
			String s = new String(r);
			if(s.startsWith("{")) {
				try {
					JSONObject json = new JSONObject(s);
					if(!json.isNull("code")) {
						String code = json.optString("code","");
						if(!code.equals("0")) {
							// A non-zero code puts the server's "message" into the error JSON, or
							// an empty string if the reply has none.
							task.listener.onUserDataLoaded(com.myapp.sdkproxy.account.TextUtils2.buildErrorJson(json.optString("message","")));
						}else{
							task.listener.onUserDataLoaded(json);
						}
					}else{
						// These fallbacks read their text from the core TextUtils2.activity, not
						// task.activity.
						task.listener.onUserDataLoaded(com.myapp.sdkproxy.account.TextUtils2.buildErrorJson(com.myapp.sdkproxy.account.TextUtils2.activity.getString(ResUtil.getId("R.string.login_service_error"))));
					}
				}catch (Exception e) {
					e.printStackTrace();
					task.listener.onUserDataLoaded(com.myapp.sdkproxy.account.TextUtils2.buildErrorJson(com.myapp.sdkproxy.account.TextUtils2.activity.getString(ResUtil.getId("R.string.login_service_error"))));
				}
			}else if(s.equalsIgnoreCase("ok")) {
				task.listener.onUserDataLoaded(null);
			}else {
				task.listener.onUserDataLoaded(com.myapp.sdkproxy.account.TextUtils2.buildErrorJson(s));
			}
		}catch (Exception e) {
			if(dialog.isShowing()) dialog.dismiss();
			ErrorLogger.log(e);
			e.printStackTrace();
			// Failures while building the body or posting report the network error text, wrapped
			// the same way as the other errors.
			task.listener.onUserDataLoaded(com.myapp.sdkproxy.account.TextUtils2.buildErrorJson(task.activity.getString(ResUtil.getId("R.string.login_network_error"))));
		}
	}
}
