/*
 * Shows a full-screen native feed ad over a dimmed layer with a close button, and passes the ad's
 * events on to the interstitial OnAdListener held by MiAdManager. onCreate either renders the ad
 * cached in MiAdManager or loads one ad through MMAdFeed. A successful load leads to render, and
 * any load or display error leads to fail, which reports the error and finishes. Each callback
 * fetches the listener from MiAdManager at the moment it fires, so a listener replaced in the
 * meantime is the one notified.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ads.MiAdManager;

import com.myapp.sdkproxy.OnAdListener;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.Collections;
import java.util.List;

/**
 * Shows the native interstitial: the cached feed ad, or one loaded by "pos_id". Finishing is
 * reported to the host as request 3001, where MiAdManager tells onAdClosed, so this never does.
 */
public class NativeInterstitialActivity extends Activity {
	private FrameLayout root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = new FrameLayout(this);
		// Translucent black in ARGB: alpha 0xCC out of 0xFF, about 80% opaque, so the game stays
		// faintly visible behind the ad.
		root.setBackgroundColor(0xCC000000);
		TextView close = new TextView(this);
		close.setText("X");
		close.setTextColor(Color.WHITE);
		close.setTextSize(24);
		close.setPadding(24, 24, 24, 24);
		// The close button only finishes the activity; the closed event reaches the host through
		// the activity result, so no listener call is made here.
		close.setOnClickListener(v -> finish());
		root.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
		setContentView(root);

		MMFeedAd cached = MiAdManager.getInstance().getFeedInterstitialAd();
		// Both conditions must hold. A true cached extra with no feed ad in MiAdManager falls
		// through to a fresh load, and that load then relies on the pos_id extra.
		if (getIntent().getBooleanExtra("cached", false) && cached != null) {
			render(cached);
			return;
		}
		MMAdFeed feed = new MMAdFeed(getApplication(), getIntent().getStringExtra("pos_id"));
		feed.onCreate();
		MMAdConfig config = new MMAdConfig();
		config.imageWidth = 240;
		config.imageHeight = 240;
		// Only one ad is requested, but onFeedAdLoaded still guards against a null or empty list
		// and uses just the first entry.
		config.adCount = 1;
		config.setFeedActivity(this);
		feed.load(config, new MMAdFeed.FeedAdListener() {
			@Override
			public void onFeedAdLoadError(MMAdError error) {
				fail(error.toString());
			}

			@Override
			public void onFeedAdLoaded(List<MMFeedAd> ads) {
				if (ads == null || ads.isEmpty()) {
					fail("MMAdError.LOAD_NO_AD");
				} else {
					render(ads.get(0));
				}
			}
		});
	}

	private void render(MMFeedAd ad) {
		TextView title = new TextView(this);
		title.setText(ad.getTitle());
		title.setTextColor(Color.WHITE);
		title.setTextSize(28);
		FrameLayout adView = new FrameLayout(this);
		adView.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Index 0 places the ad beneath the close button added in onCreate, so the X stays on top
		// and can still be tapped.
		root.addView(adView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// The same adView is passed as the container and as the only entry of the first view list,
		// and the title makes up the second list.
		ad.registerView(this, adView, adView, Collections.<View>singletonList(adView), Collections.<View>singletonList(title),
				new FrameLayout.LayoutParams(0, 0), new MMFeedAd.FeedAdInteractionListener() {
					@Override
					public void onAdClicked(MMFeedAd feedAd) {
						OnAdListener listener = MiAdManager.getInstance().getInterstitialListener();
						if (listener != null) {
							listener.onAdOpening();
						}
					}

					@Override
					public void onAdClosed(MMFeedAd feedAd) {
						// A close reported by the ad ends the activity exactly as the X button
						// does.
						finish();
					}

					@Override
					public void onAdError(MMFeedAd feedAd, MMAdError error) {
						fail(error.toString());
					}

					@Override
					public void onAdShown(MMFeedAd feedAd) {
						OnAdListener listener = MiAdManager.getInstance().getInterstitialListener();
						if (listener != null) {
							listener.onAdOpened();
						}
					}
				}, null);
	}

	/**
	 * Every error path ends here. The message reaches onAdFailed only when a listener is set, and
	 * the activity finishes either way.
	 */
	private void fail(String msg) {
		OnAdListener listener = MiAdManager.getInstance().getInterstitialListener();
		if (listener != null) {
			listener.onAdFailed(msg);
		}
		finish();
	}
}
