// Stand-in for the Xiaomi game-center SDK: sign-in succeeds with a fixed account; billing answers unpaid unless a test sets another answer.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.pay.QueryOrderCallback;

public class MiCommplatform {
    /** A code the pay listener treats as a failed purchase (not 0, -18004 or -18006). */
    public static final int UNPAID = -1;
    private static final MiCommplatform instance = new MiCommplatform();
    private static int payAnswer = UNPAID;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static MiCommplatform getInstance() {
        return instance;
    }

    /** For tests only: the code the next miUniPay calls answer with. */
    public static void setPayAnswer(int code) {
        payAnswer = code;
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        main.post(() -> listener.finishLoginProcess(0, new MiAccountInfo("mi_user_1", "mi_session_1")));
    }

    public void miUniPay(Activity activity, MiBuyInfo info, final OnPayProcessListener listener) {
        final int code = payAnswer;
        main.post(() -> listener.finishPayProcess(code));
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        main.post(() -> listener.onExit(10001));
    }

    public void miReportOrder(MiReportOrder order) {
    }

    public void queryOrderStatus(String orderId, final QueryOrderCallback callback) {
        main.post(() -> callback.queryResult("NOT_PAID"));
    }
}
