/*
 * Shows a non-cancellable progress dialog on the calling thread and starts ExcodeRequest on a new
 * thread with it. The request dismisses the dialog and calls the listener from that worker thread.
 */
package com.myapp.sdkproxy.account;

import android.app.Activity;

import com.myapp.sdkproxy.OnExcodeListener;
import com.myapp.sdkproxy.app.ProgressDialog;

import util.ResUtil;

class ExcodeTask implements Runnable {
	final Activity activity;
	final String excode;
	final OnExcodeListener listener;

	ExcodeTask(Activity activity, String excode, OnExcodeListener listener) {
		this.activity = activity;
		this.excode = excode;
		this.listener = listener;
	}

	@Override
	public void run() {
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(activity.getString(ResUtil.getId("R.string.excode_checking")));
		dialog.show();
		
		new Thread(new ExcodeRequest(this, dialog)).start();
	}
}
