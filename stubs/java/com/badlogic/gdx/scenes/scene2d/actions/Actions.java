// Stand-in for the engine's Actions factory: pooled actions under their real names and the project's aliases.
package com.badlogic.gdx.scenes.scene2d.actions;

import app.action2.AbstractAction;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Pool;
import java.util.HashMap;

public class Actions {
    private static final HashMap<Class<?>, Pool<?>> pools = new HashMap<>();

    /** Obtains from the class's pool and sets that pool on the action. */
    @SuppressWarnings("unchecked")
    public static <T extends AbstractAction> T obtain(Class<T> type) {
        Pool<T> pool = (Pool<T>) pools.computeIfAbsent(type, t -> new Pool<T>(4, 100) {
            @Override
            protected T newObject() {
                try {
                    return type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        T action = pool.obtain();
        action.setPool(pool);
        return action;
    }

    // Containers

    public static SequenceAction sequence(AbstractAction... actions) {
        SequenceAction action = obtain(SequenceAction.class);
        for (AbstractAction a : actions) action.addAction(a);
        return action;
    }

    /**
     * sequenceOf, wrap, combine, delayTime, slideTo, positionAt, fadeTo and setVisible are not in
     * libGDX's Actions; each only forwards to a libGDX-named method.
     */
    public static SequenceAction sequenceOf(AbstractAction... actions) {
        return sequence(actions);
    }

    public static SequenceAction wrap(AbstractAction a) {
        return sequence(a);
    }

    public static ParallelAction parallel(AbstractAction... actions) {
        ParallelAction action = obtain(ParallelAction.class);
        for (AbstractAction a : actions) action.addAction(a);
        return action;
    }

    public static ParallelAction combine(AbstractAction a, AbstractAction b) {
        return parallel(a, b);
    }

    public static RepeatAction repeat(int count, AbstractAction repeated) {
        RepeatAction action = obtain(RepeatAction.class);
        action.set(count, repeated);
        return action;
    }

    public static RepeatAction forever(AbstractAction repeated) {
        return repeat(-1, repeated);
    }

    public static DelayAction delay(float duration) {
        DelayAction action = obtain(DelayAction.class);
        action.setDuration(duration);
        return action;
    }

    public static DelayAction delayTime(float duration) {
        return delay(duration);
    }

    // Temporal actions

    private static <T extends TemporalAction> T temporal(Class<T> type, float duration, Interpolation interpolation) {
        T action = obtain(type);
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    public static MoveByAction moveBy(float x, float y, float duration) {
        return moveBy(x, y, duration, null);
    }

    public static MoveByAction moveBy(float x, float y, float duration, Interpolation interpolation) {
        MoveByAction action = temporal(MoveByAction.class, duration, interpolation);
        action.setTarget(x, y);
        return action;
    }

    public static MoveToAction moveTo(float x, float y) {
        return moveTo(x, y, 0);
    }

    public static MoveToAction moveTo(float x, float y, float duration) {
        return moveTo(x, y, duration, null);
    }

    public static MoveToAction moveTo(float x, float y, float duration, Interpolation interpolation) {
        MoveToAction action = temporal(MoveToAction.class, duration, interpolation);
        action.setPosition(x, y);
        return action;
    }

    public static MoveToAction slideTo(float x, float y, float duration) {
        return moveTo(x, y, duration);
    }

    public static MoveToAction positionAt(float x, float y) {
        return moveTo(x, y, 0);
    }

    public static ScaleToAction scaleTo(float x, float y, float duration) {
        return scaleTo(x, y, duration, null);
    }

    public static ScaleToAction scaleTo(float x, float y, float duration, Interpolation interpolation) {
        ScaleToAction action = temporal(ScaleToAction.class, duration, interpolation);
        action.setScale(x, y);
        return action;
    }

    public static ScaleByAction scaleBy(float x, float y, float duration, Interpolation interpolation) {
        ScaleByAction action = temporal(ScaleByAction.class, duration, interpolation);
        action.setAmount(x, y);
        return action;
    }

    public static SizeToAction sizeTo(float width, float height, float duration, Interpolation interpolation) {
        SizeToAction action = temporal(SizeToAction.class, duration, interpolation);
        action.setSize(width, height);
        return action;
    }

    public static SizeByAction sizeBy(float width, float height, float duration, Interpolation interpolation) {
        SizeByAction action = temporal(SizeByAction.class, duration, interpolation);
        action.setAmount(width, height);
        return action;
    }

    public static RotateToAction rotateTo(float degrees, float duration, Interpolation interpolation) {
        RotateToAction action = temporal(RotateToAction.class, duration, interpolation);
        action.setRotation(degrees);
        return action;
    }

    public static RotateByAction rotateBy(float degrees, float duration) {
        return rotateBy(degrees, duration, null);
    }

    public static RotateByAction rotateBy(float degrees, float duration, Interpolation interpolation) {
        RotateByAction action = temporal(RotateByAction.class, duration, interpolation);
        action.setAmount(degrees);
        return action;
    }

    public static ColorAction color(Color color, float duration, Interpolation interpolation) {
        ColorAction action = temporal(ColorAction.class, duration, interpolation);
        action.setEndColor(color);
        return action;
    }

    public static AlphaAction alpha(float a, float duration) {
        return alpha(a, duration, null);
    }

    public static AlphaAction alpha(float a, float duration, Interpolation interpolation) {
        AlphaAction action = temporal(AlphaAction.class, duration, interpolation);
        action.setAlpha(a);
        return action;
    }

    public static AlphaAction fadeTo(float a, float duration) {
        return alpha(a, duration);
    }

    public static AlphaAction fadeIn(float duration) {
        return alpha(1, duration);
    }

    public static AlphaAction fadeOut(float duration) {
        return alpha(0, duration);
    }

    // Instant actions

    public static VisibleAction visible(boolean visible) {
        VisibleAction action = obtain(VisibleAction.class);
        action.setVisible(visible);
        return action;
    }

    public static VisibleAction setVisible(boolean visible) {
        return visible(visible);
    }

    public static TouchableAction touchable(Touchable touchable) {
        TouchableAction action = obtain(TouchableAction.class);
        action.setTouchable(touchable);
        return action;
    }

    public static RemoveActorAction removeActor() {
        return obtain(RemoveActorAction.class);
    }

    public static RunnableAction run(Runnable runnable) {
        RunnableAction action = obtain(RunnableAction.class);
        action.setRunnable(runnable);
        return action;
    }
}
