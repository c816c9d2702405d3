// Stand-in for a Xiaomi mediation template banner: show reports shown on the main looper, renders nothing, never dismisses.
package com.xiaomi.ad.mediation.bannermimo;

import android.os.Handler;
import android.os.Looper;

public class MMBannerAd {
    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String msg);

        void onAdShow();
    }

    public void show(final AdBannerActionListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onAdShow);
    }

    public void destroy() {
    }
}
