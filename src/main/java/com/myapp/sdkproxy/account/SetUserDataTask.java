/*
 * Starts SetUserDataRequest on a new thread without any dialog, so run returns at once and the
 * listener is called later from that thread.
 */
package com.myapp.sdkproxy.account;

import android.app.Activity;

import com.myapp.sdkproxy.OnLoginListener;

class SetUserDataTask implements Runnable {
	final Activity activity;
	final String userData;
	final OnLoginListener listener;

	SetUserDataTask(Activity activity, String userData, OnLoginListener listener) {
		this.activity = activity;
		this.userData = userData;
		this.listener = listener;
	}

	@Override
	public void run() {
		new Thread(new SetUserDataRequest(this)).start();
	}
}
