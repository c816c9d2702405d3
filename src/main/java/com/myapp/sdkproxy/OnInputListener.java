/*
 * Receives the text typed into the showInput dialog once OK is pressed.
 */
package com.myapp.sdkproxy;

public interface OnInputListener {
	void onInput(String text);
}
