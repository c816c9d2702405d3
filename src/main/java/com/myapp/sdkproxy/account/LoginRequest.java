/*
 * Posts the app id, channel id, username and password as a JSON body from a worker thread and
 * turns the reply into onSuccess or onFailure on the task's listener. On code "0" it stores the
 * returned uid and openid in UserSession before calling onSuccess with the "data" object. Later
 * requests that read UserSession therefore see the new session.
 */
package com.myapp.sdkproxy.account;

import com.myapp.sdkproxy.app.ProgressDialog;

import java.util.HashMap;

import org.json.JSONObject;

import util.TextUtils2;
import util.ErrorLogger;
import util.ResUtil;

class LoginRequest implements Runnable {
	final LoginTask task;
	final ProgressDialog dialog;

	LoginRequest(LoginTask task, ProgressDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			TextUtils2 http = new TextUtils2(task.activity);
			String url = "https://api.gamesdk.example/user/login".replace("`", "");
			
			JSONObject postData = new JSONObject();
			postData.put("appid", com.myapp.sdkproxy.account.TextUtils2.getAppId());
			postData.put("channel", com.myapp.sdkproxy.account.TextUtils2.getChannelId());
			postData.put("username", task.username);
			postData.put("password", task.password);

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
							// The server's "message" is preferred; only when it is absent does the
							// localized login_failed text apply.
							task.listener.onFailure(json.optString("message",task.activity.getString(ResUtil.getId("R.string.login_failed"))));
						}else{
							// getJSONObject throws if "data" is missing or not an object, and the
							// inner catch reports that as a service error.
							JSONObject dataObj = json.getJSONObject("data");
							UserSession.setUid(dataObj.optString("uid",""));
							UserSession.setOpenId(dataObj.optString("openid",""));
							task.listener.onSuccess(dataObj);
						}
					}else{
						task.listener.onFailure(task.activity.getString(ResUtil.getId("R.string.login_service_error")));
					}
				}catch (Exception e) {
					e.printStackTrace();
					task.listener.onFailure(task.activity.getString(ResUtil.getId("R.string.login_service_error")));
				}
			}else if(s.equalsIgnoreCase("ok")) {
				task.listener.onSuccess(null);
			}else {
				// Any body that is neither JSON nor "ok" is handed to the listener verbatim as the
				// failure message.
				task.listener.onFailure(s);
			}
		}catch (Exception e) {
			if(dialog.isShowing()) dialog.dismiss();
			ErrorLogger.log(e);
			e.printStackTrace();
			task.listener.onFailure(task.activity.getString(ResUtil.getId("R.string.login_network_error")));
		}
	}
}
