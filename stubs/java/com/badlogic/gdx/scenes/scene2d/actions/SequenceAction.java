// Stand-in for the engine's SequenceAction: acts its children one at a time, the next one from the next frame.
package com.badlogic.gdx.scenes.scene2d.actions;

import com.badlogic.gdx.utils.Pool;

public class SequenceAction extends ParallelAction {
    private int index;

    public SequenceAction() {
    }

    @Override
    public boolean act(float delta) {
        if (index >= actions.size()) return true;
        Pool pool = getPool();
        setPool(null);
        try {
            if (actions.get(index).act(delta)) {
                if (actor == null) return true;
                index++;
                return index >= actions.size();
            }
            return false;
        } finally {
            setPool(pool);
        }
    }

    @Override
    public void restart() {
        super.restart();
        index = 0;
    }

    @Override
    public void reset() {
        super.reset();
        index = 0;
    }
}
