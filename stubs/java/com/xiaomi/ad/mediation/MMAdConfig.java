// Stand-in for the Xiaomi mediation ad SDK's request config: plain fields, setters store values.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public enum Orientation { ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL }

    public int imageWidth;
    public int imageHeight;
    public int adCount;
    public int viewWidth;
    public int viewHeight;
    public int rewardCount;
    public boolean supportDeeplink;
    public String rewardName;
    public String userId;
    public Orientation videoOrientation;
    public Activity activity;
    public ViewGroup bannerContainer;

    public void setFeedActivity(Activity a) { activity = a; }

    public void setBannerActivity(Activity a) { activity = a; }

    public void setInsertActivity(Activity a) { activity = a; }

    public void setRewardVideoActivity(Activity a) { activity = a; }

    public void setBannerContainer(ViewGroup container) { bannerContainer = container; }
}
