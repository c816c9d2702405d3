/*
 * Wraps a copy of a ParticleEffect in a scene2d Group whose single child, ParticleLayer, draws it.
 * Group.act passes each frame's delta to the layer, which holds it until draw advances and renders
 * the effect. After that, act checks for completion and calls the listener's onDone. Setters on
 * the group forward to the layer's effect and its emitters. release disposes the copied effect and
 * unloads it through AssetLoader.
 */
package app.particle;

import app.core.AssetLoader;
import com.badlogic.gdx.utils.Pool;
import app.pool.Releasable;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import java.util.Iterator;


public class ParticleActor extends Group implements Pool.Poolable, Releasable {

    public ParticleActor(ParticleEffect particleEffect2){
        particleLayer = new ParticleLayer(particleEffect2);
        addActor(particleLayer);
    }

    public void notifyDone() {
        if (listener != null) {
            listener.onDone(this);
        }
    }

    public boolean isEffectComplete() {
        return particleLayer.isComplete();
    }

    /**
     * A finished effect hands its actor back to its template, unless removeOnDone is off.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        // Checked on every act, so while the effect stays complete and the actor remains on stage,
        // onDone is called again each frame.
        if (removeOnDone && isEffectComplete()) {
            notifyDone();
        }
    }

    public void setRemoveOnDone(boolean removeOnDone) {
        this.removeOnDone = removeOnDone;
    }

    /**
     * Looping makes every emitter continuous; otherwise the effect plays once.
     */
    public void setLoop(boolean loop) {
        setEmittersEnabled(loop);
    }

    public void setLooping(boolean loop) { setLoop(loop); }

    public void setContinuous(boolean loop) { setLoop(loop); }

    public void setEffectScale(float scale) {
        setScale(scale);
    }

    /** Whether the effect restores the batch blend function after drawing; nothing reads it. */
    public void setBlendEnabled(boolean enabled) {
    }

    /** Playback setting of the effect (-1 for the mirrored transform copy); nothing reads it. */
    public void setSpeed(int speed) {
    }

    @Override
    public void setScale(float scale) {
        // Overrides Group.setScale so the scale lands on the inner layer instead of the group
        // itself.
        particleLayer.setScale(scale);
    }

    @Override
    public void release() {
        particleLayer.release();
    }

    @Override
    public void reset() {
        particleLayer.reset();
    }

    public void restartEmitters(boolean autoStart) {
        // With false this returns at once; with true, each emitter gets t(true).
        if(!autoStart)
            return;
        for(ParticleEmitter emitter2 : particleLayer.getParticleEffect().getEmitters()) {
            emitter2.t(autoStart);
        }

    }

    public void setEffectPosition(float xpos, float ypos) {
        particleLayer.setPosition(xpos, ypos);
    }

    public void setEmitterFlag(boolean emission) {
        // Passes the flag to u on each emitter of the copied effect.
        Iterator iterator = particleLayer.getParticleEffect().getEmitters().iterator();
        while(iterator.hasNext()) {
            ParticleEmitter emitter2 = (ParticleEmitter)iterator.next();
            emitter2.u(emission);
        }

    }

    public void setEmittersEnabled(boolean enabled) {
        // setContinuous decides whether each emitter keeps emitting after its duration ends.
        for(ParticleEmitter emitter2 : particleLayer.getParticleEffect().getEmitters()) {
            emitter2.setContinuous(enabled);
        }

    }

    public void setListener(Texture2 particle) {
        this.listener = particle;
    }

    private Texture2 listener;
    private boolean removeOnDone = true;
    private ParticleLayer particleLayer;

    class ParticleLayer extends Actor implements Pool.Poolable, Releasable {


        @Override
        public void act(float deltaTime) {
            // Only stores the delta; the effect is advanced in draw, which uses up the stored
            // value.
            delta = deltaTime;
        }

        @Override
        public void draw(Batch spritebatch, float f) {
            // Keep the effect at the actor's position while the listener asks for it.
            if(listener != null && listener.followsActor()) {
                restartEmitters(false);
                particleEffect.setPosition(getX(), getY());
            }
            // ParticleEffect.draw with a delta updates the effect before drawing it. The delta is
            // then zeroed so that a second draw without a new act does not advance the effect
            // again.
            particleEffect.draw(spritebatch, delta);
            delta = 0.0F;
        }

        @Override
        public void release() {
            // Disposes the copy made in the constructor, then asks AssetLoader to unload it.
            particleEffect.dispose();
            AssetLoader.unload(particleEffect);
        }

        private ParticleEffect getParticleEffect(){
            return particleEffect;
        }

        private boolean isComplete(){
            return particleEffect.isComplete();
        }

        private ParticleLayer(ParticleEffect particleEffect2) {
            // The copy constructor gives this layer its own emitters, so their state is kept apart
            // from the template effect's.
            particleEffect = new ParticleEffect(particleEffect2);
        }

        public void setPosition(float xpos, float ypos) {
            // Overrides Actor.setPosition without calling super, so it moves only the effect. The
            // layer's own x and y, which draw may copy into the effect, stay unchanged.
            particleEffect.setPosition(xpos, ypos);
        }

        @Override
        public void reset() {
            particleEffect.reset();
        }

        float delta;
        private ParticleEffect particleEffect;

    }

}
