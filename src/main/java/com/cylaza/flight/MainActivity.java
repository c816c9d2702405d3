package com.cylaza.flight;

import android.os.Bundle;
import android.view.KeyEvent;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import app.core.AppStarter;
import app.levelselect.ScreenNav;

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
        // Platform switches (GMain): defaults, i.e. no age badge, promo dialogs, ads or
        // help/privacy pages, and no top inset; the SDK side sets them when it offers them.
        GMain.instance.startGame();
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

    // BACK on the main menu: finish the activity on a later looper turn.
    public static void exitGame() {
        instance.a();
    }

    /** The game's platform bridge. SDK forwarding (ads, purchases, exit) goes in the marked hooks. */
    static class Nav implements ScreenNav {
        @Override public void go(int i) {}
        @Override public void flush() {}
        @Override public void commit() {}
        @Override public void startLoading(int i) {}
        @Override public void finishLoading() {}
        @Override public void onAgeRatingClicked() {}
        @Override public void onIntroShown() {}
        @Override public void onMenuShown() {}
        @Override public void onMenuStarted() {}
        @Override public void showHelp() {}
        @Override public void showPrivacy() {}
        @Override public void showIntro() {}
        @Override public void showGameBonus() {}
        @Override public void enterLevel() {}
        @Override public void onScreenEnter() {}
        @Override public void onScreenLeave() {}
        @Override public void showScreen() {}
        @Override public void showScreen(int i) {}
        @Override public void e() {}
        @Override public void refresh() {}
        @Override public void reset() {}
        @Override public void setState(int i) {}
        @Override public void pause() {}
        @Override public void resume() {}
        @Override public void show() {}
        // SDK: request payment of payPoint; until then nothing is paid.
        @Override public void startLevel(int payPoint, int entry) {}
        @Override public void returnHome() {}
    }
}
