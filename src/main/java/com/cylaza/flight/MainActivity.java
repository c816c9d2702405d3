package com.cylaza.flight;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import app.core.AppStarter;
import app.core.GameState;
import app.levelselect.ScreenNav;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.SdkProxy;

/**
 * Launcher activity: runs GMain on the engine backend, hands the game its platform bridge and
 * switches, and routes the BACK key to the game's own handler.
 */
public class MainActivity extends AndroidApplication {
    private static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // create() runs in the first frame, after this method has set up the rest.
        initialize(new GMain(), new AndroidApplicationConfiguration());
        GMain.screenManager = new Nav();
        SdkProxy.init(this, "flight", "mi", null);
        GMain.adsEnabled = SdkProxy.hasIAA();
        GMain.instance.startGame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SdkProxy.onResume(this);
    }

    @Override
    protected void onPause() {
        SdkProxy.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        SdkProxy.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SdkProxy.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkProxy.onActivityResult(requestCode, resultCode, data);
    }

    // BACK runs the AppStarter hook inside the next frame, once per press; the stage never sees it.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0)
                postRunnable(AppStarter::back);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event);
    }

    // BACK on the main menu: the Xiaomi exit dialog; a confirm finishes the activity.
    public static void exitGame() {
        SdkProxy.onExit(instance, new OnExitListener() {
            @Override public void onExitConfirm() { instance.a(); }
            @Override public void onExitCancel() {}
        });
    }

    /** The game's platform bridge: banners and interstitials at screen changes, help pages, payments. */
    static class Nav implements ScreenNav {
        @Override public void go(int i) {}
        @Override public void flush() {}
        @Override public void commit() {}
        @Override public void startLoading(int i) {}
        @Override public void finishLoading() {}
        @Override public void onAgeRatingClicked() { SdkProxy.openProtocol(instance); }
        @Override public void onIntroShown() {}
        @Override public void onMenuShown() { SdkProxy.showBannerAd(instance); }
        @Override public void onMenuStarted() {}
        @Override public void showHelp() { SdkProxy.openHelp(instance); }
        @Override public void showPrivacy() { SdkProxy.openPrivacy(instance); }
        @Override public void showIntro() {}
        @Override public void showGameBonus() {}
        @Override public void enterLevel() {}
        @Override public void onScreenEnter() {}
        @Override public void onScreenLeave() {}
        @Override public void showScreen() {}
        @Override public void showScreen(int i) {}
        @Override public void e() {}
        @Override public void refresh() { SdkProxy.hideBannerAd(instance); }
        @Override public void reset() {}
        @Override public void setState(int i) {}
        @Override public void pause() { SdkProxy.showBannerAd(instance); }
        @Override public void resume() { SdkProxy.hideBannerAd(instance); }
        @Override public void show() { SdkProxy.showInterstitialAd(instance); }
        // Only a paid answer marks the pay point bought.
        @Override public void startLevel(final int payPoint, int entry) {
            SdkProxy.pay(instance, String.valueOf(payPoint), new OnPayListener() {
                @Override public void onPaySuccess() { instance.postRunnable(() -> GameState.setTriggered(payPoint)); }
                @Override public void onPayFailure(int code, String msg) { Log.i("Pay", "pay point " + payPoint + " failed: " + code + " " + msg); }
                @Override public void onPayCanceled() { Log.i("Pay", "pay point " + payPoint + " cancelled"); }
            });
        }
        @Override public void returnHome() {}
    }
}
