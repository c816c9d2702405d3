// Stand-in for the Xiaomi mediation template-banner loader: every load succeeds with one ad, on the main looper.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.List;

public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    public MMAdBanner(Application app, String posId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final BannerAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onBannerAdLoaded(List.of(new MMBannerAd())));
    }
}
