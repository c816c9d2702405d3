// Stand-in for the engine's Texture: knows its size (from the PNG header), holds no pixels.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Texture extends GLTexture {
    private final int width, height;

    public Texture(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Reads the size from the PNG IHDR chunk (8-byte signature, length, "IHDR", width, height). */
    public Texture(FileHandle file) {
        try (InputStream in = file.read()) {
            DataInputStream data = new DataInputStream(in);
            // Only the size is read and no pixels are decoded, whereas libGDX loads the whole
            // image and takes more formats than PNG.
            data.skipBytes(16);
            width = data.readInt();
            height = data.readInt();
        } catch (IOException e) {
            throw new GdxRuntimeException("Couldn't load texture: " + file);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public enum TextureFilter {
        /**
         * Only two of libGDX's filter values.
         */
        Nearest(9728), Linear(9729);

        private final int glEnum;

        TextureFilter(int glEnum) {
            this.glEnum = glEnum;
        }

        public int getGLEnum() {
            return glEnum;
        }
    }

    public enum TextureWrap {
        ClampToEdge(33071), Repeat(10497);

        private final int glEnum;

        TextureWrap(int glEnum) {
            this.glEnum = glEnum;
        }

        public int getGLEnum() {
            return glEnum;
        }
    }
}
