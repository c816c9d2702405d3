package com.myapp.sdkproxy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import app.ads.AdsTest;
import com.cylaza.flight.GameDriver;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Account, user data, exchange code and text check through SdkProxy, round trips with the account
 * server stand-in on 127.0.0.1 (jobs.md 17.3-17.4; the code's https hosts are never reached).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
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

    /** Runs an account call and returns what its listener hears, on the request's worker thread. */
    private static Object call(Consumer<OnLoginListener> start) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        start.accept(new OnLoginListener() {
            @Override public void onSuccess(JSONObject data) { result.complete(data); }
            @Override public void onFailure(String msg) { result.complete(msg); }
            @Override public void onUserDataLoaded(JSONObject data) { result.complete(data); }
            @Override public void onUserDataUpdate(JSONObject data) { result.complete(data); }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void signUpAndLogIn() throws Exception {
        String openId = ((JSONObject) call(l -> SdkProxy.signup(a, "ace", "pw1", l))).getString("openid");
        assertEquals("bad password", call(l -> SdkProxy.login(a, "ace", "pw2", l)));
        assertEquals(openId, ((JSONObject) call(l -> SdkProxy.login(a, "ace", "pw1", l))).getString("openid"));
    }

    @Test
    public void userDataIsSavedAndLoadedUntilLogout() throws Exception {
        call(l -> SdkProxy.signup(a, "kite", "pw", l));
        assertEquals("0", ((JSONObject) call(l -> SdkProxy.updateUserData(a, "{\"stage\":3}", l))).getString("code"));
        JSONObject loaded = (JSONObject) call(l -> SdkProxy.loadUserData(a, l));
        assertEquals("{\"stage\":3}", loaded.getJSONObject("data").getString("userdata"));
        // F41: logout ends the session, so no one's data loads afterwards.
        call(l -> SdkProxy.logout(a, l));
        assertEquals("", ((JSONObject) call(l -> SdkProxy.loadUserData(a, l))).getJSONObject("data").getString("userdata"));
        assertEquals("Flight", SdkProxy.getAppName());
        assertEquals(a.getApplicationInfo().icon, SdkProxy.getAppIcon());
    }

    @Test
    public void exchangeCodeRedeemsOnce() throws Exception {
        game.server.addExcode("GIFT8", new JSONObject().put("crystals", 8));
        assertEquals(8, ((JSONObject) excode("GIFT8")).getInt("crystals"));
        assertEquals("invalid", excode("GIFT8"));
    }

    private Object excode(String code) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        SdkProxy.excode(a, code, new OnExcodeListener() {
            @Override public void onSuccess(JSONObject content) { result.complete(content); }
            @Override public void onFailure(String msg) { result.complete(msg); }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void sensitiveTextCheck() throws Exception {
        assertEquals("ok", check("hello"));
        assertEquals("1 empty text", check(""));
    }

    private String check(String text) throws Exception {
        CompletableFuture<String> result = new CompletableFuture<>();
        SdkProxy.checkSensitive(a, text, new OnCheckSensitiveListener() {
            @Override public void onSuccess() { result.complete("ok"); }
            @Override public void onFailure(int code, String msg) { result.complete(code + " " + msg); }
        });
        return result.get(10, TimeUnit.SECONDS);
    }
}
