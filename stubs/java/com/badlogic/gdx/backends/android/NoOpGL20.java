// Stand-in for the engine's GL20 object: every call does nothing (nothing is rendered).
package com.badlogic.gdx.backends.android;

import com.badlogic.gdx.graphics.GL20;

class NoOpGL20 implements GL20 {
    @Override
    public void glEnable(int cap) {
    }

    @Override
    public void glBlendFunc(int sfactor, int dfactor) {
    }

    @Override
    public void glClearColor(float red, float green, float blue, float alpha) {
    }

    @Override
    public void glClear(int mask) {
    }
}
