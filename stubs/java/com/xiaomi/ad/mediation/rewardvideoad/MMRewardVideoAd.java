// Stand-in for a Xiaomi mediation reward video: only showAd leads to a reward (shown, complete, reward, closed on the main looper).
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {
    public interface RewardVideoAdInteractionListener {
        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    private RewardVideoAdInteractionListener listener;

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Plays no video and ignores the activity; it just queues shown, complete, reward and closed
     * on the main looper.
     */
    public void showAd(Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onAdShown(this));
        main.post(() -> listener.onAdVideoComplete(this));
        main.post(() -> listener.onAdReward(this, new MMAdReward()));
        main.post(() -> listener.onAdClosed(this));
    }
}
