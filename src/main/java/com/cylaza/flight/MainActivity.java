/*
 * Starts the game on the Android backend and connects it to SdkProxy. onCreate initializes GMain,
 * installs Nav as the screen manager and sets GMain's feature flags from what the SDK reports,
 * while the lifecycle callbacks forward to SdkProxy. Nav answers the game's screen hooks, mostly
 * by showing or hiding banners, and runs payments whose results are posted back to the game
 * thread. The static instance, set in onCreate, is the activity that exitGame and Nav hand to the
 * SDK.
 */
package com.cylaza.flight;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import app.core.AppStarter;
import app.core.GameState;
import app.flight.data.DialogManager;
import app.levelselect.MenuScreen;
import app.levelselect.ScreenNav;
import app.levelselect.UpgradeScreen;
import com.cylaza.flight.gameLogic.game.GStrRes;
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
        // Must be set before anything calls exitGame or a Nav method, since they all read it.
        instance = this;
        // create() runs in the first frame, after this method has set up the rest.
        initialize(new GMain(), new AndroidApplicationConfiguration());
        // Assigned before the first frame, so the bridge is in place before GMain's create() runs.
        GMain.screenManager = new Nav();
        SdkProxy.init(this, "flight", "mi", null);
        GMain.adsEnabled = SdkProxy.hasIAA();
        // The SDK side serves the protocol, help and privacy pages; an IAP channel sells the offers.
        GMain.rewardReady = GMain.debugMode = GMain.hintsEnabled = true;
        // These three flags all follow SdkProxy.hasIAP(), so a channel without IAP leaves all
        // three false.
        GMain.tutorialActive = GMain.vibrationEnabled = GMain.tutorialShown = SdkProxy.hasIAP();
        GMain.instance.startGame();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The SDK is resumed after the activity, and paused, stopped and destroyed before it, so
        // its calls nest inside the activity's own lifecycle.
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
            // getRepeatCount is above 0 for the auto-repeats sent while the key is held.
            if (event.getRepeatCount() == 0)
                postRunnable(AppStarter::back);
            // Returning true even for repeats keeps BACK away from the default handling, which
            // would finish the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming the key-up matters too, since the default activity handling acts on BACK when
        // it is released.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyUp(keyCode, event);
    }

    // BACK on the main menu: the Xiaomi exit dialog; a confirm finishes the activity.
    public static void exitGame() {
        SdkProxy.onExit(instance, new OnExitListener() {
            // exit() ends the application through the engine backend; a cancel leaves the game
            // running.
            @Override public void onExitConfirm() { instance.exit(); }
            @Override public void onExitCancel() {}
        });
    }

    /** The game's platform bridge: banners and interstitials at screen changes, help pages, payments. */
    static class Nav implements ScreenNav {
        /**
         * Hooks the game calls around screen changes; the empty ones need nothing on this
         * platform.
         */
        @Override public void go(int i) {}
        @Override public void flush() {}
        @Override public void commit() {}
        @Override public void startLoading(int i) {}
        @Override public void finishLoading() {}
        @Override public void onAgeRatingClicked() { SdkProxy.openProtocol(instance); }
        @Override public void onIntroShown() {}
        /**
         * Banners show on the menu and on pause, and hide on refresh and resume.
         */
        @Override public void onMenuShown() { SdkProxy.showBannerAd(instance); }
        @Override public void onMenuStarted() {}
        @Override public void showHelp() { SdkProxy.openHelp(instance); }
        @Override public void showPrivacy() { SdkProxy.openPrivacy(instance); }
        // The game's help text in its alert, which a tap closes (no action -1).
        @Override public void showIntro() { DialogManager.showAlertDialog(GStrRes.help.get(), (byte) -1); }
        @Override public void showGameBonus() { SdkProxy.onMoreGame(instance); }
        @Override public void enterLevel() {}
        @Override public void onScreenEnter() {}
        @Override public void onScreenLeave() {}
        @Override public void showScreen() {}
        @Override public void showScreen(int i) {}
        @Override public void onResultShown() {}
        @Override public void refresh() { SdkProxy.hideBannerAd(instance); }
        @Override public void reset() {}
        @Override public void setState(int i) {}
        @Override public void pause() { SdkProxy.showBannerAd(instance); }
        @Override public void resume() { SdkProxy.hideBannerAd(instance); }
        @Override public void show() { SdkProxy.showInterstitialAd(instance); }
        // Only a paid answer marks the pay point bought and hands over its goods; any other tells the player.
        @Override public void startLevel(final int payPoint, final int entry) {
            // The pay point number goes to the SDK as its string id; the SDK may answer on another
            // thread, so each answer is posted to run on the game thread in the next frame.
            SdkProxy.pay(instance, String.valueOf(payPoint), new OnPayListener() {
                @Override public void onPaySuccess() { instance.postRunnable(() -> paid(payPoint, entry)); }
                @Override public void onPayFailure(int code, String msg) {
                    // Failures and cancels are logged with the pay point and both show the same
                    // pay_failed message.
                    Log.i("Pay", "pay point " + payPoint + " failed: " + code + " " + msg);
                    instance.postRunnable(() -> DialogManager.showMessage(GStrRes.pay_failed.get()));
                }
                @Override public void onPayCanceled() {
                    Log.i("Pay", "pay point " + payPoint + " cancelled");
                    instance.postRunnable(() -> DialogManager.showMessage(GStrRes.pay_failed.get()));
                }
            });
        }

        // The goods the game's code holds for a pay point; setTriggered then saves them with its bit.
        private static void paid(int payPoint, int entry) {
            // For pay point 6 the entry is shifted by 18 before it reaches commitUpgrade; entry 20
            // commits upgrade 2.
            if (payPoint == 6)
                UpgradeScreen.instance.commitUpgrade(entry - 18);
            else if (payPoint == 1 || payPoint == 19 || payPoint == 21)
                DialogManager.showAlertDialog(GStrRes.exchange_success.get(), (byte) 1);
            else if (payPoint == 16)
                MenuScreen.lastClaimTime = System.currentTimeMillis();
            // Runs for every paid point, including those with no branch above.
            GameState.setTriggered(payPoint);
        }

        @Override public void returnHome() {}
    }
}
