/*
 * Puts up a non-cancellable "checking" dialog on the calling thread and hands it to a
 * CheckSensitiveRequest on a new thread. That request dismisses the dialog and invokes the
 * OnCheckSensitiveListener from the worker thread, not the UI thread.
 */
package com.myapp.sdkproxy.account;

import android.app.Activity;

import com.myapp.sdkproxy.OnCheckSensitiveListener;
import com.myapp.sdkproxy.app.ProgressDialog;

import util.ResUtil;

class CheckSensitiveTask implements Runnable {
	final Activity activity;
	final String text;
	final OnCheckSensitiveListener listener;

	CheckSensitiveTask(Activity activity, String text, OnCheckSensitiveListener listener) {
		this.activity = activity;
		this.text = text;
		this.listener = listener;
	}

	@Override
	public void run() {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(activity.getString(ResUtil.getId("R.string.check_checking")));
		dialog.show();

		
		new Thread(new CheckSensitiveRequest(this, dialog)).start();
	}
}
