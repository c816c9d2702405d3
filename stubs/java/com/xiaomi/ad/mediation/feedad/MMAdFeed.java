// Stand-in for the Xiaomi mediation feed (native) ad loader: every load succeeds with one ad, on the main looper.
package com.xiaomi.ad.mediation.feedad;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.List;

public class MMAdFeed {
    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }

    public MMAdFeed(Application app, String posId) {
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, final FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFeedAdLoaded(List.of(new MMFeedAd())));
    }
}
