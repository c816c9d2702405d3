/*
 * Runs the game's activity under Robolectric and drives banner, interstitial and reward-video ads
 * through the SdkProxy facade. Every listener callback is recorded as a "kind event" string in one
 * list, so tests can assert the exact order. Each test starts from launch, which resets the ad
 * singletons, and registers the three recording listeners. Simulated time is advanced with
 * game.run so that scheduled loads and retries fire. The fake banner SDK's answer is static and is
 * set back to success after each test.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.cylaza.flight.GameDriver;
import com.cylaza.flight.R;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.SdkProxy;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ads through SdkProxy and MiAdManager as MainActivity sets them up (jobs.md 17.1; F30, F32-F35). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private GameDriver game;
    private Activity a;
    /**
     * Shared by all three listeners; tests clear it so that they see only later events.
     */
    private final List<String> events = new ArrayList<>();

    /** Launches MainActivity with fresh SDK singletons, as in a new process. */
    public static GameDriver launch() throws Exception {
        // Each manager keeps a static instance field. Nulling it before the driver starts means no
        // manager from an earlier test is reused.
        for (Class<?> c : new Class<?>[] {MiAdManager.class, XiaomiSdkManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        return new GameDriver();
    }

    /**
     * Returns a listener that appends the ad kind and the callback name for every event, ignoring
     * the message and the reward details.
     */
    private OnAdListener listener(String kind) {
        return new OnAdListener() {
            @Override public void onAdLoaded() { events.add(kind + " loaded"); }
            @Override public void onAdFailed(String msg) { events.add(kind + " failed"); }
            @Override public void onAdOpened() { events.add(kind + " opened"); }
            @Override public void onAdClosed() { events.add(kind + " closed"); }
            @Override public void onAdRewarded(String name, float amount) { events.add(kind + " rewarded"); }
        };
    }

    @Before
    public void setUp() throws Exception {
        game = launch();
        a = game.activity;
        SdkProxy.addBannerAdListener(a, listener("banner"));
        SdkProxy.addInterstitialAdListener(a, listener("interstitial"));
        SdkProxy.addRewardVideoAdListener(a, listener("reward"));
    }

    @After
    public void tearDown() {
        // The banner answer is static, so a failing or empty value set by one test must not reach
        // the next test.
        MMAdBanner.setAnswer(1);
        game.close();
    }

    @Test
    public void adsLoadShowAndReload() {
        // 1.5 s of game time is enough for all three first loads to finish.
        game.run(1.5f);
        assertTrue(SdkProxy.isBannerAdLoaded(a) && SdkProxy.isInterstitialAdLoaded(a) && SdkProxy.isRewardVideoAdLoaded(a));
        events.clear();
        SdkProxy.showBannerAd(a);
        SdkProxy.showInterstitialAd(a);
        SdkProxy.showRewardVideoAd(a);
        game.run(0.1f);
        // The interstitial and the video each open and close within the 0.1 s run, while the
        // banner only opens. The banner is heard last even though it was shown first.
        assertEquals(List.of("interstitial opened", "interstitial closed", "reward opened", "reward rewarded",
                "reward closed", "banner opened"), events);
        View banner = MiAdManager.getInstance().bannerContainer;
        assertTrue(banner.isShown() && banner.findViewById(R.id.view_title) != null);
        // F35: a watched video is spent; showing again grants nothing.
        assertFalse(SdkProxy.isRewardVideoAdLoaded(a));
        SdkProxy.showRewardVideoAd(a);
        game.run(0.1f);
        // Only one reward is heard in total, from the first showing.
        assertEquals(1, events.stream().filter("reward rewarded"::equals).count());
        // F30: both reload 3 s after the close while the game is in the foreground.
        game.run(3.5f);
        assertTrue(SdkProxy.isInterstitialAdLoaded(a) && SdkProxy.isRewardVideoAdLoaded(a));
    }

    @Test
    public void failedOrEmptyBannerLoadIsRetried() {
        game.run(1.5f);
        // Giving a banner position id in the config and calling setup again starts a new banner
        // load against that id.
        SdkProxy.setAppInfo("config", "{\"ability\":{\"fee\":{\"mi\":{\"bannerad_posid\":\"b1\"}}}}");
        // A negative answer makes the fake banner load fail.
        MMAdBanner.setAnswer(-300);
        MiAdManager.getInstance().setup(a);
        game.run(1.5f);
        assertTrue(events.contains("banner failed"));
        assertFalse(SdkProxy.isBannerAdLoaded(a));
        // F32: an empty answer is no banner, and is retried 30 s later.
        MMAdBanner.setAnswer(0);
        // There is still no banner 5 s later while the answer stays empty.
        game.run(5);
        assertFalse(SdkProxy.isBannerAdLoaded(a));
        MMAdBanner.setAnswer(1);
        // With a good answer again, a 30 s run reaches the retry and the banner loads.
        game.run(30);
        assertTrue(SdkProxy.isBannerAdLoaded(a));
    }

    @Test
    public void nativeBannerShowsAfterHideAndReloadAndIsSpentWhenClosed() {
        game.run(1.5f);
        MiAdManager ads = MiAdManager.getInstance();
        SdkProxy.showBannerAd(a);
        game.run(0.1f);
        SdkProxy.hideBannerAd(a);
        // Loading after a hide replaces the banner but leaves its container hidden.
        SdkProxy.loadBannerAd(a, null, listener("banner"));
        game.run(0.1f);
        assertFalse(ads.bannerContainer.isShown());
        // F33: the new banner is shown in a visible container.
        SdkProxy.showBannerAd(a);
        game.run(0.1f);
        assertTrue(ads.bannerContainer.isShown());
        // F34: the close button spends the ad.
        ads.bannerContainer.findViewById(R.id.close_layout).performClick();
        assertFalse(SdkProxy.isBannerAdLoaded(a));
    }
}
