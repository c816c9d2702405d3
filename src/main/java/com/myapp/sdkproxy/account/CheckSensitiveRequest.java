/*
 * Posts the task's text as {"text": ...} from a worker thread and maps the reply to the listener:
 * code 0 calls onSuccess, and any other code is passed on with the "msg" field. Unlike the sibling
 * requests, the body is parsed as JSON with no "{" or "ok" check, so any non-JSON reply falls into
 * the inner catch.
 */
package com.myapp.sdkproxy.account;

import com.myapp.sdkproxy.app.ProgressDialog;

import org.json.JSONObject;

import util.TextUtils2;
import util.ResUtil;

class CheckSensitiveRequest implements Runnable {
	final CheckSensitiveTask task;
	final ProgressDialog dialog;

	CheckSensitiveRequest(CheckSensitiveTask task, ProgressDialog dialog) {
		this.task = task;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		try {
			TextUtils2 http = new TextUtils2(task.activity);
			String url = "https://api.gamesdk.example/api2/msg_sec_check".replace("`", "");
			
			JSONObject postData = new JSONObject();
			postData.put("text", task.text);

			byte[] r = http.post(postData.toString(), url);
			if(dialog.isShowing()) dialog.dismiss();
			String s = new String(r);
			try {
				JSONObject json = new JSONObject(s);
				if(!json.isNull("code")) {
					// A code that is not an integer, such as "abc", throws NumberFormatException
					// and is reported as -1 with the service error text.
					int code = Integer.parseInt(json.optString("code","-1"));
					if(code==0) {
						task.listener.onSuccess();
					}else{
						task.listener.onFailure(code,json.optString("msg",""));
					}
				}else{
					task.listener.onFailure(-1, com.myapp.sdkproxy.account.TextUtils2.activity.getString(ResUtil.getId("R.string.check_service_error")));
				}
			}catch (Exception e) {
				task.listener.onFailure(-1, com.myapp.sdkproxy.account.TextUtils2.activity.getString(ResUtil.getId("R.string.check_service_error")));
			}
		}catch (Exception e) {
			if(dialog.isShowing()) dialog.dismiss();
			task.listener.onFailure(-1, task.activity.getString(ResUtil.getId("R.string.check_network_error")));
		}
	}
}
