/*
 * Depends on account.TextUtils2.activity being set, since the lookup uses that activity's
 * resources and package name.
 */
package util;

import android.app.Activity;

/**
 * Resolves "R.type.name" to a resource id of the app's package (0 when unknown).
 */
public class ResUtil {
	public static int getId(String name) {
		// For "R.string.exit_confirm" the parts are R, string and exit_confirm, giving type string
		// and name exit_confirm; fewer than three parts throws.
		String[] parts = name.split("\\.");
		Activity a = com.myapp.sdkproxy.account.TextUtils2.activity;
		return a.getResources().getIdentifier(parts[2], parts[1], a.getPackageName());
	}
}
