/*
 * An abstract base for a platform client: nearly every hook is empty or returns false, so a
 * subclass overrides only what it supports. Login, pay, subscribe and exit fall back to the static
 * demo flows in SdkProxy. onCreate(Activity) stores the activity and builds a Handler on that
 * activity's main looper, so getActivity and getHandler return null until it has run.
 * onCreate(Application) fills only the application field, which is independent of the other two.
 * getLocalizedPayPoint turns a price held in hundredths into display fields.
 */
package com.myapp.sdkproxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.text.DecimalFormat;

public abstract class ISdkClient {
	/**
	 * Written only by the onCreate overloads; nothing here clears these fields, so they keep the
	 * last objects passed in.
	 */
	private Activity activity;
	private Application application;
	private Handler handler;

	public void showFloatAd(Activity activity, int gravity) {
	}

	public void hideFloatAd(Activity activity) {
	}

	public void onCreate(Activity activity) {
		this.activity = activity;
		// A Handler on the main looper runs posted work on the UI thread, whatever thread later
		// posts to it.
		handler = new Handler(activity.getMainLooper());
	}

	public void onCreate(Application application) {
		this.application = application;
	}

	public Activity getActivity() {
		return activity;
	}

	public Application getApplication() {
		return application;
	}

	public Handler getHandler() {
		return handler;
	}

	public void attachBaseContext(Application application, Context base) {
	}

	public void onStart() {

	}

	public void onResume(Activity activity) {

	}

	public void onPause(Activity activity) {

	}

	public void onStop() {

	}

	public void onDestroy() {

	}

	public void onRestart() {

	}

	public void onNewIntent(Intent intent) {

	}

	/**
	 * The default goes to SdkProxy.autologin, which forwards to TextUtils2.startLogin.
	 */
	public void login(Activity context, final OnLoginListener listener) {
		SdkProxy.autologin(context, listener);
	}

	/**
	 * pay and subscribe share the same default, SdkProxy.showDemoPay, so a subclass that overrides
	 * only pay still routes subscriptions to the test dialog.
	 */
	public void pay(Activity context, String orderId, final PayOrder order, final OnPayListener listener) {
		SdkProxy.showDemoPay(context, orderId, order, listener);
	}

	public void subscribe(Activity context, String orderId, final PayOrder order, final OnPayListener listener) {
		SdkProxy.showDemoPay(context, orderId, order, listener);
	}

	public void unsubscribe(Activity context, String orderId, final String token, final OnPayListener listener) {

	}

	public void check_pay(Activity context, String token, final PayOrder order, final OnPayListener handler) {

	}

	public void check_subscribe(Activity context, String productId, String token, final OnPayListener listener) {

	}

	public void onExit(Activity context, final OnExitListener listener) {
		SdkProxy.showDefaultExit(context, listener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * These listener hooks are static, so a subclass can hide them but not override them; a call
	 * written as ISdkClient.addRewardVideoAdListener always reaches this empty body.
	 */
	public static void addRewardVideoAdListener(Activity activity, OnAdListener listener) {

	}

	public static void addBannerAdListener(Activity activity, OnAdListener listener) {
	}

	public static void addInterstitialAdListener(Activity activity, OnAdListener listener) {
	}

	public void loadRewardVideoAd(Activity activity, final OnAdListener listener) {
	}

	public void showRewardVideoAd(Activity activity) {
	}

	public void destroyRewardVideoAd(Activity activity) {
	}

	/**
	 * Returning false by default reports every ad type as not loaded unless a subclass overrides
	 * the check.
	 */
	public boolean isRewardVideoAdLoaded(Activity activity) {
		return false;
	}

	public void loadBannerAd(Activity activity, final AdPosition position, OnAdListener listener) {
	}

	/**
	 * The position is dropped here, so a subclass that overrides only the one-argument
	 * showBannerAd also handles positioned calls.
	 */
	public void showBannerAd(Activity activity, AdPosition position) {
		showBannerAd(activity);
	}

	public void showBannerAd(Activity activity) {
	}

	public void hideBannerAd(Activity activity) {
	}

	public void destroyBannerAd(Activity activity) {
	}

	public boolean isBannerAdLoaded(Activity activity) {
		return false;
	}

	public void loadFullScreenAd(Activity activity, OnAdListener listener) {
	}

	public void showFullScreenAd(Activity activity) {
	}

	public void destroyFullScreenAd(Activity activity) {
	}

	public boolean isFullScreenAdLoaded(Activity activity) {
		return false;
	}

	public void loadInterstitialAd(Activity activity, OnAdListener listener) {
	}

	public void showInterstitialAd(Activity activity) {
	}

	public void destroyInterstitialAd(Activity activity) {
	}

	public boolean isInterstitialAdLoaded(Activity activity) {
		return false;
	}

	public void init(Activity activity) {

	}

	public boolean isStartFromGameCenter() {
		return false;
	}

	public void startFromGameCenter(Activity context) {

	}

	public void onActive(Activity context) {

	}

	public void logEvent(String name, String params) {

	}

	public void onMoreGame(Activity context) {

	}

	public boolean isMusicEnable(Activity context) {
		return false;
	}

	/**
	 * This mutates the given PayPoint and returns that same object, with the currency fixed to
	 * CNY; for example, a price of 1999 gives a localized price of 19.99F and the string "19.99元".
	 */
	public PayPoint getLocalizedPayPoint(PayPoint point) {
		point.setLocalizedName(point.getName());
		point.setLocalizedDesc(point.getDesc());
		point.setIsoCurrencyCode("CNY");
		point.setLocalizedPrice(point.getPrice() / 100F);
		DecimalFormat f = new DecimalFormat("#0.00");
		// Whole amounts use integer division to avoid a trailing ".00", so 600 becomes "6"; other
		// amounts go through "#0.00", so 5 becomes "0.05".
		String price = point.getPrice() % 100 == 0 ? String.valueOf(point.getPrice() / 100)
				: f.format(point.getLocalizedPrice());
		point.setLocalizedPriceString(price + "元");
		return point;
	}

}
