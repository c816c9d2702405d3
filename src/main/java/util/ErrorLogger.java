/*
 * Logs any exception under one tag with a fixed network-failure message.
 */
package util;

import android.util.Log;

public class ErrorLogger {
	public static void log(Exception e) {
		Log.e("ErrorLogger", "network failure", e);
	}
}
