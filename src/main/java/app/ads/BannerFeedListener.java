/*
 * Handles the result of a native feed banner load. A non-empty result becomes the manager's
 * nativeAd and marks the banner loaded. Errors and empty lists notify the banner listener and
 * queue a MSG_BANNER_RETRY reload.
 */
package app.ads;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.List;

class BannerFeedListener implements MMAdFeed.FeedAdListener {
    private final BannerLoadTask task;

    BannerFeedListener(BannerLoadTask task) {
        this.task = task;
    }

    @Override
    public void onFeedAdLoadError(MMAdError error) {
        Log.e("Ads", "NativeBannerAd onLoadError: " + error.toString());
        if (task.manager.bannerListener != null) {
            task.manager.bannerListener.onAdFailed(error.toString());
        }
        // Error -300 waits 5 s and others 30 s, both divided by
        // bannerRetryFactor.
        task.manager.scheduleMessage(task.manager.MSG_BANNER_RETRY, (error.errorCode == -300 ? 5 : 30) * 1000/task.manager.bannerRetryFactor);
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> list) {
        Log.e("Ads", "NativeBannerAd onLoaded");
        if (list == null || list.size() == 0) {
            Log.e("Ads", "NativeBannerAd onLoadError: MMAdError.LOAD_NO_AD");
            if (task.manager.bannerListener != null) {
                task.manager.bannerListener.onAdFailed("MMAdError.LOAD_NO_AD");
            }
            task.manager.scheduleMessage(task.manager.MSG_BANNER_RETRY, 30 * 1000/task.manager.bannerRetryFactor);
        } else {
            // Only the first feed ad is kept; any others in the list are dropped.
            task.manager.nativeAd = list.get(0);
            task.manager.bannerLoaded = true;
            if (task.manager.bannerListener != null) {
                task.manager.bannerListener.onAdLoaded();
            }
            // A showBannerAd call made before the load finished set bannerRequested, so the banner
            // is shown as soon as it arrives.
            if (task.manager.bannerRequested) {
                task.manager.showBannerAd(task.activity);
            }
        }
    }

}
