/*
 * Receives the template banner load result and stores the first MMBannerAd in the manager for
 * BannerShowTask to display. When a show is already pending, it displays the banner at once.
 */
package app.ads;

import android.util.Log;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

/**
 * Handles the template banner load and retries failures through the shared MSG_BANNER_RETRY message.
 */
class BannerLoadListener implements MMAdBanner.BannerAdListener {
    private final BannerLoadTask task;

    BannerLoadListener(BannerLoadTask task) {
        this.task = task;
    }

    @Override
    public void onBannerAdLoadError(MMAdError error) {
        Log.e("Ads", "banner onAdFailed " + error.errorMessage);
        if (task.manager.bannerListener != null) {
            task.manager.bannerListener.onAdFailed(error.errorMessage);
        }
        // With two pos ids, an error other than -300 retries after 30000 / 2 = 15000 ms.
        task.manager.scheduleMessage(task.manager.MSG_BANNER_RETRY, (error.errorCode == -300 ? 5 : 30) * 1000/task.manager.bannerRetryFactor);
    }

    @Override
    public void onBannerAdLoaded(List<MMBannerAd> ads) {
        Log.e("Ads", "banner onAdLoad ");
        // An empty or null list counts as a failure: only a retry is queued, bannerLoaded stays
        // false and the banner listener is not told.
        if (ads == null || ads.isEmpty()) { task.manager.scheduleMessage(task.manager.MSG_BANNER_RETRY, 30 * 1000 / task.manager.bannerRetryFactor); return; }
        task.manager.bannerLoaded = true;
        if (ads != null && ads.size() > 0) {
            task.manager.bannerAd = ads.get(0);
        }
        if (task.manager.bannerRequested) {
            task.manager.showBannerAd(task.activity);
        }
        if (task.manager.bannerListener != null) {
            task.manager.bannerListener.onAdLoaded();
        }
    }
}
