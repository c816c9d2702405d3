/*
 * Redeems an exchange code with a GET request whose query carries the app id, channel id, device
 * identifiers and the code, then maps the reply onto the OnExcodeListener. A JSON reply with code
 * "200" passes its "content" object to onSuccess, and any other code passes "msg". The bare text
 * "ok" gives onSuccess(null), and any other text is passed to onFailure as is.
 */
package com.myapp.sdkproxy.account;

import com.myapp.sdkproxy.app.ProgressDialog;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

import util.TextUtils2;
import util.ErrorLogger;
import util.ResUtil;

class ExcodeRequest implements Runnable {
	final ExcodeTask task;
	final ProgressDialog dialog;

	ExcodeRequest(ExcodeTask task, ProgressDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			TextUtils2 http = new TextUtils2(task.activity);
			// channels starting with "cy" use a separate endpoint
			String url = (com.myapp.sdkproxy.account.TextUtils2.getChannelId().startsWith("cy") ? "https://api-cy.gamesdk.example/api/i/excode.do" : "https://api.gamesdk.example/api/i/excode.do").replace("`", "") +
					"?v=2&appid="+com.myapp.sdkproxy.account.TextUtils2.getAppId() +
					"&chid="+com.myapp.sdkproxy.account.TextUtils2.getChannelId() +
					"&imsi="+com.myapp.sdkproxy.account.TextUtils2.getImsi() +
					"&imei="+com.myapp.sdkproxy.account.TextUtils2.getImei() +
					"&android_id="+com.myapp.sdkproxy.account.TextUtils2.getAndroidId() +
					"&excode="+URLEncoder.encode(String.valueOf(task.excode), "UTF-8");

			new HashMap<String, String>();
			// Only the excode is URL-encoded (UTF-8, so "A B" becomes "A+B"); the app, channel and
			// device values are appended as they are. A null excode is sent as the text "null"
			// through String.valueOf.
			byte[] r = http.get(url);
			if(dialog.isShowing()) dialog.dismiss();
			String s = new String(r);
			if(s.startsWith("{")) {
				try {
					JSONObject json = new JSONObject(s);
					if(!json.isNull("code")) {
						String code = json.optString("code","");
						// Success here is "200", not the "0" used by the account requests; a
						// numeric 200 also matches because optString returns its text.
						if(!code.equals("200")) {
							task.listener.onFailure(json.optString("msg",""));
						}else{
							task.listener.onSuccess(json.getJSONObject("content"));
						}
					}else{
						task.listener.onFailure(com.myapp.sdkproxy.account.TextUtils2.activity.getString(ResUtil.getId("R.string.excode_service_error")));
					}
				}catch (Exception e) {
					e.printStackTrace();
					task.listener.onFailure(com.myapp.sdkproxy.account.TextUtils2.activity.getString(ResUtil.getId("R.string.excode_service_error")));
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
			task.listener.onFailure(task.activity.getString(ResUtil.getId("R.string.excode_network_error")));
		}
	}
}
