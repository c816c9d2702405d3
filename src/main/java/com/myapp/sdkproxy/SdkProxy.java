/*
 * A static entry point that games call, usually with the current Activity. Each method hands its
 * arguments, in the same order, to a static TextUtils2 method and returns that method's result
 * unchanged, and no state is kept in this class. The exceptions are update and fetchParams, which
 * have empty bodies, and the init overloads and setFloatAdPosition, which first pass through other
 * SdkProxy methods. ISdkClient's default login, pay, subscribe and onExit come back here through
 * autologin, showDemoPay and showDefaultExit. Because the target names often differ, the comments
 * below record which TextUtils2 method each overload reaches.
 */
package com.myapp.sdkproxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.myapp.sdkproxy.account.TextUtils2;

import java.util.Map;

/**
 * Static facade in which every method forwards to TextUtils2, sometimes under a different name.
 */
public class SdkProxy {

	public static PayPoint getPayPoint(String payCode) {
		return TextUtils2.getPayPoint(payCode);
	}

	/**
	 * The array comes from TextUtils2.getLocalizedPayPoints, while the single lookup above uses
	 * TextUtils2.getPayPoint.
	 */
	public static PayPoint[] getPayPoints() {
		return TextUtils2.getLocalizedPayPoints();
	}

	public static void showToast(final Activity activity, String msg, int duration) {
		TextUtils2.showToast(activity, msg, duration);
	}

	public static void showToast(String msg) {
		TextUtils2.showToast(msg);
	}

	public static void showProgressDialog(final Activity activity, String msg) {
		TextUtils2.showProgress(activity, msg);
	}

	public static void dismissProgressDialog() {
		TextUtils2.dismissProgress();
	}


	/**
	 * The message and cause go to TextUtils2.showDebugToast, and setLogger below passes its flag
	 * to TextUtils2.setDebug.
	 */
	public static void debug(String msg, String cause) {
		TextUtils2.showDebugToast(msg, cause);
	}

	public static void setLogger(boolean isDebug) {
		TextUtils2.setDebug(isDebug);
	}

	/**
	 * setAppInfo writes through TextUtils2.putConfigValue, and getAppInfo reads through
	 * TextUtils2.getConfig, which receives the default value.
	 */
	public static void setAppInfo(String name, String val) {
		TextUtils2.putConfigValue(name, val);
	}

	public static String getAppInfo(String key, String def) {
		return TextUtils2.getConfig(key, def);
	}

	/**
	 * The body is empty, so this returns at once without calling TextUtils2.
	 */
	public static void update(Activity activity) {

	}

	public static String getMonetizationType() {
		return TextUtils2.getMtzType();
	}

	/**
	 * An AdPoint is obtained through TextUtils2.getPayRecord, using the code passed as payCode.
	 */
	public static AdPoint getAdPoint(String payCode) {
		return TextUtils2.getPayRecord(payCode);
	}

	public static String getPid() {
		return TextUtils2.getPid();
	}

	public static String getAppid() {
		return TextUtils2.getAppId();
	}

	public static void setAppid(String appId) {
		TextUtils2.setAppId(appId);
	}

	public static String getChannel() {
		return TextUtils2.getChannelId();
	}

	public static void setChannel(String channel) {
		TextUtils2.setChannelId(channel);
	}

	/**
	 * Only TextUtils2.setActivity receives the activity; this method makes no other call.
	 */
	public static void checkUpdate(Activity activity) {
		TextUtils2.setActivity(activity);
	}

	public static String getConfig() {
		return TextUtils2.getSafeConfigJson();
	}

	public static int getAppIcon() {
		return TextUtils2.getAppIcon();
	}

	public static String getAppVersionName() {
		return TextUtils2.getVersionName();
	}

	public static String getAppVersionCode() {
		return TextUtils2.getVersionCode();
	}

	public static String getAndroidId() {
		return TextUtils2.getAndroidId();
	}

	public static boolean isDemo() {
		return TextUtils2.isDemoMode();
	}

	public static String getImei() {
		return TextUtils2.getImei();
	}

	public static String getImsi() {
		return TextUtils2.getImsi();
	}

	public static String getPackageName() {
		return TextUtils2.getPackageName();
	}

	/**
	 * Overload choice follows the static type of the second argument: random(1, 5) reaches
	 * TextUtils2.randomInt, and random(1, 5f) reaches TextUtils2.randomFloat.
	 */
	public static float random(int a, float b) {
		return TextUtils2.randomFloat(a, b);
	}

	public static int random(int a, int b) {
		return TextUtils2.randomInt(a, b);
	}

	/**
	 * This reports the result of TextUtils2.isKpayProgram.
	 */
	public static boolean isDefPid() {
		return TextUtils2.isKpayProgram();
	}

	public static String getPayProvider(Activity activity) {
		return TextUtils2.getProvider(activity);
	}
	
	public static void updateUserData(Activity context, String uid, final OnLoginListener listener) {
		TextUtils2.refreshUserData(context, uid, listener);
	}

	public static void loadUserData(Activity context, final OnLoginListener listener) {
		TextUtils2.loadUserData(context, listener);
	}
	
	/**
	 * This returns TextUtils2.getEmpty's result, whereas obtainMm1Channel below returns
	 * TextUtils2.readChannelFromXml's result.
	 */
	public static String obtainWoChannel() {
		return TextUtils2.getEmpty();
	}

	public static String obtainMm1Channel() {
		return TextUtils2.readChannelFromXml();
	}

	public static void updateSystemUI(Activity activity) {
		TextUtils2.hideSystemUi(activity);
	}

	public static void onLogin(Activity activity, String token) {
		TextUtils2.onLogin(activity, token);
	}
	
	public static void checkSensitive(final Activity context, final String name, final OnCheckSensitiveListener handler) {
		TextUtils2.checkSensitive(context, name, handler);
	}

	public static String getAppName() {
		return TextUtils2.getAppName();
	}

	public static void showAbout(Activity activity) {
		TextUtils2.showAbout(activity);
	}

	/**
	 * The argument count picks the target: three arguments reach TextUtils2.checkPay, four reach
	 * checkPayOrder, and check_subscribe reaches checkSubscribe.
	 */
	public static void check_pay(Activity activity, String token, final OnPayListener handler) {
		TextUtils2.checkPay(activity, token, handler);
	}
	
	public static void check_pay(Activity activity, String uidToken, String orderId, final OnPayListener handler) {
		TextUtils2.checkPayOrder(activity, uidToken, orderId, handler);
	}
	
	public static void check_subscribe(Activity activity, String uidToken, String oderId, final OnPayListener handler) {
		TextUtils2.checkSubscribe(activity, uidToken, oderId, handler);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		TextUtils2.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	/**
	 * The return type is void, so the input is delivered only through the handler passed to
	 * TextUtils2.showInput.
	 */
	public static void getInputString(Activity activity, String hint, final OnInputListener handler) {
		TextUtils2.showInput(activity, hint, handler);
	}

	public static String getLauncher(Context context) {
		return TextUtils2.getAppClassName(context);
	}

	/**
	 * The two report overloads differ by the String token: without it the call reaches
	 * TextUtils2.reportPaySuccess, and with it the call reaches reportPayResult.
	 */
	public static void report(Context context, final String payCode, final PayOrder order, int cpTransType,
			String transId) {
		TextUtils2.reportPaySuccess(context, payCode, order, cpTransType, transId);
	}

	public static boolean isBannerAd() {
		return TextUtils2.isBannerEnabled();
	}

	public static boolean isSplashAd() {
		return TextUtils2.isSplashEnabled();
	}

	public static boolean isInterstitialAd() {
		return TextUtils2.isInterstitialEnabled();
	}

	public static boolean isRewardVideoAd() {
		return TextUtils2.isRewardVideoEnabled();
	}

	/**
	 * There are three pay overloads: (activity, code, handler) reaches TextUtils2.payByCode, the
	 * five-argument form reaches payWithAmount, and the six-argument form reaches TextUtils2.pay.
	 */
	public static void pay(final Activity activity, String pointCode, OnPayListener handler) {
		TextUtils2.payByCode(activity, pointCode, handler);
	}
	public static void hideFloatAd(Activity activity) {
		TextUtils2.hideFloatAd(activity);
	}

	public static void openHelp(Activity activity) {
		TextUtils2.showHelp(activity);
	}

	public static void loadBannerAd(Activity activity, final AdPosition position, final OnAdListener listener) {
		TextUtils2.loadBannerAd(activity, position, listener);
	}

	public static void loadFullScreenAd(Activity activity, final OnAdListener listener) {
		TextUtils2.loadFullScreenAd(activity, listener);
	}

	public static void loadInterstitialAd(Activity activity, final OnAdListener listener) {
		TextUtils2.loadInterstitialAd(activity, listener);
	}

	public static void loadRewardVideoAd(Activity activity, final OnAdListener listener) {
		TextUtils2.loadRewardVideoAd(activity, listener);
	}

	public static void addBannerAdListener(Activity activity, OnAdListener listener) {
		TextUtils2.addBannerAdListener(activity, listener);
	}

	public static void addInterstitialAdListener(Activity activity, OnAdListener listener) {
		TextUtils2.addInterstitialAdListener(activity, listener);
	}

	public static void addRewardVideoAdListener(Activity activity, OnAdListener listener) {
		TextUtils2.addRewardVideoAdListener(activity, listener);
	}

	public static boolean isBannerAdLoaded(Activity activity) {
		return TextUtils2.isBannerAdReady(activity);
	}

	public static boolean isFullScreenAdLoaded(Activity activity) {
		return TextUtils2.isFullScreenAdReady(activity);
	}

	public static boolean isInterstitialAdLoaded(Activity activity) {
		return TextUtils2.isInterstitialAdReady(activity);
	}

	public static boolean isRewardVideoAdLoaded(Activity activity) {
		return TextUtils2.isRewardVideoAdReady(activity);
	}

	public static void destroyBannerAd(Activity activity) {
		TextUtils2.destroyBannerAd(activity);
	}

	public static void destroyFullScreenAd(Activity activity) {
		TextUtils2.destroyFullScreenAd(activity);
	}

	public static void destroyInterstitialAd(Activity activity) {
		TextUtils2.destroyInterstitialAd(activity);
	}

	public static void destroyRewardVideoAd(Activity activity) {
		TextUtils2.destroyRewardVideoAd(activity);
	}

	/**
	 * The two-argument login reaches TextUtils2.login; signup and the longer login overloads below
	 * go to different TextUtils2 methods.
	 */
	public static void login(Activity activity, OnLoginListener listener) {
		TextUtils2.login(activity, listener);
	}

	/**
	 * init(Activity) calls init(activity, null), which resolves to this overload because it is the
	 * only two-argument form taking an Activity; the call then ends in TextUtils2.init(activity,
	 * null, null, null).
	 */
	public static void init(Activity activity, OnInitListener listener) {
		init(activity, null, null, listener);
	}

	public static void init(Activity activity, String name, String ch) {
		init(activity, name, ch, null);
	}

	public static void init(Activity activity, String name, String ch, OnInitListener listener) {
		TextUtils2.init(activity, name, ch, listener);
	}
	
	/**
	 * A Context-typed argument selects this overload and the separate one-argument
	 * TextUtils2.init; an Activity-typed argument selects the more specific init(Activity).
	 */
	public static void init(Context context) {
		TextUtils2.init(context);
	}

	public static void init(Activity activity) {
		init(activity, null);
	}

	/**
	 * signup passes name and bizId to TextUtils2.loginWithToken, the four-argument login sends the
	 * same values to loginWithAccount, and the three-argument login sends uid to loginWithUid.
	 */
	public static void signup(Activity a, String name, String bizId, OnLoginListener listener) {
		TextUtils2.loginWithToken(a, name, bizId, listener);
	}

	public static void login(Activity a, String name, String bizId, OnLoginListener listener) {
		TextUtils2.loginWithAccount(a, name, bizId, listener);
	}

	public static void login(Activity a, String uid, OnLoginListener listener) {
		TextUtils2.loginWithUid(a, uid, listener);
	}

	public static void logout(Activity context, OnLoginListener listener) {
		TextUtils2.logout(context, listener);
	}
	
	public static void pay(Activity activity, String pointCode, String callback, int cost, OnPayListener listener){
		TextUtils2.payWithAmount(activity, pointCode, callback, cost, listener);
	}

	public static void pay(Activity a, String pid, String name, String bizId, int price, OnPayListener listener) {
		TextUtils2.pay(a, pid, name, bizId, price, listener);
	}

	/**
	 * If a code is given, the call reaches TextUtils2.checkExcode; without a code, it reaches
	 * redeemCode.
	 */
	public static void excode(Activity a, String code, OnExcodeListener listener) {
		TextUtils2.checkExcode(a, code, listener);
	}

	public static void excode(Activity activity, OnExcodeListener listener) {
		TextUtils2.redeemCode(activity, listener);
	}

	public static void report(Context context, String payCode, PayOrder order, String token, int cpTransType,
			String transId) {
		TextUtils2.reportPayResult(context, payCode, order, token, cpTransType, transId);
	}

	public static void showBannerAd(Activity activity) {
		TextUtils2.showBannerAd(activity);
	}

	/**
	 * The positioned form reaches TextUtils2.showBannerAdAt, while the one-argument form reaches
	 * showBannerAd.
	 */
	public static void showBannerAd(Activity activity, AdPosition position) {
		TextUtils2.showBannerAdAt(activity, position);
	}

	public static void hideBannerAd(Activity activity) {
		TextUtils2.hideBannerAd(activity);
	}

	public static void showFullScreenAd(Activity activity) {
		TextUtils2.showFullScreenAd(activity);
	}

	public static void showInterstitialAd(Activity activity) {
		TextUtils2.showInterstitialAd(activity);
	}

	public static void showRewardVideoAd(Activity activity) {
		TextUtils2.showRewardVideoAd(activity);
	}
	
	/**
	 * The body is empty, so this call has no effect.
	 */
	public static void fetchParams(Activity activity) {
	}

	/**
	 * The int type selects TextUtils2.startProtocol; without it, the call reaches
	 * TextUtils2.openProtocol.
	 */
	public static void openProtocol(Activity activity, int type) {
		TextUtils2.startProtocol(activity, type);
	}

	public static String getOperatorName() {
		return TextUtils2.getOperatorName();
	}

	public static void openProtocol(Activity context) {
		TextUtils2.openProtocol(context);
	}

	public static void openPrivacy(Activity context) {
		TextUtils2.openPrivacy(context);
	}
	
	public static boolean isLandscape(Context context) {
		return TextUtils2.isLandscape(context);
	}
	/**
	 * The reads go through TextUtils2.hasAgreedProtocol and the writes through setPrivacyAccepted,
	 * both given the same Context.
	 */
	public static boolean isPrivacyAgreed(Context context) {
		return TextUtils2.hasAgreedProtocol(context);
	}

	public static boolean hasNotchInScreen(Activity activity) {
		return TextUtils2.hasNotch(activity);
	}
	
	public static void setPrivacyAgreed(Context context, boolean agreed) {
		TextUtils2.setPrivacyAccepted(context, agreed);
	}
	
	 public static void unsubscribe(Activity activity, String orderId, String token, final OnPayListener listener) {
		 TextUtils2.unsubscribe(activity, orderId, token, listener);
	 }
	
	 /**
	  * Unlike the pay overloads, price is a String here and payCode an int, and both are passed on
	  * in that order.
	  */
	 public static void subscribe(Activity activity, String orderId, String data, String price, int payCode, final OnPayListener listener) {
		 TextUtils2.subscribe(activity, orderId, data, price, payCode, listener);
	 }

	 public static void onNewIntent(Intent intent) {
		 TextUtils2.onNewIntent(intent);
	 }

	 public static void startFromGameCenter(Activity context) {
		 TextUtils2.startFromGameCenter(context);
	 }

	 public static boolean isStartFromGameCenter() {
		 return TextUtils2.isStartFromGameCenter();
	 }

	 public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		 TextUtils2.onActivityResult(requestCode, resultCode, data);
	 }
	 
	 /**
	  * onExit reaches TextUtils2.exit, while showDefaultExit below reaches showExitDialog;
	  * ISdkClient's default onExit uses the latter.
	  */
	 public static void onExit(Activity context, OnExitListener listener) {
		 TextUtils2.exit(context, listener);
	 }
		 
	 public static void showDefaultExit(Activity activity, OnExitListener listener) {
		 TextUtils2.showExitDialog(activity, listener);
	 }

	 public static void onActive(Activity activity) {
		 TextUtils2.onActive(activity);
	 }

	 public static void logEvent(String code, String name) {
		 TextUtils2.logEvent(code, name);
	 }
	
	 /**
	  * This is the default target of both ISdkClient.pay and ISdkClient.subscribe, and it reaches
	  * TextUtils2.showTestPayDialog.
	  */
	 public static void showDemoPay(Activity activity, String orderId, PayOrder order, OnPayListener listener) {
		 TextUtils2.showTestPayDialog(activity, orderId, order, listener);
	 }

	 /**
	  * The activity is handed to TextUtils2.onActivityAttached.
	  */
	 public static void onAgreePrivacy(Activity activity) {
		 TextUtils2.onActivityAttached(activity);
	 }

	 public static void onMoreGame(Activity activity) {
		 TextUtils2.showMoreGame(activity);
	 }
	 
	 public static void onEvent(String event, Map<String, String> params) {
		 TextUtils2.trackEvent(event, params);
	 }
	
	 /**
	  * The lifecycle forwards onStart, onStop, onDestroy and onRestart take no activity, while
	  * onResume, onPause and onCreate pass one on.
	  */
	 public static void onStart() {
		 TextUtils2.onStart();
	 }
	 
	 public static boolean isMusicEnable(Activity activity) {
		 return TextUtils2.isMusicEnabled(activity);
	 }

	 /**
	  * This is ISdkClient's default login path, and it reaches TextUtils2.startLogin.
	  */
	 public static void autologin(Activity context, OnLoginListener listener) {
		TextUtils2.startLogin(context, listener);
	}

	 public static void onResume(Activity activity) {
		 TextUtils2.onResume(activity);
	 }

	
	 public static boolean hasIAA() {
		 return TextUtils2.isIaaChannel();
	 }

	 public static boolean hasIAP() {
		 return TextUtils2.isIapChannel();
	}

	public static void onStop() {
		TextUtils2.onStop();
	}

	public static void onDestroy() {
		 TextUtils2.onDestroy();
	 }

	 /**
	  * Each call hands the listener to TextUtils2.addInitListener.
	  */
	 public static void setOnInitListener(OnInitListener listener) {
		 TextUtils2.addInitListener(listener);
	 }

	 public static void onPause(Activity activity) {
		 TextUtils2.onPause(activity);
	 }

	 public static void showFloatAd(Activity activity, int gravity) {
		 TextUtils2.showFloatAd(activity, gravity);
	 }

	 public static void onRestart() {
		 TextUtils2.onRestart();
	 }

	 /**
	  * This is the same as calling showFloatAd, so the gravity reaches TextUtils2.showFloatAd
	  * unchanged.
	  */
	 public static void setFloatAdPosition(Activity activity, int gravity){
		 showFloatAd(activity, gravity);
	 }

	 public static void onCreate(Activity activity) {
		 TextUtils2.onCreate(activity);
	 }

	/**
	 * All eight arguments go to TextUtils2.reportPayOutcome in the order received.
	 */
	public static void onPayResult(Activity activity, String data, String num, int code, String special, String price, boolean param1, String param2) {
		 TextUtils2.reportPayOutcome(activity, data, num, code, special, price, param1, param2);
	 }
}
