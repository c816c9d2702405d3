/*
 * Runs on a worker thread to post a bind request carrying the app id, channel id and the task's
 * uid, then reports the result to the task's listener. The response body is read as text and
 * sorted into three cases: a JSON object with a "code", the literal "ok", or anything else.
 * Anything else is passed to onFailure unchanged.
 */
package com.myapp.sdkproxy.account;

import com.myapp.sdkproxy.app.ProgressDialog;

import java.util.HashMap;

import org.json.JSONObject;

import util.TextUtils2;
import util.ErrorLogger;
import util.ResUtil;

class BindAccountRequest implements Runnable {
	final BindAccountTask task;
	final ProgressDialog dialog;

	BindAccountRequest(BindAccountTask task, ProgressDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			TextUtils2 http = new TextUtils2(task.activity);
			String url = "https://api.gamesdk.example/user/bind".replace("`", "");
			
			JSONObject postData = new JSONObject();
			postData.put("appid", com.myapp.sdkproxy.account.TextUtils2.getAppId());
			postData.put("channel", com.myapp.sdkproxy.account.TextUtils2.getChannelId());
			postData.put("uid", task.uid);

			new HashMap<String, String>();
			byte[] r = http.post(postData.toString(), url);
			// The dialog is dismissed as soon as a body arrives, before parsing. The outer catch
			// dismisses it only if post threw first.
			if(dialog.isShowing()) dialog.dismiss();
			String s = new String(r);
			if(s.startsWith("{")) {
				try {
					JSONObject json = new JSONObject(s);
					if(!json.isNull("code")) {
						String code = json.optString("code","");
						// optString turns a numeric code into text, so {"code":0} and {"code":"0"}
						// both count as success.
						if(!code.equals("0")) {
							task.listener.onFailure(json.optString("message",task.activity.getString(ResUtil.getId("R.string.login_failed"))));
						}else{
							// A success reply without a "data" object throws here and lands in the
							// catch below as a service error.
							JSONObject dataObj = json.getJSONObject("data");
							// uid and openid are stored in UserSession before onSuccess, so the
							// listener can already read them. Missing keys store empty strings.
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
			if(dialog.isShowing()) dialog.dismiss();
			ErrorLogger.log(e);
			e.printStackTrace();
			task.listener.onFailure(task.activity.getString(ResUtil.getId("R.string.login_network_error")));
		}
	}
}
