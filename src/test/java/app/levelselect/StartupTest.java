/*
 * Launches the game from chosen starting flags and follows the screens it reaches. A first launch
 * goes through loading and the opening story to the menu, and a later launch goes straight to the
 * menu. The splash waits for a tap, and its badge and BACK are checked along the way. Each test
 * sets MenuScreen.musicEnabled first because static state outlives a test, and closes its driver
 * at the end.
 */
package app.levelselect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.cylaza.flight.GMain;
import com.cylaza.flight.GameDriver;

import app.core.SaveSync;
import app.core.SceneManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import app.flight.data.Achievement;
import app.flight.data.DialogManager;

/** jobs.md §1: start-up, the first-launch load, the opening story and the tap-to-start splash. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    @Test
    public void firstLaunchLoadsToTheOpeningStoryThenTheMenu() throws Exception {
        MenuScreen.musicEnabled = true; // a fresh install's first-run flag
        GameDriver g = Ui.launch();
        // Right after launch the screen can still be null, before the loading screen is set.
        assertTrue(g.screen() instanceof LoadingScreen || g.screen() == null);
        assertTrue(g.runUntil(GameScreen.class, 20));
        android.view.View v = g.activity.findViewById(android.R.id.content);
        // a screen wider than 480:848 shows the whole 848-high stage, centred between side bars
        OrthographicCamera camera = SceneManager.getCamera();
        assertEquals(848, GMain.viewHeight);
        // The camera keeps the stage's 848 height and widens the viewport to the view's aspect.
        // For a 1080 x 1800 view that is 848 × 1080 / 1800 = 508.8 units, and x at 240 keeps the
        // 480-wide stage centred.
        assertEquals(848f * v.getWidth() / v.getHeight(), camera.viewportWidth, 0.5f);
        assertEquals(240, camera.position.x, 0.5f);
        assertTrue(Achievement.getCount() > 0);
        assertNotNull(DialogManager.font);
        g.tap(240, 400); // turns to page 2
        g.run(0.5f);
        assertTrue(g.screen() instanceof GameScreen);
        g.tap(240, 400);
        assertTrue(g.runUntil(MenuScreen.class, 2));
        // The finished story clears the first-run flag and leaves sceneId at 1.
        assertFalse(MenuScreen.musicEnabled);
        assertEquals(1, GMain.sceneId);
        g.close();
    }

    @Test
    public void laterLaunchGoesStraightToTheMenu() throws Exception {
        MenuScreen.musicEnabled = true;
        // musicEnabled is set true again after this launch because the new process must start with
        // it at its default.
        Ui.menu().close(); // the first launch saves that the story was seen
        // a new process: the flag at its default, the save not yet read
        Field synced = SaveSync.class.getDeclaredField("synced");
        synced.setAccessible(true);
        synced.set(null, false);
        MenuScreen.musicEnabled = true;
        final List<String> seen = new ArrayList<>();
        // chancePercent 0 keeps a random offer out of the recorded screens.
        GMain.chancePercent = 0;
        GameDriver g = new GameDriver() {
            @Override
            protected void onScreen(String name) {
                seen.add(name);
            }
        };
        g.tapToStart();
        g.run(15);
        // The listener records every change of screen, so exactly these two names prove that no
        // story screen came in between.
        assertEquals(List.of("LoadingScreen", "MenuScreen"), seen);
        g.close();
    }

    @Test
    public void aFreshLaunchWaitsOnTheSplashWhoseBadgeOpensTheProtocolUntilATapGoesOnToTheStory() throws Exception {
        MenuScreen.musicEnabled = true;
        GameDriver g = Ui.start();
        g.run(8);
        // Eight seconds in, the game is still loading; BACK must neither leave LoadingScreen nor
        // finish the activity.
        g.back(); // BACK does nothing while loading
        assertTrue(g.screen() instanceof LoadingScreen);
        assertFalse(g.activity.isFinishing());
        // The badge tap opens an alert dialog titled with the protocol string, while the loading
        // screen stays current.
        g.tap(428, 61); // the "12+" badge
        g.run(0.5f);
        assertEquals(g.activity.getString(com.cylaza.flight.R.string.protocol_title),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(g.screen() instanceof LoadingScreen);
        g.tap(240, 400);
        assertTrue(g.runUntil(GameScreen.class, 15));
        g.close();
    }
}
