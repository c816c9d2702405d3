/*
 * Shows a non-cancellable progress dialog on the calling thread, then starts a new thread running
 * BindAccountRequest. That request dismisses the dialog and calls the listener from the worker
 * thread.
 */
package com.myapp.sdkproxy.account;

import android.app.Activity;

import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.app.ProgressDialog;

import util.ResUtil;

class BindAccountTask implements Runnable {
	final Activity activity;
	final String uid;
	final OnLoginListener listener;

	BindAccountTask(Activity activity, String uid, OnLoginListener listener) {
		this.activity = activity;
		this.uid = uid;
		this.listener = listener;
	}

	@Override
	public void run() {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(activity.getString(ResUtil.getId("R.string.login_checking")));
		dialog.show();
		
		new Thread(new BindAccountRequest(this, dialog)).start();
	}
}
