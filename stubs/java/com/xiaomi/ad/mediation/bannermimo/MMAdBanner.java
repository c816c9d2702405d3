// Stand-in for the Xiaomi mediation template-banner loader: every load succeeds with one ad, on the main looper, unless a test sets another answer.
package com.xiaomi.ad.mediation.bannermimo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    private static int answer = 1;

    /** For tests only: later loads answer with this many ads, or fail with this error code when it is negative. */
    public static void setAnswer(int ads) {
        answer = ads;
    }

    public MMAdBanner(Application app, String posId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final BannerAdListener listener) {
        final int n = answer;
        // No ad is requested; the listener gets the test answer on the main looper instead of a
        // network result.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (n < 0)
                listener.onBannerAdLoadError(new MMAdError(n, "no ad"));
            else
                listener.onBannerAdLoaded(Collections.nCopies(n, new MMBannerAd()));
        });
    }
}
