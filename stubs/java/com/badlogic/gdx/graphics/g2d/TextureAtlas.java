// Stand-in for the engine's TextureAtlas: parses the .pack text format into pixel-less pages and named regions.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;

public class TextureAtlas {
    private final Array<AtlasRegion> regions = new Array<>();

    /**
     * Blocks are split by blank lines: a page starts with its image name followed by "size: w,h"
     * and page options; each region is a name followed by "key: value" lines.
     */
    public TextureAtlas(FileHandle packFile) {
        Texture page = null;
        AtlasRegion region = null;
        boolean newPage = true;
        for (String raw : packFile.readString().split("\r?\n")) {
            String line = raw.trim();
            if (line.isEmpty()) {
                newPage = true;
                region = null;
                continue;
            }
            int colon = line.indexOf(':');
            if (colon < 0) {
                if (newPage) {
                    // A page never gets pixels here: its texture is built only from the size line,
                    // and a page without one leaves its regions with a null texture, whereas the
                    // engine loads the named image file.
                    page = null;
                    newPage = false;
                } else {
                    region = new AtlasRegion(page, line);
                    regions.add(region);
                }
                continue;
            }
            String key = line.substring(0, colon).trim();
            String[] v = line.substring(colon + 1).split(",");
            for (int i = 0; i < v.length; i++) v[i] = v[i].trim();
            if (region == null) {
                if (key.equals("size")) page = new Texture(Integer.parseInt(v[0]), Integer.parseInt(v[1]));
            } else {
                region.apply(key, v);
            }
        }
    }

    /** The atlas's own region of that name (first in file order), or null. */
    public AtlasRegion findRegion(String name) {
        for (AtlasRegion region : regions) {
            if (region.name.equals(name)) return region;
        }
        return null;
    }

    public AtlasRegion find(String name) {
        return findRegion(name);
    }

    public AtlasRegion region(String name) {
        return findRegion(name);
    }

    public AtlasRegion getRegion(String name) {
        return findRegion(name);
    }

    public AtlasRegion findImage(String name) {
        return findRegion(name);
    }

    public static class AtlasRegion extends TextureRegion {
        public int index = -1;
        public String name;
        public float offsetX, offsetY;
        public int packedWidth, packedHeight, originalWidth, originalHeight;
        public boolean rotate;
        public int[] splits;
        private int x, y;

        AtlasRegion(Texture page, String name) {
            super(page, 0, 0, 0, 0);
            this.name = name;
        }

        public AtlasRegion(AtlasRegion region) {
            setRegion(region);
            index = region.index;
            name = region.name;
            offsetX = region.offsetX;
            offsetY = region.offsetY;
            packedWidth = region.packedWidth;
            packedHeight = region.packedHeight;
            originalWidth = region.originalWidth;
            originalHeight = region.originalHeight;
            rotate = region.rotate;
            splits = region.splits;
        }

        private void apply(String key, String[] v) {
            switch (key) {
                case "rotate":
                    rotate = v[0].equals("true") || v[0].equals("90");
                    break;
                case "xy":
                    x = Integer.parseInt(v[0]);
                    y = Integer.parseInt(v[1]);
                    break;
                case "size":
                    packedWidth = Integer.parseInt(v[0]);
                    packedHeight = Integer.parseInt(v[1]);
                    if (originalWidth == 0) originalWidth = packedWidth;
                    if (originalHeight == 0) originalHeight = packedHeight;
                    break;
                case "orig":
                    originalWidth = Integer.parseInt(v[0]);
                    originalHeight = Integer.parseInt(v[1]);
                    break;
                case "offset":
                    offsetX = Integer.parseInt(v[0]);
                    offsetY = Integer.parseInt(v[1]);
                    break;
                case "index":
                    index = Integer.parseInt(v[0]);
                    break;
                case "split":
                    splits = new int[v.length];
                    for (int s = 0; s < v.length; s++) splits[s] = Integer.parseInt(v[s]);
                    break;
                // Other keys, such as the bounds and offsets lines the engine also reads, are
                // ignored here, so a region given only by bounds keeps a zero size.
                default:
                    break;
            }
            // A rotated region is stored with width and height swapped.
            setRegion(x, y, rotate ? packedHeight : packedWidth, rotate ? packedWidth : packedHeight);
        }
    }
}
