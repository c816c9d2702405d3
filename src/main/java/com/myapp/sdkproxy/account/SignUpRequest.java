/*
 * Registers a new account by posting the app id, channel id, username and password, and handles
 * the reply like a login. Code "0" stores the returned uid and openid in UserSession and passes
 * the "data" object to onSuccess. Other JSON codes give the server's "message" or login_failed, a
 * bare "ok" gives onSuccess(null), and any other text is passed to onFailure unchanged.
 */
package com.myapp.sdkproxy.account;

import com.myapp.sdkproxy.app.ProgressDialog;

import java.util.HashMap;

import org.json.JSONObject;

import util.TextUtils2;
import util.ErrorLogger;
import util.ResUtil;

class SignUpRequest implements Runnable {
	final SignUpTask task;
	final ProgressDialog dialog;

	SignUpRequest(SignUpTask task, ProgressDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			TextUtils2 http = new TextUtils2(task.activity);
			String url = "https://api.gamesdk.example/user/signup".replace("`", "");
			
			JSONObject postData = new JSONObject();
			postData.put("appid", com.myapp.sdkproxy.account.TextUtils2.getAppId());
			postData.put("channel", com.myapp.sdkproxy.account.TextUtils2.getChannelId());
			postData.put("username", task.username);
			postData.put("password", task.password);

			new HashMap<String, String>();
			byte[] r = http.post(postData.toString(), url);
			// The dialog is dismissed before the reply is parsed; the outer catch dismisses it
			// only if post failed first.
			if(dialog.isShowing()) dialog.dismiss();
			String s = new String(r);
			if(s.startsWith("{")) {
				try {
					JSONObject json = new JSONObject(s);
					if(!json.isNull("code")) {
						String code = json.optString("code","");
						if(!code.equals("0")) {
							task.listener.onFailure(json.optString("message",task.activity.getString(ResUtil.getId("R.string.login_failed"))));
						}else{
							JSONObject dataObj = json.getJSONObject("data");
							// Missing "uid" or "openid" keys store empty strings rather than
							// failing.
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
				task.listener.onFailure(s);
			}
		}catch (Exception e) {
			// Exceptions from building the body or posting report login_network_error.
			if(dialog.isShowing()) dialog.dismiss();
			ErrorLogger.log(e);
			e.printStackTrace();
			task.listener.onFailure(task.activity.getString(ResUtil.getId("R.string.login_network_error")));
		}
	}
}
