/*
 * Holds the sign-up inputs and listener. On run it shows a non-cancellable progress dialog on the
 * calling thread, reusing the login "checking" text, and starts SignUpRequest on a new thread.
 * That request dismisses the dialog and calls the listener from that thread.
 */
package com.myapp.sdkproxy.account;

import android.app.Activity;

import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.app.ProgressDialog;

import util.ResUtil;

class SignUpTask implements Runnable {
	final Activity activity;
	final String username;
	final String password;
	final OnLoginListener listener;

	SignUpTask(Activity activity, String username, String password, OnLoginListener listener) {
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
		
		new Thread(new SignUpRequest(this, dialog)).start();
	}
}
