/*
 * Manages banner, interstitial and rewarded video ads from a mediation SDK through a process-wide
 * singleton. setup must run first: it creates the main-looper Handler that the other methods post
 * to, reads pos ids and flags from the app's config.ability.fee JSON, and queues the first loads.
 * Loads and retries are driven by handler messages, which scheduleMessage deduplicates per message
 * code. The package-private banner fields are shared with the banner task and listener classes.
 * Each ad type keeps its own loaded flag, which load callbacks set and close or error callbacks
 * clear before queuing a reload.
 */
package app.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cylaza.sdk.NativeInterstitialActivity;
import com.myapp.sdkproxy.AdPosition;
import com.myapp.sdkproxy.OnAdListener;
import com.myapp.sdkproxy.SdkProxy;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import util.ResUtil;

// 广告管理器
public class MiAdManager {
    private final String tag = "Ads";
    private Activity activity;
    /**
     * Created lazily by getInstance; it holds no handler or config until setup runs.
     */
    private static MiAdManager instance;
    /**
     * Retry codes (2xxx) are pushed back 30 s while paused; the initial load codes (1xxx) are not.
     */
    private final int MSG_REWARD_RETRY = 2004;//缓存失败回调(激励视频)
    private final int MSG_INTERSTITIAL_RETRY = 2002;//缓存失败回调(插屏)
    final int MSG_BANNER_RETRY = 2001;//缓存失败回调(banner)
    private final int MSG_REWARD_LOAD = 1004;//缓存激励广告(激励视频)
    private final int MSG_INTERSTITIAL_LOAD = 1002;//缓存插屏广告(插屏)
    private final int MSG_BANNER_LOAD = 1001;//缓存banner广告(banner)
    /**
     * Set by onPause and cleared by onResume; only handleMessage reads it.
     */
    private boolean paused;
    /**
     * Created in setup on the activity's main looper; every method that posts to it needs setup to
     * have run.
     */
    private Handler handler;

    OnAdListener bannerListener;//banner监听器
    private AdPosition position;
    /**
     * True once a banner load succeeds; cleared when a new load starts and when the native banner
     * is closed.
     */
    boolean bannerLoaded;

    private boolean interstitialLoaded;//插屏是否加载
    private MMFeedAd feedInterstitialAd;
    private OnAdListener interstitialListener;//插屏监听器
    private boolean nativeInterstitial;//插屏是否原生
    private boolean cacheInterstitial;//原生插屏是否缓存

    private boolean rewardLoaded;
    private OnAdListener rewardListener;
    /**
     * Blocks a second show while one interstitial is on screen; cleared by the full-screen close
     * callback and by onActivityResult for request 3001.
     */
    private boolean interstitialShowing = false;

    /**
     * Records that the app wants a banner visible, so a load that finishes later shows it
     * automatically; hideBannerAd and a template dismissal clear it.
     */
    boolean bannerRequested = false;
    /**
     * Number of banner pos ids, set by each BannerLoadTask; most banner retry delays are divided
     * by it.
     */
    int bannerRetryFactor = 1;
    /**
     * Random starting offset into the banner pos id list, reduced modulo the id count before each
     * use.
     */
    int bannerIndex = SdkProxy.random(0, 100);
    /**
     * Time of the last banner close in ms; 0 means none, which lets the first showBannerAd
     * through.
     */
    long lastClosedTime = 0;


    private  boolean rewardEarned;
    /**
     * Set when the native banner is clicked; onPause then closes that banner.
     */
    private boolean nativeBannerClicked;
    /**
     * The feed ad that renderNativeBanner binds; BannerFeedListener sets it.
     */
    MMFeedAd nativeAd;


    // banner
    FrameLayout bannerContainer;
    /**
     * Comma-separated list from config; an empty or null value disables banner loading.
     */
    String bannerPosIds;
    MMAdBanner banner;
    boolean bannerShown;
    MMBannerAd bannerAd;// banner广告，注意需要持有对象的引用
    String bannerPosId;
    String rewardPosId;
    private String interstitialPosIds;

    // 插屏
    private MMFullScreenInterstitialAd fullScreenAd;
    /**
     * Number of interstitial pos ids; interstitial load retries are divided by it, like
     * bannerRetryFactor.
     */
    private int interstitialCount = 1;
    private String interstitialPosId;
    /**
     * Random starting offset into the interstitial pos id list, reduced modulo the id count before
     * each use.
     */
    private int interstitialIndex = SdkProxy.random(0, 100);
    private MMRewardVideoAd rewardVideoAd;

    // banner参数
    int bannerPositionMode;

    // 是否原生渲染banner
    boolean nativeBanner;

    /**
     * Inflates the native banner layout into bannerContainer and binds nativeAd to it. It
     * registers the click area with the SDK, fills title, description, logo, call-to-action text
     * and image, and wires the close button. Requires bannerContainer and nativeAd, which
     * BannerLoadTask and BannerFeedListener set before BannerShowTask calls this. The interaction
     * callbacks queue the next banner load, so a shown banner is replaced after about 30 s unless
     * it is clicked.
     */
    void renderNativeBanner(final Activity activity) {
        // Clearing first keeps repeated renders from stacking layouts in the container.
        bannerContainer.removeAllViews();
        View view = LayoutInflater.from(activity).inflate(ResUtil.getId("R.layout._view_native_banner"), null);
        bannerContainer.addView(view);

        RelativeLayout closeLayout = bannerContainer.findViewById(ResUtil.getId("R.id.close_layout"));
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(tag, "NativeBannerAd close clicked");
                closeNativeBanner();
            }
        });
        final RelativeLayout closeContainer = bannerContainer.findViewById(ResUtil.getId("r.id.close_container"));
        // The close area starts hidden and appears 1 s after the ad is shown.
        closeContainer.setVisibility(View.INVISIBLE);

        //下载按钮
        final ViewGroup downloadLayout = bannerContainer.findViewById(ResUtil.getId("R.id.view_ad_download_layout"));
        downloadLayout.setVisibility(View.GONE);

        //点击区域
        final ViewGroup clickLayout = bannerContainer.findViewById(ResUtil.getId("R.id.view_ad_view"));
        final TextView actionView = bannerContainer.findViewById(ResUtil.getId("R.id.view_ad_cta"));
        ViewGroup root = bannerContainer.findViewById(ResUtil.getId("R.id.native_banner_ad_container"));
        List<View> clickViews = new ArrayList<>();
        clickViews.add(clickLayout);
        List<View> animationView = new ArrayList<>();
        animationView.add(actionView);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, 0);
        // Only clickLayout is registered as a click view; actionView is passed as the animated
        // view.
        nativeAd.registerView(activity, root, clickLayout, clickViews, animationView, lp, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdClicked(MMFeedAd feedAd) {
                Log.e(tag, "NativeBannerAd onAdClicked");
                if (bannerListener != null) {
                    bannerListener.onAdOpening();
                }
                nativeBannerClicked = true;
                // Cancelling the pending reload keeps the clicked banner on screen until
                // closeNativeBanner runs, from the close button or from onPause.
                handler.removeMessages(MSG_BANNER_RETRY);
            }

            @Override
            public void onAdClosed(MMFeedAd feedAd) {
                if (bannerListener != null) {
                    bannerListener.onAdClosed();
                }
                // With one pos id the next load starts 60 s after the close; with two pos ids, 30
                // s after it.
                scheduleMessage(MSG_BANNER_RETRY, 60*1000 / bannerRetryFactor);
            }

            @Override
            public void onAdError(MMFeedAd arg0, MMAdError error) {
                Log.e(tag, "NativeBannerAd onAdError: " + error.toString());
                if (bannerListener != null) {
                    bannerListener.onAdFailed(error.toString());
                }
                bannerContainer.removeAllViews();
                scheduleMessage(MSG_BANNER_RETRY, 30 * 1000 / bannerRetryFactor);
            }

            @Override
            public void onAdShown(MMFeedAd arg0) {
                Log.e(tag, "NativeBannerAd onAdShown");
                bannerShown = true;
                if (bannerListener != null) {
                    bannerListener.onAdOpened();
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeContainer.setVisibility(View.VISIBLE);
                    }
                }, 1000);
                // This refresh is not divided by bannerRetryFactor. If a retry is already pending,
                // scheduleMessage keeps that one and drops this one.
                scheduleMessage(MSG_BANNER_RETRY, 30 * 1000L);
            }
        }, null);

        TextView tvTitle = bannerContainer.findViewById(ResUtil.getId("R.id.view_title"));
        tvTitle.setText(nativeAd.getTitle());
        TextView tvDesc = bannerContainer.findViewById(ResUtil.getId("R.id.view_desc"));
        tvDesc.setText(nativeAd.getDescription());

        // An empty title hides the title row and forces the description visible; an empty
        // description then hides it too, so both rows can end up hidden.
        if (TextUtils.isEmpty(nativeAd.getTitle())) {
            tvTitle.setVisibility(View.GONE);
            tvDesc.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(nativeAd.getDescription())) {
            tvDesc.setVisibility(View.GONE);
        }

        ImageView adLogo = bannerContainer.findViewById(ResUtil.getId("R.id.view_ad_logo"));
        if (nativeAd.getAdLogo() != null) {
            adLogo.setImageBitmap(nativeAd.getAdLogo());
        } else {
            adLogo.setImageResource(ResUtil.getId("R.drawable.adlogo"));
        }

        if (!TextUtils.isEmpty(nativeAd.getCTAText())) {
            actionView.setText(nativeAd.getCTAText());
        }

        ImageView ivIcon = bannerContainer.findViewById(ResUtil.getId("R.id.view_icon"));
        int patternType = nativeAd.getPatternType();
        // Pattern types 1, 2 and 4 are drawn with one picture; any other type reports a failure
        // and queues a reload, leaving the text already bound.
        switch (patternType) {
            case 1:
            case 2:
            case 4: {
                // The first image of the list wins and the icon is the fallback; with neither, the
                // picture stays empty and a reload is queued.
                if (nativeAd.getImageList().size() > 0) {
                    Glide.with(activity).load(nativeAd.getImageList().get(0).getUrl()).into(ivIcon);
                } else if (nativeAd.getIcon() != null) {
                    Glide.with(activity).load(nativeAd.getIcon().getUrl()).into(ivIcon);
                } else {
                    Log.e(tag, "图片url为空");
                    if (bannerListener != null) {
                        bannerListener.onAdFailed("图片url为空");
                    }
                    scheduleMessage(MSG_BANNER_RETRY, 30 * 1000 / bannerRetryFactor);
                }
                break;
            }
            default:
                Log.e(tag, "类型不支持");
                if (bannerListener != null) {
                    bannerListener.onAdFailed("类型不支持");
                }
                scheduleMessage(MSG_BANNER_RETRY, 30 * 1000 / bannerRetryFactor);
                break;
        }
    }


    /**
     * Posts an empty message after ms unless one with the same code is already queued, so
     * duplicate requests collapse into the pending one and its delay wins. Example: with a 30 s
     * retry already queued, a later 5 s request for the same code is dropped.
     */
    void scheduleMessage(int msg, long ms) {
        if (!handler.hasMessages(msg)) {
            handler.sendEmptyMessageDelayed(msg, ms);
        }
    }

    public static MiAdManager getInstance() {
        if (instance == null) {
            instance = new MiAdManager();
        }
        return instance;
    }


    /**
     * Tears down the native banner: it clears the flags, stamps lastClosedTime (blocking
     * showBannerAd for 30 s), destroys nativeAd and empties the container. Needs nativeAd to be
     * set. Removing any pending retry first makes this 30 s delay replace the queued one instead
     * of yielding to it.
     */
    private void closeNativeBanner() {
        Log.e(tag, "NativeBannerAd onAdClosed");
        bannerShown = false;
        nativeBannerClicked = false;
        lastClosedTime = System.currentTimeMillis();
        if (bannerListener != null) {
            bannerListener.onAdClosed();
        }
        nativeAd.destroy();
        bannerLoaded = false;
        bannerContainer.removeAllViews();
        handler.removeMessages(MSG_BANNER_RETRY);
        scheduleMessage(MSG_BANNER_RETRY, 30 * 1000L);
    }

    /**
     * Reads another manager's hasPendingOrder flag; while it is true, interstitials are not shown.
     */
    private boolean isBlockedByOtherAd() {
        return XiaomiSdkManager.getInstance().hasPendingOrder;
    }

    // 显示BANNER广告
    public void showBannerAd(final Activity activity) {
        Log.e(tag, "showBannerAd ");
        // Requests within 30 s of the last close return without setting bannerRequested, so they
        // also trigger no automatic show when a load finishes.
        if ((System.currentTimeMillis() - lastClosedTime) < 30 * 1000) {
            return;
        }
        bannerRequested = true;
        // If no banner is loaded yet, BannerShowTask does nothing, and the load listener shows the
        // banner later because bannerRequested is now set.
        handler.post(new BannerShowTask(this, activity));
    }

    // 显示插屏广告
    public void showInterstitialAd(final Activity activity) {
        // Nothing happens unless an interstitial is loaded; the remaining checks run later on the
        // UI thread.
        if(!this.isInterstitialLoaded(activity)){
            return;
        }
        Log.e(tag, "showInterstitialAd");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skipped while another interstitial is on screen or the other manager has an
                // order pending.
                if (!isBlockedByOtherAd() && !interstitialShowing) {
                    if (nativeInterstitial) {
                        // Set here because the native activity reports its end only through
                        // onActivityResult with request code 3001.
                        interstitialShowing = true;
                        Intent intent = new Intent(activity, NativeInterstitialActivity.class);
                        intent.putExtra("pos_id", interstitialPosId);
                        intent.putExtra("cached", cacheInterstitial);
                        activity.startActivityForResult(intent, 3001);
                    } else {
                        try {
                            // On this path interstitialShowing is set by the ad's onAdShown
                            // callback; errors from the show are only printed.
                            fullScreenAd.showAd(activity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    // 显示激励视频广告
    public void showRewardVideoAd(final Activity activity) {
        if (!isRewardVideoLoaded(activity)) {
            return;
        }
        Log.e(tag, "showRewardVideoAd");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // rewardEarned is reset before each show and set again by onAdReward.
                    rewardEarned = false;
                    rewardVideoAd.showAd(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 释放banner资源
    public void destroyBannerAd(final Activity activity) {
        // Posted to the handler, so it runs after any banner task that is already queued.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bannerContainer != null) {
                    bannerContainer.removeAllViews();
                }
                if(bannerAd != null) {
                    bannerAd.destroy();
                }
                bannerAd = null;
            }
        });
    }

    // 释放插屏资源
    public void destroyInterstitialAd(final Activity activity) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fullScreenAd != null) {
                    try {
                        fullScreenAd.onDestroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void pauseInterstitialAd(Activity activity) {
    }

    public OnAdListener getInterstitialListener() {
        return interstitialListener;
    }

    public MMFeedAd getFeedInterstitialAd() {
        return this.feedInterstitialAd;
    }

    // 隐藏banner广告
    public void hideBannerAd(final Activity activity) {
        Log.e(tag, "hideBannerAd ");
        // Only the container is hidden; the loaded ad, its flags and any pending reload stay, so a
        // later showBannerAd makes it visible again.
        this.bannerRequested = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bannerContainer != null) {
                    bannerContainer.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void resumeInterstitialAd(Activity activity) {
    }

    public boolean isBannerLoaded(Activity activity) {
        return bannerLoaded;
    }

    public boolean isInterstitialLoaded(Activity activity) {
        return interstitialLoaded;
    }

    public boolean isRewardVideoLoaded(Activity activity) {
        return rewardLoaded;
    }

    // 加载banner广告
    public void loadBannerAd(final Activity activity) {
        // An empty or null banner pos id list makes this return early, including for the retries
        // that land here.
        if (TextUtils.isEmpty(bannerPosIds)) {
            return;
        }
        handler.post(new BannerLoadTask(this, activity));
    }

    // 初始化
    public void init(Activity activity, AdPosition position, OnAdListener listener) {
        // Stores only the position and the banner listener; the handler and config come from
        // setup.
        this.position = position;
        this.bannerListener = listener;
    }

    // 加载插屏广告
    public void loadInterstitialAd(final Activity activity) {
        // An empty or null interstitial pos id list makes initial loads and retries return early.
        if (TextUtils.isEmpty(interstitialPosIds)) {
            return;
        }
        Log.e(tag, "loadInterstitialAd");
        handler.post(new Runnable() {
            @Override
            public void run() {
                interstitialLoaded = false;
                // Same round-robin rotation as BannerLoadTask: with ids "x,y" and
                // interstitialIndex 41, 41 % 2 = 1 picks "y".
                String[] ids = interstitialPosIds.split(",");
                interstitialIndex = interstitialIndex % ids.length;
                interstitialPosId = ids[interstitialIndex++];
                interstitialCount = ids.length;
                Log.e(tag, "loadInterstitialAd " + interstitialPosId);
                if (nativeInterstitial) {
                    // With caching off, nothing is fetched here: the interstitial counts as loaded
                    // at once, and NativeInterstitialActivity receives the pos id and cached=false
                    // when it is shown.
                    if (!cacheInterstitial) {
                        interstitialLoaded = true;
                        if (interstitialListener != null) {
                            interstitialListener.onAdLoaded();
                        }
                        return;
                    }
                    MMAdFeed feedAd = new MMAdFeed(activity.getApplication(), interstitialPosId);
                    feedAd.onCreate();
                    MMAdConfig adConfig = new MMAdConfig();
                    adConfig.imageWidth = 240;
                    adConfig.imageHeight = 240;
                    adConfig.adCount = 1;
                    adConfig.setFeedActivity(activity);
                    feedAd.load(adConfig, new MMAdFeed.FeedAdListener() {
                        @Override
                        public void onFeedAdLoadError(MMAdError error) {
                            Log.e(tag, "FeedAd onLoadError: " + error.toString());
                            if (interstitialListener != null) {
                                interstitialListener.onAdFailed(error.toString());
                            }
                            // Example: with three ids, error -300 gives 5000 / 3 = 1666 ms and any
                            // other error gives 10000 ms.
                            scheduleMessage(MSG_INTERSTITIAL_RETRY, (error.errorCode == -300 ? 5 : 30 ) * 1000 / interstitialCount);
                        }

                        @Override
                        public void onFeedAdLoaded(List<MMFeedAd> list) {
                            Log.e(tag, "FeedAd onLoaded");
                            if (list == null || list.size() == 0) {
                                Log.e(tag, "FeedAd onLoadError: MMAdError.LOAD_NO_AD");
                                if (interstitialListener != null) {
                                    interstitialListener.onAdFailed("MMAdError.LOAD_NO_AD");
                                }
                                scheduleMessage(MSG_INTERSTITIAL_RETRY, 30 * 1000 / interstitialCount);
                            } else {
                                // Only the first feed ad is kept; getFeedInterstitialAd hands it
                                // out.
                                feedInterstitialAd = list.get(0);
                                interstitialLoaded = true;
                                if (interstitialListener != null) {
                                    interstitialListener.onAdLoaded();
                                }
                            }
                        }
                    });
                } else {
                    final MMAdFullScreenInterstitial interstitial = new MMAdFullScreenInterstitial(activity.getApplication(), interstitialPosId);
                    interstitial.onCreate();
                    MMAdConfig adSize = new MMAdConfig();
                    adSize.supportDeeplink = true;
                    adSize.imageHeight = 1920;
                    adSize.imageWidth = 1080;
                    adSize.viewWidth = 1080;
                    adSize.viewHeight = 1920;
                    adSize.setInsertActivity(activity);
                    // Video orientation follows the activity's orientation at load time; anything
                    // other than portrait counts as horizontal.
                    adSize.videoOrientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? MMAdConfig.Orientation.ORIENTATION_VERTICAL : MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
                    interstitial.load(adSize, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
                        @Override
                        public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                            Log.e(tag, "interstitial onAdFailed " + error.toString());
                            if (interstitialListener != null) {
                                interstitialListener.onAdFailed(error.errorMessage);
                            }
                            scheduleMessage(MSG_INTERSTITIAL_RETRY, (error.errorCode == -300 ? 5 : 30 ) * 1000 / interstitialCount);
                        }

                        @Override
                        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                            Log.e(tag, "interstitial onAdLoaded");
                            interstitialLoaded = true;
                            if (interstitialListener != null) {
                                interstitialListener.onAdLoaded();
                            }
                            fullScreenAd = ad;
                            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                                @Override
                                public void onAdClicked(MMFullScreenInterstitialAd arg0) {
                                }

                                @Override
                                public void onAdClosed(MMFullScreenInterstitialAd arg0) {
                                    Log.e(tag, "interstitial onAdClose");
                                    interstitialShowing = false;
                                    if (interstitialListener != null) {
                                        interstitialListener.onAdClosed();
                                    }
                                    // A shown interstitial is spent: it is marked unloaded, and
                                    // the next one loads 3 s after the close.
                                    interstitialLoaded = false;
                                    scheduleMessage(MSG_INTERSTITIAL_RETRY, 3 * 1000);
                                }


                                @Override
                                public void onAdRenderFail(MMFullScreenInterstitialAd arg0, int code, String message) {
                                    Log.e(tag, "interstitial onAdFailed " + message);
                                    if (interstitialListener != null) {
                                        interstitialListener.onAdFailed(message);
                                    }
                                    interstitialLoaded = false;
                                    scheduleMessage(MSG_INTERSTITIAL_RETRY, 30 * 1000 / interstitialCount);
                                }

                                @Override
                                public void onAdShown(MMFullScreenInterstitialAd arg0) {
                                    Log.e(tag, "interstitial onAdShow");
                                    interstitialShowing = true;
                                    if (interstitialListener != null) {
                                        interstitialListener.onAdOpened();
                                    }
                                }

                                @Override
                                public void onAdVideoComplete(MMFullScreenInterstitialAd arg0) {

                                }

                                @Override
                                public void onAdVideoSkipped(MMFullScreenInterstitialAd arg0) {

                                }
                            });
                        }
                    });
                }
            }
        });
    }

    public void setInterstitialListener(Activity activity, OnAdListener listener) {
        this.interstitialListener = listener;
    }

    // 加载激励视频广告
    public void loadRewardVideoAd(final Activity activity) {
        if (TextUtils.isEmpty(rewardPosId)) {
            return;
        }
        Log.e(tag, "loadRewardVideoAd");
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reward videos use a single pos id, so their retry delays are not divided.
                rewardLoaded = false;
                final MMAdRewardVideo rewardVideo = new MMAdRewardVideo(activity.getApplication(), rewardPosId);
                rewardVideo.onCreate();
                MMAdConfig adSize = new MMAdConfig();
                adSize.imageWidth = 1080;
                adSize.imageHeight = 1920;
                adSize.rewardCount = 5;
                adSize.rewardName = "金币";
                adSize.userId = "test1234";
                adSize.setRewardVideoActivity(activity);
                adSize.videoOrientation = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? MMAdConfig.Orientation.ORIENTATION_VERTICAL : MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
                rewardVideo.load(adSize, new MMAdRewardVideo.RewardVideoAdListener() {
                    @Override
                    public void onRewardVideoAdLoadError(MMAdError error) {
                        String msg = error.toString();
                        Log.e(tag, "reward onAdFailed " + msg);
                        if (rewardListener != null) {
                            rewardListener.onAdFailed(msg);
                        }
                        // Error -300 retries after 5 s; any other error retries after 30 s.
                        scheduleMessage(MSG_REWARD_RETRY, (error.errorCode == -300 ? 5 : 30 ) * 1000);
                    }

                    @Override
                    public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                        Log.e(tag, "reward onAdSuccess");
                        rewardLoaded = true;
                        if (rewardListener != null) {
                            rewardListener.onAdLoaded();
                        }
                        rewardVideoAd = ad;
                        rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {

                            @Override
                            public void onAdClicked(MMRewardVideoAd arg0) {
                                Log.e(tag, "reward onAdClicked");
                                if (rewardListener != null) {
                                    rewardListener.onAdOpening();
                                }
                            }

                            @Override
                            public void onAdClosed(MMRewardVideoAd arg0) {
                                Log.e(tag, "reward onAdClosed");
                                if (rewardListener != null) {
                                    rewardListener.onAdClosed();
                                }
                                // Load the next reward video 3 s after a close; the spent video
                                // no longer counts as loaded.
                                rewardLoaded = false;
                                scheduleMessage(MSG_REWARD_RETRY, 3 * 1000);
                            }

                            @Override
                            public void onAdError(MMRewardVideoAd arg0, MMAdError error) {
                                String msg = error.toString();
                                Log.e(tag, "reward onAdFailed " + msg);
                                if (rewardListener != null) {
                                    rewardListener.onAdFailed(msg);
                                }
                                rewardLoaded = false;
                                scheduleMessage(MSG_REWARD_RETRY, 30 * 1000);
                            }

                            @Override
                            public void onAdReward(MMRewardVideoAd arg0, final MMAdReward task) {
                                Log.e(tag, "reward onReward");
                                if (rewardListener != null) {
                                    // rewardEarned is set only when a reward listener exists; the
                                    // listener gets an empty name and 0 as the amount.
                                    rewardEarned = true;
                                    rewardListener.onAdRewarded("", 0f);
                                }
                            }

                            @Override
                            public void onAdShown(MMRewardVideoAd arg0) {
                                Log.e(tag, "reward onAdShown");
                                if (rewardListener != null) {
                                    rewardListener.onAdOpened();
                                }
                            }

                            @Override
                            public void onAdVideoComplete(MMRewardVideoAd arg0) {
                                Log.e(tag, "reward onAdVideoComplete");
                                if (rewardListener != null) {
                                    rewardListener.onAdCompleted();
                                }
                            }

                            @Override
                            public void onAdVideoSkipped(MMRewardVideoAd arg0) {

                            }
                        });
                    }
                });
            }
        });
    }

    public void setRewardVideoListener(Activity activity, OnAdListener listener) {
        this.rewardListener = listener;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3001 matches the one used to start NativeInterstitialActivity; the native
        // interstitial ends only when that result is forwarded here.
        if (requestCode == 3001) {
            Log.e(tag, "native activity finish");
            this.interstitialShowing = false;
            this.interstitialLoaded = false;
            if (interstitialListener != null) {
                interstitialListener.onAdClosed();
            }
            // The closed native interstitial is spent, so another one loads 3 s later.
            this.scheduleMessage(MSG_INTERSTITIAL_RETRY, 3000);
        }
    }

    /**
     * Must be called before any method that posts to the handler; it also keeps the activity for
     * destroy.
     */
    public void setup(final Activity a) {
        activity = a;
        handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // While paused, each retry message is pushed back 30 s and checked again, so
                // retries keep deferring until onResume; the initial load messages run even while
                // paused.
                if (paused && (msg.what != MSG_BANNER_LOAD && msg.what != MSG_INTERSTITIAL_LOAD && msg.what != MSG_REWARD_LOAD)) {
                    handler.sendEmptyMessageDelayed(msg.what, 30000);
                    return;
                }

                // The initial load and the retry of each ad type call the same load method.
                switch (msg.what) {
                    case MSG_INTERSTITIAL_LOAD: {
                        loadInterstitialAd(a);
                        break;
                    }
                    case MSG_BANNER_LOAD: {
                        loadBannerAd(a);
                        break;
                    }
                    case MSG_REWARD_LOAD: {
                        loadRewardVideoAd(a);
                        break;
                    }
                    case MSG_INTERSTITIAL_RETRY: {
                        loadInterstitialAd(a);
                        break;
                    }
                    case MSG_BANNER_RETRY: {
                        loadBannerAd(a);
                        break;
                    }
                    case MSG_REWARD_RETRY: {
                        loadRewardVideoAd(a);
                        break;
                    }
                }
            }
        };

        // 从config.ability.fee解析banner，插屏，激励pos_id
        try {
            JSONObject rawFee = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
            // getJSONObject throws when the "mi" entry is missing, so the catch below leaves all
            // pos ids null and every load returns early.
            if (rawFee.getJSONObject("mi") != null) {
                JSONObject miFee = rawFee.getJSONObject("mi");
                interstitialPosIds = miFee.optString("interstitialad_posid", "");
                nativeInterstitial = "true".equals(miFee.optString("native_interstitialad", ""));
                // Interstitials are cached unless the value is exactly "false"; native mode needs
                // exactly "true".
                cacheInterstitial = !"false".equals(miFee.optString("cache_interstitialad", ""));
                rewardPosId = miFee.optString("rewardvideoad_posid", "");

                bannerPosIds = miFee.optString("bannerad_posid", "");
                nativeBanner = "true".equals(miFee.optString("native_bannerad", ""));
                // A missing value or "true" gives mode 0 (bottom); any other value gives mode 1
                // (top), as BannerLoadTask reads it.
                bannerPositionMode = "true".equals(miFee.optString("bannerad_position", "true")) ? 0 : 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All three first loads fire 1 s after setup; each load method still returns early when
        // its pos ids are empty.
        this.scheduleMessage(MSG_BANNER_LOAD, 1000);
        this.scheduleMessage(MSG_INTERSTITIAL_LOAD, 1000);
        this.scheduleMessage(MSG_REWARD_LOAD, 1000);
    }

    /**
     * The teardowns run later on the handler, after any tasks already queued.
     */
    public void destroy() {
        destroyBannerAd(activity);
        destroyInterstitialAd(activity);
        pauseInterstitialAd(activity);
    }


    public void onResume(Activity activity) {
        paused = false;
    }

    public void onPause(Activity activity) {
        paused = true;
        // Pausing after a native banner click closes that banner, which also queues a reload; that
        // reload is then deferred in 30 s steps until onResume.
        if (nativeBannerClicked) {
            closeNativeBanner();
        }
    }
}
