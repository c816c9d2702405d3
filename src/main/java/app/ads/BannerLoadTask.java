/*
 * Runs on the manager's handler to start one banner load. It picks the next pos id in round-robin
 * order and creates the banner container on first use. It then requests either a feed ad (native
 * banner) or a template banner, whose result goes to BannerFeedListener or BannerLoadListener.
 * Both listeners reach the manager and activity through this task.
 */
package app.ads;

import android.app.Activity;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.myapp.sdkproxy.SdkProxy;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;

import util.ResUtil;

 class BannerLoadTask implements Runnable {
    final MiAdManager manager;
    final Activity activity;

    BannerLoadTask(MiAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.e("Ads", "loadBannerAd");
        // Both flags drop before the request, so isBannerLoaded reports false while the load is in
        // flight.
        manager.bannerLoaded = false;
        manager.bannerShown = false;

        String[] ids = manager.bannerPosIds.split(",");
        // Rotation example: bannerPosIds "a,b,c" and bannerIndex 57 give 57 % 3 = 0, so "a" is
        // used and the index becomes 1 for the next load.
        manager.bannerIndex = manager.bannerIndex % ids.length;
        manager.bannerPosId = ids[manager.bannerIndex++];
        // The id count becomes the divisor that shortens the listeners' retry delays, so more ids
        // means faster rotation through them.
        manager.bannerRetryFactor = ids.length;
        Log.e("Ads", "loadBannerAd " + manager.bannerPosId);

        // The container is built once and reused by later loads and by renderNativeBanner.
        if (manager.bannerContainer == null) {
            View view = LayoutInflater.from(activity).inflate(activity.getResources().getIdentifier("_activity_banner", "layout", activity.getPackageName()), null);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // bannerPositionMode 1 pins the banner to the top; any other value pins it to the
            // bottom.
            params.gravity = Gravity.CENTER_HORIZONTAL | (manager.bannerPositionMode == 1 ? Gravity.TOP : Gravity.BOTTOM);
            activity.addContentView(view, params);
            manager.bannerContainer = view.findViewById(ResUtil.getId("R.id.view_ad_container"));
            if (SdkProxy.isLandscape(activity)) {
                Point screenSize = new Point();
                activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
                // In landscape the container width is the shorter screen side; a 2400x1080 display
                // gives 1080.
                int width = Math.min(screenSize.x, screenSize.y);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                manager.bannerContainer.setLayoutParams(lp);
            }
        }

        if (manager.nativeBanner) {
            MMAdFeed feedAd = new MMAdFeed(activity.getApplication(), manager.bannerPosId);
            feedAd.onCreate();
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.imageWidth = 240;
            adConfig.imageHeight = 240;
            adConfig.adCount = 1;
            adConfig.setFeedActivity(activity);
            feedAd.load(adConfig, new BannerFeedListener(this));
        } else {
            manager.banner = new MMAdBanner(activity.getApplication(), manager.bannerPosId);
            manager.banner.onCreate();
            // The previous template ad reference and any views left in the container are dropped
            // before the new request.
            manager.bannerAd = null;
            manager.bannerContainer.removeAllViews();
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.supportDeeplink = true;
            adConfig.imageWidth = 640;
            adConfig.imageHeight = 320;
            adConfig.viewWidth = 600;
            adConfig.viewHeight = 90;
            if (SdkProxy.isLandscape(activity)) {
                adConfig.viewWidth = 360;
                adConfig.viewHeight = 54;
            }
            adConfig.setBannerContainer(manager.bannerContainer);
            adConfig.setBannerActivity(activity);
            manager.banner.load(adConfig, new BannerLoadListener(this));
        }
    }
}
