/*
 * Collects the activity, credentials and listener. On run it shows a non-cancellable progress
 * dialog on the calling thread and starts LoginRequest on a new thread. The request reads these
 * final fields, dismisses the dialog and calls the listener from that worker thread.
 */
package com.myapp.sdkproxy.account;

import android.app.Activity;

import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.app.ProgressDialog;

import util.ResUtil;

class LoginTask implements Runnable {
	final Activity activity;
	final String username;
	final String password;
	final OnLoginListener listener;

	LoginTask(Activity activity, String username, String password, OnLoginListener listener) {
		this.activity = activity;
		this.username = username;
		this.password = password;
		this.listener = listener;
	}

	@Override
	public void run() {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(activity.getString(ResUtil.getId("R.string.login_checking")));
		dialog.show();

		
		new Thread(new LoginRequest(this, dialog)).start();
	}
}
