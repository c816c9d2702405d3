/*
 * Each callback has an empty default, so implementers override only what they need;
 * NativeInterstitialActivity calls onAdOpened, onAdOpening and onAdFailed.
 */
package com.myapp.sdkproxy;

/**
 * Ad callbacks, on the UI thread. onAdOpening is called on a click.
 */
public interface OnAdListener {
	default void onAdLoaded() {}

	default void onAdFailed(String msg) {}

	default void onAdOpened() {}

	default void onAdOpening() {}

	default void onAdClosed() {}

	default void onAdCompleted() {}

	default void onAdRewarded(String name, float amount) {}
}
