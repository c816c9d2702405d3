/*
 * Outcome of a payment or order query: success, a failure with a code, or a cancel.
 */
package com.myapp.sdkproxy;

public interface OnPayListener {
	void onPaySuccess();

	void onPayFailure(int code, String msg);

	void onPayCanceled();
}
