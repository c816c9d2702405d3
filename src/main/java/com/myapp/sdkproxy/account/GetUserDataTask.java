/*
 * Shows a non-cancellable "checking" dialog on the calling thread and starts GetUserDataRequest on
 * a new thread. That request dismisses the dialog and delivers onUserDataLoaded from the worker
 * thread.
 */
package com.myapp.sdkproxy.account;

import android.app.Activity;

import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.app.ProgressDialog;

import util.ResUtil;

class GetUserDataTask implements Runnable {
	final Activity activity;
	final OnLoginListener listener;

	GetUserDataTask(Activity activity, OnLoginListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void run() {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(activity.getString(ResUtil.getId("R.string.login_checking")));
		dialog.show();
		
		new Thread(new GetUserDataRequest(this, dialog)).start();
	}
}
