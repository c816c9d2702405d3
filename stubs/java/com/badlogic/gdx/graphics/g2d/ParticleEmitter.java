// Stand-in for the engine's ParticleEmitter: keeps the timing of one emitter (delay, duration, life) to know when it ends; emits nothing.
package com.badlogic.gdx.graphics.g2d;

/**
 * Only the timing fields are copied, while the engine's copy constructor copies the emitter's
 * whole setup.
 */
public class ParticleEmitter {
    float delay, duration, lifeMax, elapsed;
    boolean continuous;

    public ParticleEmitter() {
    }

    public ParticleEmitter(ParticleEmitter emitter) {
        delay = emitter.delay;
        duration = emitter.duration;
        lifeMax = emitter.lifeMax;
        continuous = emitter.continuous;
    }

    /** An emitter flag whose meaning the code does not show; nothing here depends on it. */
    public void t(boolean flag) {
    }

    /** An emitter flag whose meaning the code does not show; nothing here depends on it. */
    public void u(boolean flag) {
    }

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    boolean isComplete() {
        // Nothing advances elapsed, so this is true only when delay, duration and lifeMax sum to
        // zero or less, unlike the engine.
        return !continuous && elapsed >= delay + duration + lifeMax;
    }
}
