// Stand-in for the engine's Interpolation: the 35 easing curves, in the engine's order.
package com.badlogic.gdx.math;

import java.util.function.DoubleUnaryOperator;

/**
 * Only these curves exist here; the engine also has others, such as smooth, smooth2, smoother,
 * slowFast and fastSlow, and public subclasses like Pow and Exp that code can construct.
 */
public abstract class Interpolation {
    public static final Interpolation linear = of(t -> t);
    public static final Interpolation fade = of(t -> t * t * t * (t * (t * 6 - 15) + 10));
    public static final Interpolation pow2 = pow(2), pow2In = powIn(2), pow2Out = powOut(2);
    public static final Interpolation pow3 = pow(3), pow3In = powIn(3), pow3Out = powOut(3);
    public static final Interpolation pow4 = pow(4), pow4In = powIn(4), pow4Out = powOut(4);
    public static final Interpolation pow5 = pow(5), pow5In = powIn(5), pow5Out = powOut(5);
    public static final Interpolation sine = of(x -> (1 - Math.cos(x * Math.PI)) / 2);
    public static final Interpolation sineIn = of(x -> 1 - Math.cos(x * Math.PI / 2));
    public static final Interpolation sineOut = of(y -> Math.sin(y * Math.PI / 2));
    public static final Interpolation exp10 = exp(10, 0), exp10In = exp(10, 1), exp10Out = exp(10, 2);
    public static final Interpolation exp5 = exp(5, 0), exp5In = exp(5, 1), exp5Out = exp(5, 2);
    public static final Interpolation circle = of(t -> t <= 0.5 ? (1 - Math.sqrt(1 - 4 * t * t)) / 2
            : (Math.sqrt(1 - 4 * (t - 1) * (t - 1)) + 1) / 2);
    public static final Interpolation circleIn = of(t -> 1 - Math.sqrt(1 - t * t));
    public static final Interpolation circleOut = of(t -> Math.sqrt(1 - (t - 1) * (t - 1)));
    public static final Interpolation elastic = elastic(7, 0), elasticIn = elastic(6, 1), elasticOut = elastic(7, 2);
    public static final Interpolation swing = swing(1.5, 0), swingIn = swing(2, 1), swingOut = swing(2, 2);
    public static final Interpolation bounce = of(t -> t <= 0.5 ? (1 - bounceEdge(1 - t * 2)) / 2
            : bounceEdge(t * 2 - 1) / 2 + 0.5);
    public static final Interpolation bounceIn = of(t -> 1 - bounceOut(1 - t));
    public static final Interpolation bounceOut = of(Interpolation::bounceOut);

    /** a in 0..1 gives the eased value. */
    public abstract float apply(float a);

    public float apply(float start, float end, float a) {
        return start + (end - start) * apply(a);
    }

    /**
     * Every curve is evaluated in double with Math.sin, Math.cos and Math.pow and then cast to
     * float; the engine works in float and takes sine and cosine from its MathUtils lookup tables,
     * so sine and elastic results can differ slightly.
     */
    private static Interpolation of(DoubleUnaryOperator fn) {
        return new Interpolation() {
            @Override
            public float apply(float a) {
                return (float) fn.applyAsDouble(a);
            }
        };
    }

    private static Interpolation pow(int n) {
        return of(t -> t <= 0.5 ? Math.pow(t * 2, n) / 2 : Math.pow((t - 1) * 2, n) / (n % 2 == 0 ? -2 : 2) + 1);
    }

    private static Interpolation powIn(int n) {
        return of(t -> Math.pow(t, n));
    }

    private static Interpolation powOut(int n) {
        return of(t -> Math.pow(t - 1, n) * (n % 2 == 0 ? -1 : 1) + 1);
    }

    /** Base-2 exponential with the given power; kind 0 = in-out, 1 = in, 2 = out. */
    private static Interpolation exp(double power, int kind) {
        double min = Math.pow(2, -power), scale = 1 / (1 - min);
        if (kind == 1) return of(t -> (Math.pow(2, power * (t - 1)) - min) * scale);
        if (kind == 2) return of(t -> 1 - (Math.pow(2, -power * t) - min) * scale);
        return of(t -> t <= 0.5 ? (Math.pow(2, power * (t * 2 - 1)) - min) * scale / 2
                : (2 - (Math.pow(2, -power * (t * 2 - 1)) - min) * scale) / 2);
    }

    /** Base 2, power 10, scale 1; kind 0 = in-out, 1 = in, 2 = out. */
    private static Interpolation elastic(int count, int kind) {
        double bounces = count * Math.PI * (count % 2 == 0 ? 1 : -1);
        if (kind == 1) return of(t -> t >= 0.99 ? 1 : Math.pow(2, 10 * (t - 1)) * Math.sin(t * bounces));
        if (kind == 2) return of(t -> t == 0 ? 0 : 1 - Math.pow(2, 10 * -t) * Math.sin((1 - t) * bounces));
        return of(t -> {
            if (t <= 0.5) return Math.pow(2, 10 * (t * 2 - 1)) * Math.sin(t * 2 * bounces) / 2;
            double s = (1 - t) * 2;
            return 1 - Math.pow(2, 10 * (s - 1)) * Math.sin(s * bounces) / 2;
        });
    }

    /** Overshooting curve; kind 0 = in-out, 1 = in, 2 = out. */
    private static Interpolation swing(double scale, int kind) {
        if (kind == 1) return of(t -> t * t * ((scale + 1) * t - scale));
        if (kind == 2) return of(t -> (t - 1) * (t - 1) * ((scale + 1) * (t - 1) + scale) + 1);
        double s2 = scale * 2;
        return of(t -> {
            if (t <= 0.5) {
                double u = t * 2;
                return u * u * ((s2 + 1) * u - s2) / 2;
            }
            double u = (t - 1) * 2;
            return u * u * ((s2 + 1) * u + s2) / 2 + 1;
        });
    }

    // Four bounces: span widths and heights of each hop.
    private static final double[] WIDTHS = {0.68, 0.34, 0.2, 0.15}, HEIGHTS = {1, 0.26, 0.11, 0.03};

    private static double bounceOut(double t) {
        if (t == 1) return 1;
        t += WIDTHS[0] / 2;
        double width = 0, height = 0;
        for (int i = 0; i < WIDTHS.length; i++) {
            width = WIDTHS[i];
            if (t <= width) {
                height = HEIGHTS[i];
                break;
            }
            t -= width;
        }
        t /= width;
        double z = 4 / width * height * t;
        return 1 - (z - z * t) * width;
    }

    /** Bounce-out whose first half hop starts from rest (used by the in-out bounce). */
    private static double bounceEdge(double t) {
        double test = t + WIDTHS[0] / 2;
        if (test < WIDTHS[0]) return test / (WIDTHS[0] / 2) - 1;
        return bounceOut(t);
    }
}
