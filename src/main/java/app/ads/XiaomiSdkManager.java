/*
 * Connects the app's SdkProxy login, pay and exit calls to the Xiaomi game-center platform through
 * one shared instance. init schedules a platform login. When it succeeds, the uid is recorded and
 * forwarded through SdkProxy, and any pay that was waiting is launched. pay either starts the
 * platform purchase at once or stores its arguments and logs in first. Before a purchase starts,
 * its order id is written to the "mi_pay" preferences, and every result clears it, so queryOrder
 * can later settle an order whose result never arrived.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.pay.QueryOrderCallback;

import org.json.JSONObject;

public class XiaomiSdkManager{	
    /**
     * Created lazily by getInstance and shared by all callers, so the fields below carry state
     * from login to pay.
     */
    private static XiaomiSdkManager instance;
	private Activity activity;
	private OnLoginListener loginListener;	
	private Handler handler;
	/**
	 * Set only by a successful platform login; it decides whether pay launches the purchase
	 * directly or logs in first.
	 */
	private boolean loggedIn;
	/**
	 * This field, payId and payOrder hold a pay request while login runs; the login callback reads
	 * them back when requestPay is true.
	 */
	private OnPayListener payListener;
	private String payId;
	private PayOrder payOrder;
	private boolean payInProgress;
	/**
	 * True from savePayParams until clearPayState, matching whether "mi_pay" holds an unsettled
	 * order.
	 */
	public boolean hasPendingOrder;
	public String lastOrderId;
	/**
	 * Empty until login succeeds; login checks for emptiness to tell whether the uid can be
	 * forwarded yet.
	 */
	private String userId = "";
		
	public static XiaomiSdkManager getInstance() {
		if (instance == null) instance = new XiaomiSdkManager();
		return instance;
	}
	// clear the saved pay state
	private void clearPayState(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("mi_pay", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.remove("payId");
		editor.remove("params");
		// commit writes synchronously, so both keys are gone before the caller goes on to report a
		// result.
		editor.commit();
		hasPendingOrder = false;
	}		
    // register user info
	private void performLogin() {
		// Called either from the login callback or from login, whichever runs second, so the uid
		// reaches the listener once both are available.
		SdkProxy.login(activity, userId, loginListener);
	}
    //xiaomi user login
	private void loginWithXiaomi(final Activity activity,
			final boolean requestPay) {
		// mi login process
		MiCommplatform.getInstance().miLogin(activity,
				new OnLoginProcessListener() {

					public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
						switch (code) {
						case 0: { // success
							
							accountInfo.getSessionId();
							loggedIn = true;
							// The uid is stored before performLogin, which reads it.
							userId = accountInfo.getUid();
							// If login has not been called yet, the listener is null, and login
							// forwards the uid later.
							if (loginListener != null) performLogin();
							try {
								// Reports the login as JSON such as
								// {"provider":"xiaomi","userId":"<uid>"}; a failure here is only
								// logged and does not stop a waiting pay.
								JSONObject root = new JSONObject();
								root.put("provider", "xiaomi");								
								root.put("userId", accountInfo.getUid());
								SdkProxy.onLogin(activity, root.toString());
							} catch (Exception e) {
								e.printStackTrace();
							}
							// Resumes the purchase that pay stored before it started this login.
							if (requestPay) {
								launchPay(activity, payId, payOrder, payListener);
							}
						}
							break;
						case -102: // login failed
							// Only a login started by pay reports failure to the pay listener,
							// each time with a fixed message.
							if (requestPay && payListener != null) 
								payListener.onPayFailure(-1, "\u767b\u5f55\u5931\u8d25");
							break;
						case -12: // login cancelled
							if (requestPay && payListener != null)
								payListener.onPayFailure(-1, "\u53d6\u6d88\u767b\u5f55");
							break;
						default:
							break;
						}
						// Every outcome other than success starts another login with requestPay
						// false, so the prompt repeats until it succeeds and only the first
						// attempt can report to a waiting pay.
						if (!loggedIn) loginWithXiaomi(activity, false);
					}
				});
	}				
	// save the pay params for further checking
	private void savePayParams(Activity activity, JSONObject root) {
		SharedPreferences sp = activity.getSharedPreferences("mi_pay", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Stores only the order id, as in {"cpOrderId":"A1"}; queryOrder reads it back if the pay
		// result is lost.
		editor.putString("params", root.toString());
		editor.commit(); 
		hasPendingOrder = true;
	}
	// save the pay id for further checking
	private void savePayId(Activity activity, String payId) {
		SharedPreferences sp = activity.getSharedPreferences("mi_pay", Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		// Kept under its own key; clearPayState removes it together with the params after each
		// result.
		editor.putString("payId", payId);
		editor.commit();
	}	
	// start the mi payment
	private void launchPay(final Activity activity, String payId, final PayOrder payOrder, final OnPayListener payListener) {
		try {
			// Integer division truncates: an amount of 1999 gives 19, and any amount below 100
			// gives 0.
			int amount = payOrder.getAmount() / 100;
		
			MiBuyInfo mibuyInfo = new MiBuyInfo();
			mibuyInfo.setCpOrderId(payOrder.getId());
			// The order id is sent again as the user info field.
			mibuyInfo.setCpUserInfo(payOrder.getId());
			mibuyInfo.setAmount(amount);	
		
			JSONObject root = new JSONObject();
			root.put("cpOrderId", payOrder.getId());
		
			// Saved before the platform call so the order stays recorded even if its callback
			// never comes.
			savePayParams(activity, root);		
			MiCommplatform.getInstance().miUniPay(activity, mibuyInfo,
				new OnPayProcessListener() {
					public void finishPayProcess(int code) {
        				// State is cleared for every result code before the listener runs, so a
        				// later queryOrder finds nothing for this order.
        				clearPayState(activity);
						switch (code) {
						case 0: // success
							payListener.onPaySuccess();
							// Delivery is reported to the platform only after the success
							// callback.
							reportOrderDelivered(payOrder.getId());
							break;
						case -18006: // operation already in progress
							payListener.onPayFailure(code, "\u64cd\u4f5c\u6b63\u5728\u8fdb\u884c\u4e2d");
							break;
						case -18004: // cancelled
							payListener.onPayCanceled();
							break;
						default:
							payListener.onPayFailure(code, "\u8d2d\u4e70\u5931\u8d25");
							break;
						}
					}
				});
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception while building or starting the purchase becomes a failure with code
			// -1.
			payListener.onPayFailure(-1, "\u652f\u4ed8\u5f02\u5e38");
		}
	}

	public void exit(final Activity activity, final OnExitListener exitListener) {
		// The platform exit dialog is started on the UI thread, so exit may be called from any
		// thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MiCommplatform.getInstance().miAppExit(activity,
						new OnExitListner() {
							@Override
							public void onExit(int code) {
								Log.e("errorCode===", "" + code);
								// Only code 10001 counts as confirming exit; every other code,
								// errors included, is treated as cancel.
								if (code == 10001) {
									exitListener.onExitConfirm();
								} else {
									exitListener.onExitCancel();
								}
							}
						});
			}
		});
	}
	
    //report paid order
    private void reportOrderDelivered(String orderId) {
        MiReportOrder order = new MiReportOrder();
        order.setCpOrderId(orderId);
        // Marks the order delivered on the platform with a fixed message.
        order.setDelivery(true);
        order.setErrMsg("\u53d1\u8d27\u6210\u529f");
        MiCommplatform.getInstance().miReportOrder(order);        
    }

	public void init(final Activity activity) {
		this.activity = activity;
		// The handler uses the main looper, so the delayed login runs on the UI thread.
		handler = new Handler(activity.getMainLooper()); 
		// Login starts 3000 ms after init and uses the activity stored here.
		handler.postDelayed(new Runnable() {
			public void run() {
				loginWithXiaomi(XiaomiSdkManager.this.activity, false);
			}
		}, 3000);
	}
    
    public void onResume(Activity activity) {
    }

    public void onStop(Activity activity) {
    }    
    
    public void onPause(Activity activity) {
    }
        
    public void onDestroy() {
        onStop(activity);
    }           
    
    public void pay(final Activity activity, final String payId, 
	                 final PayOrder payOrder, final OnPayListener payListener) {
		if (payInProgress) return;
		try {
			// The pay id is saved before the provider check, so it is stored even when the request
			// is rejected.
			savePayId(activity, payId);
			String provider = SdkProxy.getPayProvider(activity);
			String payConfig = SdkProxy.getAppInfo(".", "config.ability.fee");
			new JSONObject(payConfig);
			// only the mi provider is supported
			if ("mi".equals(provider)) {
				if (loggedIn) 
					launchPay(activity, payId, payOrder, payListener);
				else {
					// Stores the request in fields; the login callback launches it once login
					// succeeds.
					this.payId = payId;
					this.payOrder = payOrder;
					this.payListener = payListener;
					loginWithXiaomi(activity, true);
				}  
			} else
				payListener.onPayFailure(-1, "\u6682\u4e0d\u652f\u6301");
		} catch (Exception e) {
			// Exceptions here are only logged, and no listener callback is made.
			e.printStackTrace();
		}
    }
    
    public void queryOrder(final Activity activity, final String payId, 
	                 final PayOrder payOrder, final OnPayListener payListener) {
		SharedPreferences sp = activity.getSharedPreferences("mi_pay", Context.MODE_PRIVATE);
		// Without saved params there is no unsettled order, so the listener gets a failure.
		if (!sp.contains("params")) {
			payListener.onPayFailure(-1, "not exist");
			return;
		}
		try {
			JSONObject root = new JSONObject(sp.getString("params", "{}"));
			// An order saved without cpOrderId yields an empty id here.
			final String orderId = root.optString("cpOrderId", "");
			MiCommplatform.getInstance().queryOrderStatus(orderId, new QueryOrderCallback() {
				public void queryResult(String status) {
        			// The saved order is cleared for any status, so a second query reports "not
        			// exist"; statuses other than TRADE_SUCCESS produce no callback.
        			clearPayState(activity);
					if (status.equals("TRADE_SUCCESS")) {
						payListener.onPaySuccess();
						reportOrderDelivered(orderId);
					}
				}
			
				// Query errors are ignored, which leaves the saved order in place for a later
				// query.
				public void onError(int errorCode) {
				}
			});		
		} catch (Exception e) {
				// Reached when the saved params are not valid JSON.
				payListener.onPayFailure(-1, "params error");
		}	
    }            

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void setProviderInfo(Activity activity) {
		try {
			// Records "mi" as the provider in SdkProxy's app info; failures are only logged.
			SdkProxy.setAppInfo("provider", "mi");
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	public void login(Activity activity, OnLoginListener loginListener) {
		this.loginListener = loginListener;
		// If platform login has already finished, the uid is forwarded now; otherwise the login
		// callback does it, because the listener is now set.
		if (!TextUtils.isEmpty(userId)) performLogin();
	}    
}
