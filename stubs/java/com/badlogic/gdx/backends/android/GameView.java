// Stand-in for the engine's Android surface view: a focusable full-screen view that hands touches to the input.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

class GameView extends View {
    private final AndroidInput input;

    GameView(Context context, AndroidInput input) {
        super(context);
        this.input = input;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        input.onTouch(event);
        return true;
    }
}
