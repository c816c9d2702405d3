/*
 * Platform ProgressDialog whose constructor accepts only an Activity as context.
 */
package com.myapp.sdkproxy.app;

import android.app.Activity;

public class ProgressDialog extends android.app.ProgressDialog {
	public ProgressDialog(Activity activity) {
		super(activity);
	}
}
