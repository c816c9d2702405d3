/*
 * Receives interaction callbacks for a shown template banner and turns them into updates of the
 * shared MiAdManager banner flags and calls on its banner listener; a dismissal also tears the
 * banner down and queues a reload.
 */
package app.ads;

import android.util.Log;

import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

class BannerActionListener implements MMBannerAd.AdBannerActionListener {
    private final BannerShowTask task;

    BannerActionListener(BannerShowTask task) {
        this.task = task;
    }

    @Override
    public void onAdClicked() {
        Log.e("Ads", "banner onAdClicked");
        if (task.manager.bannerListener != null) {
            task.manager.bannerListener.onAdOpening();
        }
    }

    @Override
    public void onAdDismissed() {
        Log.e("Ads", "banner onAdDismissed");
        // Stamping lastClosedTime makes showBannerAd ignore requests for 30 s, and clearing
        // bannerRequested keeps the queued reload from showing itself when it finishes.
        task.manager.bannerShown = false;
        task.manager.lastClosedTime = System.currentTimeMillis();
        task.manager.bannerRequested = false;
        if (task.manager.bannerListener != null) {
            task.manager.bannerListener.onAdClosed();
        }
        task.manager.destroyBannerAd(task.activity);
        task.manager.scheduleMessage(task.manager.MSG_BANNER_RETRY, 30 * 1000L);
    }

    @Override
    public void onAdRenderFail(int code, String msg) {
        task.manager.bannerShown = false;
        Log.e("Ads", "banner onAdRenderFail " + code + " " + msg);
        // A failed render queues a full 30 s reload, not divided by bannerRetryFactor.
        task.manager.scheduleMessage(task.manager.MSG_BANNER_RETRY, 30 * 1000L);
    }

    @Override
    public void onAdShow() {
        Log.e("Ads", "banner onAdShow");
        task.manager.bannerShown = true;
        if (task.manager.bannerListener != null) {
            task.manager.bannerListener.onAdOpened();
        }
    }
}
