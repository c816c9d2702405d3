/*
 * Static facade combining three things: a JSON config merged from the raw resource sdk_config with
 * values set at run time, the current activity, and thin forwards to account tasks, MiAdManager
 * and XiaomiSdkManager. The host must call init first; it stores the activity, merges the config,
 * then starts the sign-in manager and the ad manager. The ad on/off switches are derived from the
 * fee block of that config. Many helpers use the static activity, so those that do not catch
 * exceptions throw if they run before init or setActivity. UI work is posted with runOnUiThread.
 */
package com.myapp.sdkproxy.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.widget.EditText;
import android.widget.Toast;

import app.ads.MiAdManager;
import app.ads.XiaomiSdkManager;

import com.myapp.sdkproxy.AdPoint;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.ISdkClient;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.OnCheckSensitiveListener;
import com.myapp.sdkproxy.OnExcodeListener;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnInitListener;
import com.myapp.sdkproxy.OnInputListener;
import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.PayPoint;
import com.myapp.sdkproxy.app.ProgressDialog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK core behind SdkProxy: app config (res/raw/sdk_config.json), device queries, dialogs,
 * and routing to the account tasks, MiAdManager and XiaomiSdkManager. All static.
 */
public class TextUtils2 {
	private static final String TAG = "SdkCore";
	/**
	 * One shared generator for randomFloat and randomInt, which unlike most members need no init.
	 */
	private static final Random random = new Random();

	/**
	 * Set by init, onCreate and setActivity, or by start when still null. It is volatile so worker
	 * threads see the newest value. getAppIcon, getAppName, getPackageName and ResUtil throw while
	 * it is null; the lookups that catch exceptions return "" instead.
	 */
	public static volatile Activity activity;
	private static String appId = "";
	private static String channelId = "";
	/**
	 * Merged into and never replaced, so values from putConfigValue survive loadConfig unless the
	 * file holds the same top-level key.
	 */
	private static JSONObject config = new JSONObject();
	private static boolean debug;
	/**
	 * Holds the token given to onLogin; logout resets it to "".
	 */
	private static String userInfo = "";
	private static ProgressDialog progress;
	/**
	 * Set to true only by startFromGameCenter and never reset.
	 */
	private static boolean fromGameCenter;

	// ---- config and app info ----

	private static void loadConfig(Context context) {
		// getIdentifier returns 0 when the app has no raw sdk_config, and the config then keeps
		// only values set at run time.
		int id = context.getResources().getIdentifier("sdk_config", "raw", context.getPackageName());
		if (id == 0) {
			return;
		}
		try (InputStream in = context.getResources().openRawResource(id)) {
			// With the \A delimiter (start of input), next() returns the whole stream as one
			// token; an empty file throws NoSuchElementException, which is caught below.
			JSONObject loaded = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			for (Iterator<String> it = loaded.keys(); it.hasNext();) {
				String key = it.next();
				// Top-level keys overwrite existing ones of the same name; nested objects are
				// replaced whole, not merged.
				config.put(key, loaded.get(key));
			}
		} catch (Exception e) {
			// A read or parse error is only logged, and keys merged before the failure remain.
			Log.e(TAG, "config not loaded", e);
		}
	}

	public static void putConfigValue(String name, String val) {
		try {
			// Values stored here are strings, so getConfig returns them as bare text and a stored
			// JSON string is parsed only when the path goes deeper.
			config.put(name, val);
		} catch (JSONException e) {
			Log.e(TAG, "bad config key " + name, e);
		}
	}

	/**
	 * Walks the config along path split on separator; a string step holding JSON is parsed. Returns
	 * the node as text, "{}" when absent.
	 */
	public static String getConfig(String separator, String path) {
		// Trace for separator "." and path "config.ability.fee": start at config, take member
		// "config", parse it if it is a string, take "ability", then "fee".
		Object node = config;
		// Pattern.quote makes the separator literal, so "." splits on dots instead of acting as
		// the regex any-character.
		for (String key : path.split(Pattern.quote(separator))) {
			// A string is parsed only when another key follows it; a string reached by the last
			// key is returned unparsed, and a non-JSON string in mid-path yields "{}".
			if (node instanceof String) {
				try {
					node = new JSONObject((String) node);
				} catch (JSONException e) {
					return "{}";
				}
			}
			// A number, array or missing key in mid-path ends the walk with "{}".
			node = node instanceof JSONObject ? ((JSONObject) node).opt(key) : null;
			if (node == null) {
				return "{}";
			}
		}
		// Objects come back as JSON text and strings come back bare; a present but empty object
		// also reads as "{}".
		return node.toString();
	}

	/**
	 * Returns config.ability.fee.mi, or an empty object when fee is missing or is not an object,
	 * or when it holds no mi object.
	 */
	private static JSONObject miFee() {
		try {
			JSONObject mi = new JSONObject(getConfig(".", "config.ability.fee")).optJSONObject("mi");
			return mi != null ? mi : new JSONObject();
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	public static String getSafeConfigJson() {
		return config.toString();
	}

	public static String getMtzType() {
		return config.optString("mtz_type", "");
	}

	public static String getPid() {
		return config.optString("pid", "");
	}

	public static String getAppId() {
		return appId;
	}

	public static void setAppId(String id) {
		// Null becomes "", so getAppId never returns null; setChannelId below does the same.
		appId = id != null ? id : "";
	}

	public static String getChannelId() {
		return channelId;
	}

	public static void setChannelId(String id) {
		channelId = id != null ? id : "";
	}

	public static boolean isKpayProgram() {
		return false;
	}

	public static String getProvider(Activity a) {
		return config.optString("provider", "");
	}

	public static String getVersionName() {
		PackageInfo info = packageInfo();
		return info != null ? info.versionName : "";
	}

	@SuppressWarnings("deprecation")
	public static String getVersionCode() {
		PackageInfo info = packageInfo();
		return info != null ? String.valueOf(info.versionCode) : "";
	}

	private static PackageInfo packageInfo() {
		try {
			// Any exception, including a null activity, yields null, which both callers turn into
			// "".
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		} catch (Exception e) {
			return null;
		}
	}

	public static int getAppIcon() {
		return activity.getApplicationInfo().icon;
	}

	public static String getAppName() {
		return activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
	}

	public static String getPackageName() {
		return activity.getPackageName();
	}

	public static String getAppClassName(Context context) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Gives the launcher activity's class name, or "" when the package has no launch intent or
		// that intent names no component.
		return launch != null && launch.getComponent() != null ? launch.getComponent().getClassName() : "";
	}

	public static String getEmpty() {
		return "";
	}

	/** No channel XML ships with the app. */
	public static String readChannelFromXml() {
		return "";
	}

	public static boolean isDemoMode() {
		return config.optBoolean("demo", false);
	}

	public static boolean isBannerEnabled() {
		// A slot counts as enabled when fee.mi holds a non-empty posid for it. For example, only
		// bannerad_posid set enables banners alone, and isIaaChannel is then true.
		return !miFee().optString("bannerad_posid", "").isEmpty();
	}

	public static boolean isSplashEnabled() {
		return false;
	}

	public static boolean isInterstitialEnabled() {
		return !miFee().optString("interstitialad_posid", "").isEmpty();
	}

	public static boolean isRewardVideoEnabled() {
		return !miFee().optString("rewardvideoad_posid", "").isEmpty();
	}

	public static boolean isIaaChannel() {
		return isBannerEnabled() || isInterstitialEnabled() || isRewardVideoEnabled();
	}

	public static boolean isIapChannel() {
		// Reads the top-level provider key, unlike the ad switches, which look at the fee block.
		return "mi".equals(config.optString("provider", ""));
	}

	public static boolean isMusicEnabled(Activity a) {
		return true;
	}

	private static SharedPreferences prefs(Context context) {
		// A single private preferences file named sdk holds the privacy flag.
		return context.getSharedPreferences("sdk", Context.MODE_PRIVATE);
	}

	public static boolean hasAgreedProtocol(Context context) {
		// Stays false until setPrivacyAccepted(true) runs, for example through onActivityAttached.
		return prefs(context).getBoolean("privacy_agreed", false);
	}

	public static void setPrivacyAccepted(Context context, boolean agreed) {
		prefs(context).edit().putBoolean("privacy_agreed", agreed).apply();
	}

	public static void setDebug(boolean on) {
		debug = on;
	}

	public static void setActivity(Activity a) {
		activity = a;
	}

	// ---- device ids and system queries ----

	public static String getAndroidId() {
		try {
			String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
			return id != null ? id : "";
		} catch (Exception e) {
			return "";
		}
	}

	/** Not readable by ordinary apps from API 29: "" then. */
	@SuppressWarnings("deprecation")
	public static String getImei() {
		try {
			String id = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			return id != null ? id : "";
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi() {
		try {
			String id = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return id != null ? id : "";
		} catch (Exception e) {
			return "";
		}
	}

	public static float randomFloat(int min, float max) {
		// nextFloat lies in [0, 1), so min 2 and max 5 give 2 + f * 3, within [2, 5). With max
		// below min the span is negative and the result falls between max and min.
		return min + random.nextFloat() * (max - min);
	}

	/** In [min, max); usable before init. */
	public static int randomInt(int min, int max) {
		// nextInt needs a positive bound, so max <= min returns min. For (3, 7) the bound is 4 and
		// the result is 3 + one of 0..3.
		return max > min ? min + random.nextInt(max - min) : min;
	}

	public static String getUserInfoJson() {
		return userInfo;
	}

	public static String getOperatorName() {
		try {
			return ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean hasNotch(Activity a) {
		// Display cutouts are reported from API 28 on; earlier versions answer false.
		if (Build.VERSION.SDK_INT < 28) {
			return false;
		}
		WindowInsets insets = a.getWindow().getDecorView().getRootWindowInsets();
		// Root insets are null until the decor view is attached, so a call made too early also
		// answers false.
		return insets != null && insets.getDisplayCutout() != null;
	}

	// ---- UI helpers (posted to the UI thread) ----

	public static void showToast(final Activity a, final String msg, final int duration) {
		// Each toast is posted to the UI thread, so callers on worker threads, such as account
		// listeners, can use it.
		a.runOnUiThread(() -> Toast.makeText(a, msg, duration).show());
	}

	public static void showToast(String msg) {
		// Uses the static activity, so init or setActivity must have run first.
		showToast(activity, msg, Toast.LENGTH_SHORT);
	}

	public static void showProgress(final Activity a, final String msg) {
		a.runOnUiThread(() -> {
			// The dialog is reused while its owner stays the same activity; a different activity
			// gets a new dialog, and otherwise only the message changes.
			if (progress == null || progress.getOwnerActivity() != a) {
				progress = new ProgressDialog(a);
				progress.setOwnerActivity(a);
			}
			progress.setMessage(msg);
			progress.show();
		});
	}

	public static void dismissProgress() {
		// Runs directly rather than posted, so a dismiss that arrives before the show posted by
		// showProgress has run leaves the dialog showing.
		if (progress != null) {
			progress.dismiss();
		}
	}

	public static void showDebugToast(String msg, String cause) {
		// Writes only to the log at debug level, and only after setDebug(true).
		if (debug) {
			Log.d(TAG, msg + ": " + cause);
		}
	}

	public static void hideSystemUi(final Activity a) {
		// IMMERSIVE_STICKY brings the bars back hidden after a swipe reveals them; the LAYOUT
		// flags lay out content as if the bars were absent, so it does not shift when they toggle.
		a.runOnUiThread(() -> a.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
	}

	private static String text(Context context, String name) {
		// Resolves the name through ResUtil; an unknown name gives id 0, and getString then
		// throws.
		return context.getString(util.ResUtil.getId("R.string." + name));
	}

	private static void showMessage(final Activity a, final String titleName, final String message) {
		// The title is a string resource name resolved through text, while the message is used as
		// given; OK only closes the dialog.
		a.runOnUiThread(() -> new AlertDialog.Builder(a).setTitle(text(a, titleName)).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show());
	}

	public static void showAbout(Activity a) {
		showMessage(a, "app_name", text(a, "about_version") + " " + getVersionName());
	}

	public static void showHelp(Activity a) {
		showMessage(a, "help_title", text(a, "page_not_bundled"));
	}

	public static void showMoreGame(Activity a) {
		showMessage(a, "more_games_title", text(a, "page_not_bundled"));
	}

	public static void startProtocol(Activity a, int type) {
		// type is not consulted; every call opens the same protocol message.
		openProtocol(a);
	}

	public static void openProtocol(Activity a) {
		showMessage(a, "protocol_title", text(a, "page_not_bundled"));
	}

	public static void openPrivacy(Activity a) {
		showMessage(a, "privacy_title", text(a, "page_not_bundled"));
	}

	public static void showInput(final Activity a, final String hint, final OnInputListener listener) {
		a.runOnUiThread(() -> {
			final EditText edit = new EditText(a);
			edit.setHint(hint);
			// Cancel, back and outside taps call nothing, so the listener hears only confirmed
			// input.
			new AlertDialog.Builder(a).setView(edit)
					.setPositiveButton(android.R.string.ok, (d, w) -> listener.onInput(edit.getText().toString()))
					.setNegativeButton(android.R.string.cancel, null).show();
		});
	}

	public static void showExitDialog(final Activity a, final OnExitListener listener) {
		// setCancelable(false) stops back and outside taps from closing it, so the dialog closes
		// only through a button, which calls exactly one of the two callbacks.
		a.runOnUiThread(() -> new AlertDialog.Builder(a).setMessage(text(a, "exit_confirm")).setCancelable(false)
				.setPositiveButton(android.R.string.ok, (d, w) -> listener.onExitConfirm())
				.setNegativeButton(android.R.string.cancel, (d, w) -> listener.onExitCancel()).show());
	}

	// ---- account (tasks start on the UI thread; listeners hear back on a worker thread) ----

	private static void start(Activity a, Runnable task) {
		// Fills activity only when unset, so a task never replaces an existing one; the task
		// itself runs on the UI thread of a.
		if (activity == null) {
			activity = a;
		}
		a.runOnUiThread(task);
	}

	public static void loginWithUid(Activity a, String uid, OnLoginListener listener) {
		start(a, new BindAccountTask(a, uid, listener));
	}

	public static void loginWithAccount(Activity a, String username, String password, OnLoginListener listener) {
		start(a, new LoginTask(a, username, password, listener));
	}

	public static void loginWithToken(Activity a, String username, String password, OnLoginListener listener) {
		start(a, new SignUpTask(a, username, password, listener));
	}

	public static void loadUserData(Activity a, OnLoginListener listener) {
		start(a, new GetUserDataTask(a, listener));
	}

	public static void refreshUserData(Activity a, String userData, OnLoginListener listener) {
		start(a, new SetUserDataTask(a, userData, listener));
	}

	public static void checkSensitive(Activity a, String text, OnCheckSensitiveListener listener) {
		start(a, new CheckSensitiveTask(a, text, listener));
	}

	public static void checkExcode(Activity a, String code, OnExcodeListener listener) {
		start(a, new ExcodeTask(a, code, listener));
	}

	public static void redeemCode(final Activity a, final OnExcodeListener listener) {
		// Asks for the code with an empty hint and checks it on OK; cancelling ends without any
		// listener call.
		showInput(a, "", code -> checkExcode(a, code, listener));
	}

	public static void login(Activity a, OnLoginListener listener) {
		// Hands off to XiaomiSdkManager rather than to the account tasks above; startLogin is the
		// same call.
		XiaomiSdkManager.getInstance().login(a, listener);
	}

	public static void startLogin(Activity a, OnLoginListener listener) {
		login(a, listener);
	}

	/** The platform login: keeps its JSON as the user info. */
	public static void onLogin(Activity a, String token) {
		userInfo = token;
	}

	/** Ends the account session; the listener hears onSuccess(null). */
	public static void logout(Activity a, OnLoginListener listener) {
		// Runs on the caller's thread, unlike the task methods, so the listener is called before
		// logout returns.
		UserSession.setUid(null);
		UserSession.setOpenId(null);
		userInfo = "";
		if (listener != null) {
			listener.onSuccess(null);
		}
	}

	/** {"code":"-1","message":msg}: a failure, told apart from a server success ("0"). */
	public static JSONObject buildErrorJson(String msg) {
		JSONObject json = new JSONObject();
		try {
			json.put("code", "-1");
			json.put("message", msg);
		} catch (JSONException e) {
			// A put failure is only logged, and the object is returned with whatever was set
			// before it.
			Log.e(TAG, "buildErrorJson", e);
		}
		return json;
	}

	// ---- pay (config "paypoints": {code: {name, desc, price in hundredths}}) ----

	public static PayPoint getPayPoint(String code) {
		// An unknown code or a missing paypoints block gives null; a missing name or desc becomes
		// "" and a missing price becomes 0. For example {"coins":{"name":"Coins","price":600}}
		// gives price 600, which is 6 yuan.
		JSONObject points = config.optJSONObject("paypoints");
		JSONObject p = points != null ? points.optJSONObject(code) : null;
		return p != null ? new PayPoint(p.optString("name"), p.optString("desc"), p.optInt("price")) : null;
	}

	public static PayPoint[] getLocalizedPayPoints() {
		List<PayPoint> list = new ArrayList<>();
		JSONObject points = config.optJSONObject("paypoints");
		// The anonymous class overrides nothing, so the client's own getLocalizedPayPoint does the
		// localizing.
		ISdkClient client = new ISdkClient() {
		};
		// Without a paypoints block the loop runs over an empty iterator and an empty array is
		// returned.
		for (Iterator<String> it = points != null ? points.keys() : new ArrayList<String>().iterator(); it.hasNext();) {
			list.add(client.getLocalizedPayPoint(getPayPoint(it.next())));
		}
		return list.toArray(new PayPoint[0]);
	}

	public static AdPoint getPayRecord(String code) {
		return null;
	}

	public static void payByCode(Activity a, String code, OnPayListener listener) {
		PayPoint point = getPayPoint(code);
		// An unknown code fails at once on the caller's thread with code -1; otherwise the
		// configured price is paid under that code.
		if (point == null) {
			listener.onPayFailure(-1, "unknown pay code " + code);
			return;
		}
		payWithAmount(a, code, null, point.getPrice(), listener);
	}

	/** XiaomiSdkManager.pay calls the Mi SDK on its caller's thread, so it is posted to the UI thread. */
	public static void payWithAmount(final Activity a, final String code, String callback, int cost, final OnPayListener listener) {
		// Each call gets a fresh id: the UUID's 36 characters lose their 4 dashes, leaving 32 hex
		// digits, so a retry never reuses an order.
		final PayOrder order = new PayOrder(UUID.randomUUID().toString().replace("-", ""), cost);
		a.runOnUiThread(() -> XiaomiSdkManager.getInstance().pay(a, code, order, listener));
	}

	public static void pay(Activity a, String pid, String name, String bizId, int price, OnPayListener listener) {
		// pid becomes the pay code and price the amount in hundredths of a yuan.
		payWithAmount(a, pid, null, price, listener);
	}

	public static void checkPay(Activity a, String token, OnPayListener listener) {
		// The token is used as the order key for queryOrder; checkPayOrder below uses orderId in
		// the same place.
		XiaomiSdkManager.getInstance().queryOrder(a, token, null, listener);
	}

	public static void checkPayOrder(Activity a, String uidToken, String orderId, OnPayListener listener) {
		XiaomiSdkManager.getInstance().queryOrder(a, orderId, null, listener);
	}

	public static void checkSubscribe(Activity a, String uidToken, String orderId, OnPayListener listener) {
		// Fails synchronously on the caller's thread with -1, as subscribe and unsubscribe below
		// also do.
		listener.onPayFailure(-1, "no subscriptions");
	}

	public static void subscribe(Activity a, String orderId, String data, String price, int payCode, OnPayListener listener) {
		listener.onPayFailure(-1, "no subscriptions");
	}

	public static void unsubscribe(Activity a, String orderId, String token, OnPayListener listener) {
		listener.onPayFailure(-1, "no subscriptions");
	}

	public static void reportPaySuccess(Context context, String code, PayOrder order, int cpTransType, String transId) {
		// Only logs; the two report methods below do the same.
		Log.i(TAG, "pay success " + code + " " + order.getId());
	}

	public static void reportPayResult(Context context, String code, PayOrder order, String token, int cpTransType, String transId) {
		Log.i(TAG, "pay result " + code + " " + order.getId());
	}

	public static void reportPayOutcome(Activity a, String data, String num, int code, String special, String price, boolean flag, String extra) {
		Log.i(TAG, "pay outcome " + data + " " + code);
	}

	/** There is no demo payment: nothing is paid without the billing SDK. */
	public static void showTestPayDialog(Activity a, String orderId, PayOrder order, OnPayListener listener) {
		listener.onPayFailure(-1, "demo pay not available");
	}

	// ---- ads (MiAdManager.setup must have run: init does it) ----

	public static void loadBannerAd(Activity a, AdPosition position, OnAdListener listener) {
		// The position and listener go to MiAdManager before the banner load starts.
		MiAdManager.getInstance().init(a, position, listener);
		MiAdManager.getInstance().loadBannerAd(a);
	}

	public static void loadFullScreenAd(Activity a, OnAdListener listener) {
		// The full-screen ad is the interstitial: the same listener slot, load, readiness check,
		// destroy and show.
		loadInterstitialAd(a, listener);
	}

	public static void loadInterstitialAd(Activity a, OnAdListener listener) {
		MiAdManager.getInstance().setInterstitialListener(a, listener);
		MiAdManager.getInstance().loadInterstitialAd(a);
	}

	public static void loadRewardVideoAd(Activity a, OnAdListener listener) {
		MiAdManager.getInstance().setRewardVideoListener(a, listener);
		MiAdManager.getInstance().loadRewardVideoAd(a);
	}

	public static void addBannerAdListener(Activity a, OnAdListener listener) {
		// Uses init with a null position, which is the only AdPosition value.
		MiAdManager.getInstance().init(a, null, listener);
	}

	public static void addInterstitialAdListener(Activity a, OnAdListener listener) {
		MiAdManager.getInstance().setInterstitialListener(a, listener);
	}

	public static void addRewardVideoAdListener(Activity a, OnAdListener listener) {
		MiAdManager.getInstance().setRewardVideoListener(a, listener);
	}

	public static boolean isBannerAdReady(Activity a) {
		return MiAdManager.getInstance().isBannerLoaded(a);
	}

	public static boolean isFullScreenAdReady(Activity a) {
		return MiAdManager.getInstance().isInterstitialLoaded(a);
	}

	public static boolean isInterstitialAdReady(Activity a) {
		return MiAdManager.getInstance().isInterstitialLoaded(a);
	}

	public static boolean isRewardVideoAdReady(Activity a) {
		return MiAdManager.getInstance().isRewardVideoLoaded(a);
	}

	public static void destroyBannerAd(Activity a) {
		MiAdManager.getInstance().destroyBannerAd(a);
	}

	public static void destroyFullScreenAd(Activity a) {
		MiAdManager.getInstance().destroyInterstitialAd(a);
	}

	public static void destroyInterstitialAd(Activity a) {
		MiAdManager.getInstance().destroyInterstitialAd(a);
	}

	/** MiAdManager has no reward destroy. */
	public static void destroyRewardVideoAd(Activity a) {
	}

	public static void showBannerAd(Activity a) {
		MiAdManager.getInstance().showBannerAd(a);
	}

	/** The position comes from config bannerad_position. */
	public static void showBannerAdAt(Activity a, AdPosition position) {
		MiAdManager.getInstance().showBannerAd(a);
	}

	public static void hideBannerAd(Activity a) {
		MiAdManager.getInstance().hideBannerAd(a);
	}

	public static void showFullScreenAd(Activity a) {
		MiAdManager.getInstance().showInterstitialAd(a);
	}

	public static void showInterstitialAd(Activity a) {
		MiAdManager.getInstance().showInterstitialAd(a);
	}

	public static void showRewardVideoAd(Activity a) {
		MiAdManager.getInstance().showRewardVideoAd(a);
	}

	/** No float ad exists. */
	public static void showFloatAd(Activity a, int gravity) {
	}

	public static void hideFloatAd(Activity a) {
	}

	// ---- lifecycle ----

	/**
	 * Stores the activity, ids and config, then sets up the Mi sign-in (login 3 s later) and the
	 * ads, which read the config once.
	 */
	public static void init(Activity a, String name, String ch, OnInitListener listener) {
		// activity is set first because loadConfig and the managers below use it. loadConfig runs
		// before setup so MiAdManager's single read of the config sees the file's values. A null
		// name or ch keeps the earlier ids.
		activity = a;
		if (name != null) {
			appId = name;
		}
		if (ch != null) {
			channelId = ch;
		}
		loadConfig(a);
		XiaomiSdkManager.getInstance().setProviderInfo(a);
		XiaomiSdkManager.getInstance().init(a);
		MiAdManager.getInstance().setup(a);
	}

	public static void init(Context context) {
		// Loads the config only, leaving activity and the managers untouched; a later full init
		// merges the file again and overwrites run-time values that share keys.
		loadConfig(context);
	}

	/** OnInitListener declares no callback. */
	public static void addInitListener(OnInitListener listener) {
	}

	public static void onCreate(Activity a) {
		activity = a;
	}

	public static void onStart() {
	}

	public static void onRestart() {
	}

	public static void onResume(Activity a) {
		MiAdManager.getInstance().onResume(a);
		XiaomiSdkManager.getInstance().onResume(a);
	}

	public static void onPause(Activity a) {
		MiAdManager.getInstance().onPause(a);
		XiaomiSdkManager.getInstance().onPause(a);
	}

	public static void onStop() {
		// Passes the stored activity, since onStop receives none.
		XiaomiSdkManager.getInstance().onStop(activity);
	}

	public static void onDestroy() {
		// Tears down both managers but keeps activity, config and the session.
		MiAdManager.getInstance().destroy();
		XiaomiSdkManager.getInstance().onDestroy();
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both managers see every result; MiAdManager handles its own request codes, such as 3001
		// from the native interstitial.
		MiAdManager.getInstance().onActivityResult(requestCode, resultCode, data);
		XiaomiSdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	public static void onNewIntent(Intent intent) {
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	public static void onActive(Activity a) {
	}

	/** The user agreed to the privacy terms. */
	public static void onActivityAttached(Activity a) {
		setPrivacyAccepted(a, true);
	}

	public static void startFromGameCenter(Activity a) {
		// Only sets the flag; nothing else in this class reads it apart from
		// isStartFromGameCenter.
		fromGameCenter = true;
	}

	public static boolean isStartFromGameCenter() {
		return fromGameCenter;
	}

	public static void exit(Activity a, OnExitListener listener) {
		XiaomiSdkManager.getInstance().exit(a, listener);
	}

	// ---- events (no analytics library: log only) ----

	public static void logEvent(String code, String name) {
		// Logged at info level; trackEvent below logs the params map through its toString.
		Log.i(TAG, "event " + code + " " + name);
	}

	public static void trackEvent(String event, Map<String, String> params) {
		Log.i(TAG, "event " + event + " " + params);
	}
}
