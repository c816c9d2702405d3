/*
 * Checks sign-in, payment and exit through SdkProxy and XiaomiSdkManager in an activity freshly
 * started by AdsTest.launch. Login answers arrive asynchronously, so they are caught in
 * CompletableFutures and awaited with a 10 s limit. Payment and exit are checked by running game
 * time and then looking at the log, the saved game state or the activity.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.core.GameState;
import app.levelselect.MenuScreen;
import com.cylaza.flight.GMain;
import com.cylaza.flight.GameDriver;
import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Xiaomi sign-in, pay and exit as MainActivity joins them (jobs.md 17.2; F36). */
@RunWith(RobolectricTestRunner.class)
public class XiaomiTest {
    private GameDriver game;
    private Activity a;

    @Before
    public void setUp() throws Exception {
        game = AdsTest.launch();
        a = game.activity;
    }

    @After
    public void tearDown() {
        game.close();
    }

    /**
     * Adapts a future to OnLoginListener so a test can block on the login data. Only onSuccess
     * completes it, so any other outcome ends in the 10 s timeout.
     */
    private static OnLoginListener bound(CompletableFuture<JSONObject> result) {
        return new OnLoginListener() {
            @Override public void onSuccess(JSONObject data) { result.complete(data); }
        };
    }

    @Test
    public void signInBindsMiUidOnAccountServer() throws Exception {
        CompletableFuture<JSONObject> signIn = new CompletableFuture<>(), byUid = new CompletableFuture<>();
        SdkProxy.login(a, bound(signIn));
        // Runs 3.2 s of game time before the sign-in answer is read.
        game.run(3.2f);
        String openId = signIn.get(10, TimeUnit.SECONDS).getString("openid");
        // Logging in by this uid must return the same openid as the first sign-in.
        SdkProxy.login(a, "mi_user_1", bound(byUid));
        assertEquals(openId, byUid.get(10, TimeUnit.SECONDS).getString("openid"));
    }

    @Test
    public void unpaidPurchaseFailsAndGrantsNothing() {
        game.run(3.2f);
        // Starting level 22 with 12 asks for pay point 22. With no payment made it fails with code
        // -1, and that is the first message logged under the Pay tag.
        GMain.screenManager.startLevel(22, 12);
        game.run(0.1f);
        assertTrue(ShadowLog.getLogsForTag("Pay").get(0).msg.startsWith("pay point 22 failed: -1"));
        assertFalse(GameState.isTriggered(22));
    }

    @Test
    public void payErrorReachesTheCallersListener() {
        game.run(3.2f);
        StringBuilder heard = new StringBuilder();
        // An order whose amount getter throws. The listener hears -1 before pay returns, so the
        // exception is reported as a failure rather than thrown to the caller.
        PayOrder broken = new PayOrder("o1", 600) {
            @Override public int getAmount() { throw new IllegalStateException(); }
        };
        XiaomiSdkManager.getInstance().pay(a, "22", broken, new OnPayListener() {
            @Override public void onPaySuccess() { heard.append("paid"); }
            @Override public void onPayFailure(int code, String msg) { heard.append(code); }
            @Override public void onPayCanceled() { heard.append("cancelled"); }
        });
        assertEquals("-1", heard.toString());
    }

    @Test
    public void backOnMainMenuExitsThroughMiDialog() {
        // Taps mid-screen until MenuScreen is current, running up to 1 s after each tap and giving
        // up after 30 tries.
        for (int i = 0; i < 30 && !game.runUntil(MenuScreen.class, 1); i++)
            game.tap(240, 400);
        // Back on the menu goes through the exit dialog, and within 0.2 s the activity is
        // finishing.
        game.back();
        game.run(0.2f);
        assertTrue(a.isFinishing());
    }
}
