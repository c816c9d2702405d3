// Stand-in for the engine's GL20: the GL constants and calls the code makes (the backend's GL does nothing).
package com.badlogic.gdx.graphics;

public interface GL20 {
    int GL_BLEND = 3042;
    int GL_SRC_ALPHA = 770;
    int GL_ONE_MINUS_SRC_ALPHA = 771;
    int GL_COLOR_BUFFER_BIT = 16384;

    void glEnable(int cap);

    void glBlendFunc(int sfactor, int dfactor);

    void glClearColor(float red, float green, float blue, float alpha);

    void glClear(int mask);
}
