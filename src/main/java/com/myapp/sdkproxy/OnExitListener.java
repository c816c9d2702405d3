/*
 * Receives the choice made with the OK or cancel button of the exit dialog.
 */
package com.myapp.sdkproxy;

public interface OnExitListener {
	void onExitConfirm();

	void onExitCancel();
}
