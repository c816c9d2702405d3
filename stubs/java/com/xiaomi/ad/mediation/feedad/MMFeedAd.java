// Stand-in for a Xiaomi mediation feed ad: fixed plain content; registerView reports shown on the main looper.
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;

import java.util.List;

public class MMFeedAd {
    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdClosed(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdShown(MMFeedAd ad);
    }

    public static class Img {
        public String getUrl() {
            return "";
        }
    }

    public void registerView(Activity activity, ViewGroup root, ViewGroup clickLayout, List<View> clickViews,
            List<View> animationViews, FrameLayout.LayoutParams lp, final FeedAdInteractionListener listener, Object video) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShown(this));
    }

    public String getTitle() {
        return "Ad";
    }

    public String getDescription() {
        return "";
    }

    public String getCTAText() {
        return "";
    }

    public Bitmap getAdLogo() {
        return null;
    }

    public int getPatternType() {
        return 1;
    }

    public List<Img> getImageList() {
        return List.of(new Img());
    }

    public Img getIcon() {
        return new Img();
    }

    public void destroy() {
    }
}
