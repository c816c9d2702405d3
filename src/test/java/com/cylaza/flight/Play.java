package com.cylaza.flight;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game and plays it from the command line (not a test; run it with -Dtest=Play):
 * -Dseconds=N game time to run; -Dinput="T tap X Y; T drag X1 Y1 X2 Y2 S; T back" actions at game
 * time T seconds, in stage units (480 wide, y down). Prints the game's log and each screen change.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        float seconds = Float.parseFloat(System.getProperty("seconds", "30"));
        String[] actions = System.getProperty("input", "").split(";");
        GameDriver game = new GameDriver() {
            @Override
            protected void onScreen(String name) {
                System.out.println("== screen: " + name);
            }
        };
        float time = 0;
        for (String action : actions) {
            String[] w = action.trim().split("\\s+");
            if (w.length < 2)
                continue;
            float at = Float.parseFloat(w[0]);
            if (at > time) {
                game.run(at - time);
                time = at;
            }
            System.out.println("== " + action.trim());
            float[] v = new float[w.length - 2];
            for (int i = 0; i < v.length; i++)
                v[i] = Float.parseFloat(w[i + 2]);
            switch (w[1]) {
            case "tap": game.tap(v[0], v[1]); break;
            case "drag": game.drag(v[0], v[1], v[2], v[3], v[4]); break;
            case "back": game.back(); break;
            default: throw new IllegalArgumentException("unknown action: " + w[1]);
            }
        }
        if (seconds > time)
            game.run(seconds - time);
        game.close();
    }
}
