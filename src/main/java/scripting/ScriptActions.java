/*
 * Turns one script command, a word plus a comma-separated argument string, into a scene2d action.
 * parseAction splits the arguments into the shared static currentArgs, reads them by position
 * through typed getters, and passes them to factory methods. The factories wrap game-object calls
 * in CallbackAction callbacks or Actions.run runnables, and those calls happen only when the
 * action runs. Because currentArgs is static and replaced on each parseAction call, the getters
 * are valid only during that call, and two parses running at once would read each other's
 * arguments.
 */
package scripting;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.bullet.BlendBullet;
import com.cylaza.flight.gameLogic.flyer.plane.BossPlane;
import com.cylaza.flight.gameLogic.flyer.plane.PlayerPlane;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.action.AnchorAction;
import app.action.ArcAction;
import app.action.CallbackAction;
import app.action.CheckFinishedAction;
import app.action.CircleAction;
import app.action2.AbstractAction;
import app.core.AssetLoader;
import app.core.FileUtils2;
import app.core.Log;
import app.core.SoundManager;
import app.flight.data.GeometryUtil;
import app.hud.GameStage;
import app.levelselect.MenuScreen;
import com.badlogic.gdx.audio.Music;

public class ScriptActions {

    /**
     * A script number is used as an index here: 0 gives null (no interpolation), 1 gives linear
     * and 5 gives pow2Out; a number past the last entry throws ArrayIndexOutOfBoundsException.
     */
    public static Interpolation[] typeByIndex = new Interpolation[]{null, Interpolation.linear, Interpolation.fade,
            Interpolation.pow2, Interpolation.pow2In, Interpolation.pow2Out, Interpolation.pow3, Interpolation.pow3In, Interpolation.pow3Out,
            Interpolation.pow4, Interpolation.pow4In, Interpolation.pow4Out, Interpolation.pow5, Interpolation.pow5In, Interpolation.pow5Out,
            Interpolation.sine, Interpolation.sineIn, Interpolation.sineOut, Interpolation.exp10, Interpolation.exp10In, Interpolation.exp10Out,
            Interpolation.exp5, Interpolation.exp5In, Interpolation.exp5Out, Interpolation.circle, Interpolation.circleIn, Interpolation.circleOut,
            Interpolation.elastic, Interpolation.elasticIn, Interpolation.elasticOut, Interpolation.swing, Interpolation.swingIn, Interpolation.swingOut,
            Interpolation.bounce, Interpolation.bounceIn, Interpolation.bounceOut};

    /**
     * Holds the split arguments of the command parseAction is handling.
     */
    private static String[] currentArgs;

    /**
     * Plays the named effect through the stage's crystal-effects holder at the actor's current
     * position plus (dx, dy), read when the action runs rather than when it is built.
     */
    private static AbstractAction createEffectAction(final String effectName, final int dx, final int dy,
                                                     final boolean removeOnDead) {
        return CallbackAction.newCallback(new CallbackAction.Callback() {
            @Override
            public boolean run(float delta, Actor actor) {
                // The cast means the action must be attached to a Flyer, or running it throws
                // ClassCastException.
                Flyer self = (Flyer) actor;
                BlendBullet crystalEffects = GameStage.getCrystalEffects();
                GameStage.playEffect(effectName, crystalEffects, self.getX() + dx,
                        self.getY() + dy, removeOnDead);
                return true;
            }
        });
    }

    /**
     * Passes the bullet name and shooter indices to the actor's fireEffect.
     */
    private static AbstractAction createFireAction(final String bullet, final int bulletController,
                                                   final int... indices) {
        return CallbackAction.newCallback(new CallbackAction.Callback() {
            @Override
            public boolean run(float delta, Actor actor) {
                Flyer self = (Flyer) actor;
                self.fireEffect(bullet, indices);
                return true;
            }
        });
    }

    private static AbstractAction createFollowEffectAction(final String effectName, final int dx, final int dy) {
        return CallbackAction.newCallback(new CallbackAction.Callback() {
            @Override
            public boolean run(float delta, Actor actor) {
                Flyer self = (Flyer) actor;
                // The literal name "Null" removes the follow effect instead of naming one to show.
                if (effectName.equals("Null")) {
                    self.removeFollowEffect();
                } else {
                    self.setFollowEffect(effectName);
                    self.setFollowEffectOffset(dx, dy);
                }
                return true;
            }
        });
    }

    private static AbstractAction createBossAction(final String action) {
        return CallbackAction.newCallback(new CallbackAction.Callback() {
            @Override
            public boolean run(float delta, Actor actor) {
                // This action works only on a BossPlane actor; any other actor makes the cast
                // throw.
                BossPlane self = (BossPlane) actor;
                self.setAction(action);
                return true;
            }
        });
    }

    public static AbstractAction changeAnimation(final String name, final byte frames) {
        return CallbackAction.newCallback(new CallbackAction.Callback() {
            @Override
            public boolean run(float delta, Actor actor) {
                Flyer self = (Flyer) actor;
                self.changeAnimation(name, frames);
                return true;
            }
        });
    }

    private static AbstractAction createChangeHitAction(final int size, final int[] hits) {
        return CallbackAction.newCallback(new CallbackAction.Callback() {
            @Override
            public boolean run(float delta, Actor actor) {
                return true;
            }
        });
    }

    /**
     * The callback's result is the actor's checkHp result, while every other callback in this
     * class returns true unconditionally.
     */
    private static AbstractAction createCheckHpAction(final int hp) {
        return CallbackAction.newCallback(new CallbackAction.Callback() {
            @Override
            public boolean run(float delta, Actor actor) {
                Flyer self = (Flyer) actor;
                return self.checkHp(hp);
            }
        });
    }

    /**
     * With postCheckFinish, the log runs only after CheckFinishedAction completes, because the two
     * are placed in a sequence.
     */
    public static AbstractAction createFinishAction(boolean postCheckFinish) {
        AbstractAction finishWithinActions = Actions.run(new Runnable() {
            @Override
            public void run() {
                Log.info("GActionList", "************action finish*************");
            }
        });
        if (postCheckFinish)
            return Actions.sequence(CheckFinishedAction.obtain(), finishWithinActions);
        else
            return finishWithinActions;
    }

    /**
     * The digits map against their usual sense: "0" gives true and "1" gives false. Any other text
     * goes to Boolean.parseBoolean, so "TRUE" gives true and "yes" gives false.
     */
    private static boolean getBoolean(int index) {
        boolean value;
        if (currentArgs[index].equals("0"))
            value = true;
        else if (currentArgs[index].equals("1"))
            value = false;
        else
            value = Boolean.parseBoolean(currentArgs[index]);
        return value;
    }

    /**
     * Only two colors are possible: a negative number gives white, and zero or more gives red;
     * text that is not an integer throws NumberFormatException.
     */
    private static Color getColor(int index) {
        Color value;
        if (Integer.parseInt(currentArgs[index]) < 0)
            value = Color.WHITE;
        else
            value = Color.RED;
        return value;
    }

    private static float getFloat(int index) {
        return Float.parseFloat(currentArgs[index]);
    }

    private static int getInt(int index) {
        return Integer.parseInt(currentArgs[index]);
    }

    /**
     * Negative numbers give null directly; 0 also gives null through the table.
     */
    private static Interpolation getType(int index) {
        Interpolation value;
        int temp = Integer.parseInt(currentArgs[index]);
        if (temp < 0)
            value = null;
        else
            value = typeByIndex[temp];
        return value;
    }

    private static String getString(int index) {
        return currentArgs[index];
    }

    /**
     * 0 is enabled, 1 disabled and 2 childrenOnly; any negative value gives disabled, and a value
     * above 2 throws.
     */
    private static Touchable getTouchable(int index) {
        Touchable value;
        int temp = Integer.parseInt(currentArgs[index]);
        Touchable[] touchables = new Touchable[]{Touchable.enabled, Touchable.disabled, Touchable.childrenOnly};
        value = temp < 0 ? touchables[1] : touchables[temp];
        return value;
    }

    private static AbstractAction createMoveShooterAction(final int index, final int dx, final int dy) {
        return CallbackAction.newCallback(new CallbackAction.Callback() {
            @Override
            public boolean run(float delta, Actor actor) {
                Flyer self = (Flyer) actor;
                self.getShooter(index).offset(dx, dy);
                return true;
            }
        });
    }

    /**
     * The music is looked up once when the script is parsed, not each time the action runs. Null
     * music makes the action do nothing. stop = true pauses only music that is playing; stop =
     * false starts playback; the looping flag is set in both cases.
     */
    private static AbstractAction createMusicAction(final String name, final boolean looping, final boolean stop) {
        AbstractAction action = null;
        final Music music = AssetLoader.getMusic(name);
        action = Actions.run(new Runnable() {
            @Override
            public void run() {
                if (music != null) {
                    music.setLooping(looping);
                    if (stop && music.isPlaying()) {
                        music.pause();
                    } else if (!stop) {
                        music.play();
                    }
                }
            }
        });
        return action;
    }

    private static AbstractAction createNextAnimationAction(final String name) {
        return CallbackAction.newCallback(new CallbackAction.Callback() {
            @Override
            public boolean run(float delta, Actor actor) {
                Flyer self = (Flyer) actor;
                self.nextAnimation(name);
                return true;
            }
        });
    }

    /**
     * words[0] is the command and words[1] its comma-separated arguments, so at least two words
     * are required. An unknown command returns null, which parseBlock skips. Example: "moveTo
     * 100,200,1.5,5" gives Actions.moveTo(100, 200, 1.5f, pow2Out).
     */
    public static AbstractAction parseAction(String[] words) {
        AbstractAction result = null;
        String action = words[0];
        currentArgs = FileUtils2.split(words[1], ",");
        if (action.equals("sizeTo")) {
            result = Actions.sizeTo(getFloat(0), getFloat(1), getFloat(2),
                    getType(3));
        } else if (action.equals("sizeBy")) {
            result = Actions.sizeBy(getFloat(0), getFloat(1), getFloat(2),
                    getType(3));
        } else if (action.equals("moveTo")) {
            result = Actions.moveTo(getFloat(0), getFloat(1), getFloat(2),
                    getType(3));
        } else if (action.equals("moveBy")) {
            result = Actions.moveBy(getFloat(0), getFloat(1), getFloat(2),
                    getType(3));
        } else if (action.equals("arcMoveTo")) {
            // Both arc commands take five floats and an interpolation index; arcMoveTo builds a
            // CircleAction and arcMoveBy an ArcAction.
            result = CircleAction.obtain(getFloat(0), getFloat(1), getFloat(2),
                    getFloat(3), getFloat(4), getType(5));
        } else if (action.equals("arcMoveBy")) {
            result = ArcAction.obtain(getFloat(0), getFloat(1), getFloat(2),
                    getFloat(3), getFloat(4), getType(5));
        } else if (action.equals("scaleTo")) {
            result = Actions.scaleTo(getFloat(0), getFloat(1), getFloat(2),
                    getType(3));
        } else if (action.equals("scaleBy")) {
            result = Actions.scaleBy(getFloat(0), getFloat(1), getFloat(2),
                    getType(3));
        } else if (action.equals("rotateTo")) {
            result = Actions.rotateTo(getFloat(0), getFloat(1), getType(2));
        } else if (action.equals("rotateBy")) {
            result = Actions.rotateBy(getFloat(0), getFloat(1), getType(2));
        } else if (action.equals("color")) {
            // The color argument is a number that selects white or red through getColor, not a
            // color value.
            result = Actions.color(getColor(0), getFloat(1), getType(2));
        } else if (action.equals("alpha")) {
            result = Actions.alpha(getFloat(0), getFloat(1), getType(2));
        } else if (action.equals("delay")) {
            result = Actions.delay(getFloat(0));
        } else if (action.equals("touchable")) {
            result = Actions.touchable(getTouchable(0));
        } else if (action.equals("visible")) {
            result = Actions.visible(getBoolean(0));
        } else if (action.equals("originTo")) {
            result = AnchorAction.obtainAt(getFloat(0), getFloat(1));
        } else if (action.equals("originToAnchor")) {
            result = AnchorAction.obtainAnchor(getInt(0));
        } else if (action.equals("shoot")) {
            // The first argument is parsed but not used
            getInt(0);
            result = createShootAction(GeometryUtil.parseIntsFrom(currentArgs, 1));
        } else if (action.equals("shootAll")) {
            // The parsed integers are discarded; shootAll fires on its own, whatever indices the
            // script lists.
            GeometryUtil.parseInts(currentArgs);
            result = createShootAllAction();
        } else if (action.equals("stop")) {
            // As with shoot, the leading integer is read and dropped, but text that is not an
            // integer there still throws.
            getInt(0);
            result = createStopAction(GeometryUtil.parseIntsFrom(currentArgs, 1));
        } else if (action.equals("stopAll")) {
            GeometryUtil.parseInts(currentArgs);
            result = createStopAllAction();
        } else if (action.equals("checkHp")) {
            result = createCheckHpAction(getInt(0));
        } else if (action.equals("changeAnimation")) {
            getInt(0);
            result = changeAnimation(getString(1), (byte) getInt(2));
        } else if (action.equals("nextAnimation")) {
            getInt(0);
            result = createNextAnimationAction(getString(1));
        } else if (action.equals("bossAI")) {
            result = createBossAction(getString(0));
        } else if (action.equals("changeHit")) {
            // The first argument is the size and the rest are hit values, read from position 1.
            result = createChangeHitAction(getInt(0), GeometryUtil.parseIntsFrom(currentArgs, 1));
        } else if (action.equals("addEffect")) {
            result = createEffectAction(getString(0), getInt(1),
                    getInt(2), getBoolean(3));
        } else if (action.equals("addFollowEffect")) {
            result = createFollowEffectAction(getString(0), getInt(1), getInt(2));
        } else if (action.equals("fireEffect")) {
            // Position 1 is read as the bullet controller, and the shooter indices start at
            // position 2.
            result = createFireAction(getString(0), getInt(1), GeometryUtil.parseIntsFrom(currentArgs, 2));
        } else if (action.equals("userBullet")) {
            result = createUserBulletAction(getBoolean(0));
        } else if (action.equals("moveShooter")) {
            getInt(0);
            result = createMoveShooterAction(getInt(1), getInt(2), getInt(3));
        } else if (action.equals("finish")) {
            // Because getBoolean inverts digits, "finish 0" turns on the wait for
            // CheckFinishedAction.
            result = createFinishAction(getBoolean(0));
        } else if (action.equals("sound")) {
            result = createSoundAction(getString(0));
        } else if (action.equals("music")) {
            // The arguments are the music name, the looping flag and the stop flag, with both
            // flags read through getBoolean.
            result = createMusicAction(getString(0), getBoolean(1), getBoolean(2));
        } else if (action.equals("teach")) {
            result = createTeachAction(getInt(0));
        }
        return result;
    }

    /**
     * Fires only the listed shooter indices on the actor.
     */
    public static AbstractAction createShootAction(final int... indices) {
        return CallbackAction.newCallback(new CallbackAction.Callback() {
            @Override
            public boolean run(float delta, Actor actor) {
                Flyer self = (Flyer) actor;
                self.shoot(indices);
                return true;
            }
        });
    }

    private static AbstractAction createShootAllAction() {
        return CallbackAction.newCallback(new CallbackAction.Callback() {
            @Override
            public boolean run(float delta, Actor actor) {
                Flyer self = (Flyer) actor;
                self.shootAll();
                return true;
            }
        });
    }

    /**
     * Starts the named sound in looping mode each time the action runs.
     */
    private static AbstractAction createSoundAction(final String name) {
        AbstractAction action = null;
        action = Actions.run(new Runnable() {
            @Override
            public void run() {
                SoundManager.playSoundLoop(name);
            }
        });
        return action;
    }

    private static AbstractAction createStopAction(final int... indices) {
        return CallbackAction.newCallback(new CallbackAction.Callback() {
            @Override
            public boolean run(float delta, Actor actor) {
                Flyer self = (Flyer) actor;
                self.stopShooting(indices);
                return true;
            }
        });
    }

    private static AbstractAction createStopAllAction() {
        return CallbackAction.newCallback(new CallbackAction.Callback() {
            @Override
            public boolean run(float delta, Actor actor) {
                Flyer self = (Flyer) actor;
                self.stopAll();
                return true;
            }
        });
    }

    /**
     * Ignores the actor and shows the story screen with the given page count.
     */
    private static AbstractAction createTeachAction(final int pages) {
        return CallbackAction.newCallback(new CallbackAction.Callback() {
            @Override
            public boolean run(float delta, Actor actor) {
                MenuScreen.showStory(pages);
                return true;
            }
        });
    }

    /**
     * The player plane is fetched when the action runs. Turning on activates it and makes it fire
     * all its shooters; turning off only deactivates it.
     */
    private static AbstractAction createUserBulletAction(final boolean on) {
        AbstractAction action = Actions.run(new Runnable() {
            @Override
            public void run() {
                PlayerPlane player = GameStage.getUserPlane();
                if (on) {
                    player.setActive(true);
                    player.shootAll();
                } else {
                    player.setActive(false);
                }
            }
        });
        return action;
    }

}
