// Stand-in for the engine's ParticleEffect: reads emitter timings from the .p text and advances time when drawn; renders nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

public class ParticleEffect {
    private final Array<ParticleEmitter> emitters = new Array<>();

    public ParticleEffect() {
    }

    /** Deep copy: the copy's emitters are new objects. */
    public ParticleEffect(ParticleEffect effect) {
        for (ParticleEmitter emitter : effect.emitters) emitters.add(new ParticleEmitter(emitter));
    }

    /**
     * One emitter per blank-line separated block; reads the highest "- Delay -" (when active),
     * "- Duration -" and "- Life -" values (ms) and "continuous:". A missing file gives one ended emitter.
     */
    public void load(FileHandle effectFile, TextureAtlas atlas) {
        // The atlas is not used and no sprites are loaded, whereas libGDX takes the emitters'
        // images from it.
        emitters.clear();
        // A missing file does not throw here, unlike libGDX's load.
        if (!effectFile.exists()) {
            emitters.add(new ParticleEmitter());
            return;
        }
        ParticleEmitter emitter = null;
        String section = "";
        boolean delayActive = true;
        for (String raw : effectFile.readString().split("\r?\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                emitter = null;
                continue;
            }
            if (emitter == null) {
                emitter = new ParticleEmitter();
                emitters.add(emitter);
                section = "";
                delayActive = true;
                continue;
            }
            if (line.startsWith("- ") && line.endsWith("-")) {
                section = line.substring(2, line.length() - 1).trim();
                continue;
            }
            int colon = line.indexOf(':');
            if (colon < 0) continue;
            String key = line.substring(0, colon).trim(), value = line.substring(colon + 1).trim();
            if (key.equals("continuous")) emitter.continuous = Boolean.parseBoolean(value);
            else if (section.equals("Delay") && key.equals("active")) {
                delayActive = Boolean.parseBoolean(value);
                if (!delayActive) emitter.delay = 0;
            } else if (key.startsWith("low") || key.startsWith("high")) {
                float v = Float.parseFloat(value);
                if (section.equals("Delay") && delayActive) emitter.delay = Math.max(emitter.delay, v);
                else if (section.equals("Duration")) emitter.duration = Math.max(emitter.duration, v);
                else if (section.equals("Life")) emitter.lifeMax = Math.max(emitter.lifeMax, v);
            }
        }
    }

    /** Nothing is drawn, so the position is not kept. */
    public void setPosition(float x, float y) {
    }

    /** Advances the effect by delta seconds. */
    public void draw(Batch batch, float delta) {
        // Only adds delta in ms to each emitter's elapsed time, whereas libGDX also spawns, moves
        // and draws particles.
        for (ParticleEmitter emitter : emitters) emitter.elapsed += delta * 1000;
    }

    public void dispose() {
    }

    public boolean isComplete() {
        for (ParticleEmitter emitter : emitters) {
            if (!emitter.isComplete()) return false;
        }
        return true;
    }

    /** Restarts from time 0. */
    public void reset() {
        for (ParticleEmitter emitter : emitters) emitter.elapsed = 0;
    }

    public Array<ParticleEmitter> getEmitters() {
        return emitters;
    }
}
