// Stand-in for the engine's TextureRegion: a rectangle of a texture in pixels, with flip flags.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

public class TextureRegion {
    private Texture texture;
    private int regionX, regionY, regionWidth, regionHeight;
    private boolean flipX, flipY;

    public TextureRegion() {
    }

    public TextureRegion(Texture texture) {
        this(texture, 0, 0, texture.getWidth(), texture.getHeight());
    }

    public TextureRegion(Texture texture, int x, int y, int width, int height) {
        this.texture = texture;
        setRegion(x, y, width, height);
    }

    /** A sub-region, relative to the parent region's corner. */
    public TextureRegion(TextureRegion region, int x, int y, int width, int height) {
        this(region.texture, region.regionX + x, region.regionY + y, width, height);
    }

    /**
     * Only the pixel bounds are stored, so a null texture is accepted; the engine also derives
     * texture coordinates from the texture size here and needs a texture.
     */
    public void setRegion(int x, int y, int width, int height) {
        regionX = x;
        regionY = y;
        regionWidth = width;
        regionHeight = height;
    }

    /** Copies texture, bounds and flip state. */
    public void setRegion(TextureRegion region) {
        texture = region.texture;
        setRegion(region.regionX, region.regionY, region.regionWidth, region.regionHeight);
        flipX = region.flipX;
        flipY = region.flipY;
    }

    public Texture getTexture() {
        return texture;
    }

    public int getRegionX() {
        return regionX;
    }

    /** Moves the left edge, keeping the right edge. */
    public void setRegionX(int x) {
        regionWidth += regionX - x;
        regionX = x;
    }

    public int getRegionWidth() {
        return regionWidth;
    }

    public int getRegionHeight() {
        return regionHeight;
    }

    public void setRegionWidth(int width) {
        regionWidth = width;
    }

    public void setVisibleWidth(int width) {
        setRegionWidth(width);
    }

    public int getWidth() {
        return getRegionWidth();
    }

    public int getHeight() {
        return getRegionHeight();
    }

    public void flip(boolean x, boolean y) {
        if (x) flipX = !flipX;
        if (y) flipY = !flipY;
    }
}
