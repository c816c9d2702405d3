// Stand-in for the engine's GLTexture: a texture target and handle; nothing is uploaded.
package com.badlogic.gdx.graphics;

public abstract class GLTexture {
    /** GL target (GL_TEXTURE_2D). */
    public final int glTarget = 3553;

    /** Texture handle; the stand-in creates no GL textures, so it is always 0. */
    public int getTextureObjectHandle() {
        return 0;
    }
}
