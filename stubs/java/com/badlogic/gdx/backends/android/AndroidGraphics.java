// Stand-in for the engine's Android graphics: the view's size and the frame delta; renders nothing.
package com.badlogic.gdx.backends.android;

import android.view.View;

import com.badlogic.gdx.Graphics;

class AndroidGraphics implements Graphics {
    private final View view;
    float delta;

    AndroidGraphics(View view) {
        this.view = view;
    }

    // Before layout the display metrics stand in for the view size.
    @Override
    public int getWidth() {
        return view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getHeight() {
        return view.getHeight() > 0 ? view.getHeight() : view.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public float getDeltaTime() {
        return delta;
    }
}
