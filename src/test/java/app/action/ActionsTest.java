/*
 * Drives each pooled per-actor action by adding it to a bare scene2d Actor and stepping act with
 * fixed deltas, then checks the actor's origin, visibility or position, or the shared layer
 * groups, after each step. Every test makes its own actors, so only the action pools, the GLayer
 * groups and the GameStage plane groups carry state from one test to the next.
 */
package app.action;

import static org.junit.Assert.*;

import app.core.Navigator;
import app.hud.GameStage;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.gameLogic.flyer.bullet.BaseBullet;
import com.cylaza.flight.gameLogic.flyer.plane.EnemyPlane;
import com.cylaza.flight.gameLogic.flyer.plane.PlayerPlane;
import org.junit.Test;

/** The per-actor actions of app.action (jobs.md 18, "Per-actor actions"), acted through an actor. */
public class ActionsTest {
    /**
     * Makes a fresh Actor of the given size, because anchors are worked out against this width and
     * height.
     */
    private static Actor actor(float w, float h) {
        Actor a = new Actor();
        a.setSize(w, h);
        return a;
    }

    @Test
    public void anchorSetsTheOriginInOneStep() {
        Actor a = actor(40, 20);
        // Anchor 0 puts the origin at the centre of the 40 by 20 box, (20, 10), and the action
        // removes itself after a single act.
        a.addAction(AnchorAction.obtainAnchor(0));
        a.act(0.1f);
        assertEquals(0, a.getActions().size);
        assertEquals(20, a.getOriginX(), 0);
        assertEquals(10, a.getOriginY(), 0);
        // Anchor 3 gives the far corner, (40, 20), while obtainAt takes the origin exactly as
        // given.
        a.addAction(AnchorAction.obtainAnchor(3));
        a.act(0.1f);
        assertEquals(40, a.getOriginX(), 0);
        assertEquals(20, a.getOriginY(), 0);
        a.addAction(AnchorAction.obtainAt(5, 6));
        a.act(0.1f);
        assertEquals(5, a.getOriginX(), 0);
        assertEquals(6, a.getOriginY(), 0);
    }

    @Test
    public void blinkShowsForTheIntervalHidesForThePauseAndEndsHidden() {
        Actor a = actor(1, 1);
        // The action stays attached for all ten 0.125 s steps. Sampled after each step, the actor
        // is shown for three steps, hidden for three and shown for three, then hidden as the
        // action finishes on the tenth.
        a.addAction(BlinkAction.obtain(0.25f, 0.5f, 2));
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            assertEquals(1, a.getActions().size);
            a.act(0.125f);
            seen.append(a.isVisible() ? 'T' : 'F');
        }
        assertEquals("TTTFFFTTTF", seen.toString());
        assertEquals(0, a.getActions().size);
    }

    @Test
    public void callbackRunsUntilItAnswersTrueAndParallelWaitsForAll() {
        Actor a = actor(1, 1);
        int[] calls = new int[1];
        // once answers true on its first call and also checks that it is handed the owning actor;
        // thrice counts its calls in the shared array and answers true on the third.
        CallbackAction once = CallbackAction.obtain((d, act) -> {
            assertSame(a, act);
            return true;
        });
        CallbackAction thrice = CallbackAction.newCallback((d, act) -> ++calls[0] >= 3);
        ParallelAction both = ParallelAction.obtain(once, thrice);
        a.addAction(both);
        // After two steps thrice has answered false twice, so the parallel still holds the actor.
        // The third step finishes the last child and the parallel with it.
        a.act(0.1f);
        a.act(0.1f);
        assertEquals(1, a.getActions().size);
        a.act(0.1f);
        assertEquals(3, calls[0]);
        assertEquals(0, a.getActions().size);
        // The finished container and its children went back to their pools.
        assertNull(both.getActor());
        assertNull(thrice.getActor());
        // Getting the same instance back from obtain shows that the finished parallel went back to
        // its pool.
        assertSame(both, ParallelAction.obtain());
    }

    @Test
    public void shakeMovesTheLayersTogetherWithinThreeAndPutsThemBack() {
        // Both layers need a Navigator before their groups exist. The layers are static, so these
        // groups outlive the test.
        GLayer.map.init(new Navigator());
        GLayer.top.init(new Navigator());
        Actor a = actor(1, 1);
        a.addAction(ShakeAction.obtain(0.5f, GLayer.map, GLayer.top));
        // Five 0.125 s steps run past the 0.5 s duration. Every step must keep both groups at the
        // same offset, no more than 3 from zero on either axis.
        for (int i = 0; i < 5; i++) {
            a.act(0.125f);
            float x = GLayer.map.getGroup().getX(), y = GLayer.map.getGroup().getY();
            assertTrue(Math.abs(x) <= 3 && Math.abs(y) <= 3);
            assertEquals(x, GLayer.top.getGroup().getX(), 0);
            assertEquals(y, GLayer.top.getGroup().getY(), 0);
        }
        assertEquals(0, a.getActions().size);
        assertEquals(0, GLayer.map.getGroup().getX(), 0);
        assertEquals(0, GLayer.map.getGroup().getY(), 0);
    }

    /** F21: a pooled motion re-inited as a plain orbit keeps the speed limits of a bounded one. */
    @Test
    public void reusedOrbitDropsTheOldSpeedLimits() {
        OrbitMotion m = new OrbitMotion();
        // The same instance is first set up bounded and then re-inited as a plain orbit, as a
        // reused pooled object would be.
        OrbitMotion.initBounded(m, 100, 0, 50, 60, false, 0, 0, null);
        OrbitMotion.initOrbit(m, 10, 0, 0, 0, 0, null);
        Actor a = actor(1, 1);
        a.addAction(m);
        // Ending at x = 20 after two one-second steps is an average of 10 along x per second.
        a.act(1);
        a.act(1);
        assertEquals(20, a.getX(), 0.001);
    }

    /** F40: a player missile aimed at a point with no target picks an enemy, not its own plane. */
    @Test
    public void homingWithoutTargetPicksFromTheOtherSide() {
        // The player goes into the special-planes group and the enemy into the enemy group, where
        // a target search can find each of them.
        PlayerPlane player = new PlayerPlane();
        EnemyPlane enemy = new EnemyPlane();
        GameStage.getSpecialPlanes().addActor(player);
        GameStage.getEnemyPlanes().addActor(enemy);
        BaseBullet missile = new BaseBullet() {
            {
                playerSide = true;
            }
        };
        // With a null target and only an aim point, the first act has to choose a target by
        // itself.
        HomingMotion homing = HomingMotion.obtainHoming(null, 100, 100, 10, 0, 90, 0, null);
        missile.addAction(homing);
        missile.act(0.1f);
        assertSame(enemy, homing.getTarget());
    }
}
