/*
 * Builds Transition objects for screen changes; both fade factories ignore their arguments and
 * return a fresh empty instance, and the private constructor allows creation only through them.
 */
package app.transition;

import com.badlogic.gdx.math.Interpolation;

/**
 * A screen-change transition. Nothing is rendered, so it carries no state and the screen
 * changes at once.
 */
public final class Transition {

    private Transition() {
    }

    /** A plain fade of kind type. */
    public static Transition fade(float duration, int type) {
        return new Transition();
    }

    /** A slide and fade of kind type over amount pixels. */
    public static Transition fade(float duration, int type, int amount, Interpolation interpolation) {
        return new Transition();
    }
}
