/*
 * Holds one loaded particle effect per path in a static registry and pools the ParticleActors that
 * play it. Callers look a template up by path and call create, which obtains an actor, positions
 * it and sets this template as its listener, optionally adding it to a group. When the actor
 * finishes, onDone detaches it and frees it back to the pool. The static map is shared by all
 * templates, and releaseAll drops the non-persistent ones from it.
 */
package app.particle;

import app.core.AssetLoader;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A particle-effect template: one per effect file, registered under its path. It hands out
 * pooled ParticleActors that play copies of the effect and takes them back when they are done.
 */
public class Texture2 extends Pool<ParticleActor> {

    private static final HashMap<String, Texture2> templates = new HashMap<>();

    private final ParticleEffect effect;
    private boolean persistent = true;
    private boolean loop;

    /**
     * Replaces any template of the same path. initial actors are made up front; at most max are
     * kept free.
     */
    public Texture2(String particlePath, String atlasPath, int initial, int max) {
        super(initial, max);
        effect = AssetLoader.loadParticle(particlePath, atlasPath);
        templates.put(particlePath, this);
        // super only sizes the free list; this loop fills it with initial actors, so early create
        // calls reuse them instead of building new ones.
        for (int i = 0; i < initial; i++) {
            free(newObject());
        }
    }

    public static Texture2 get(String path) {
        return templates.get(path);
    }

    /**
     * Forgets every template that is not persistent.
     */
    public static void releaseAll() {
        Iterator<Texture2> it = templates.values().iterator();
        while (it.hasNext()) {
            if (!it.next().persistent) {
                // Removing through the iterator lets entries be dropped from the map while it is
                // being walked.
                it.remove();
            }
        }
    }

    @Override
    protected ParticleActor newObject() {
        return new ParticleActor(effect);
    }

    public Texture2 setPersistent(boolean persistent) {
        this.persistent = persistent;
        return this;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    /**
     * Actors still free in the pool.
     */
    public int getParticleCount() {
        return getFree();
    }

    /**
     * Takes an actor from the pool and places it at (x, y), not yet in any group.
     */
    public ParticleActor create(float x, float y) {
        ParticleActor actor = obtain();
        actor.setListener(this);
        // Loop is read from the template at each create, so setLoop only affects actors created
        // after it.
        actor.setLoop(loop);
        actor.setPosition(x, y);
        return actor;
    }

    public ParticleActor create(Group group, float x, float y) {
        ParticleActor actor = create(x, y);
        // The group becomes the actor's parent, which the remove() in onDone later detaches.
        group.addActor(actor);
        return actor;
    }

    public ParticleActor createActor(float x, float y) { return create(x, y); }

    public ParticleActor spawnAt(float x, float y) { return create(x, y); }

    public ParticleActor attachTo(float x, float y) { return create(x, y); }

    public ParticleActor startAt(float x, float y) { return create(x, y); }

    public ParticleActor createActorIn(Group group, float x, float y) { return create(group, x, y); }

    public ParticleActor addTo(Group group, float x, float y) { return create(group, x, y); }

    public ParticleActor attachTo(Group group, float x, float y) { return create(group, x, y); }

    public ParticleActor startIn(Group group, float x, float y) { return create(group, x, y); }

    /**
     * The actor is finished: it leaves its group and goes back to the pool. A second call for the
     * same actor does nothing, as the actor no longer has this listener.
     */
    void onDone(ParticleActor actor) {
        actor.setListener(null);
        actor.remove();
        // Freed only after it has lost the listener and left its group, so a reused actor starts
        // detached.
        free(actor);
    }

    /**
     * The effect is moved to the actor's position on every draw.
     */
    boolean followsActor() {
        return true;
    }
}
