/*
 * Runs on the manager's handler to display an already loaded banner. It makes the container
 * visible and, if nothing is shown yet, either renders the native feed ad or shows the template ad
 * with a BannerActionListener.
 */
package app.ads;

import android.app.Activity;
import android.view.View;

 class BannerShowTask implements Runnable {
    final MiAdManager manager;
    final Activity activity;

    BannerShowTask(MiAdManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!manager.isBannerLoaded(activity)) {
            return;
        }

        if (manager.bannerContainer != null) manager.bannerContainer.setVisibility(View.VISIBLE);
        if (!manager.bannerShown) {
            if (manager.nativeBanner) {
                manager.renderNativeBanner(activity);
            } else if (manager.bannerAd != null) {
                // This is set before show() so that a second queued show task does not call show()
                // again.
                manager.bannerShown = true;
                manager.bannerAd.show(new BannerActionListener(this));
            }
        } else {
            if (manager.bannerContainer != null && manager.bannerContainer.getVisibility() != View.VISIBLE) {
                manager.bannerContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
