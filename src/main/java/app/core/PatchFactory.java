/*
 * Builds a scene2d Button whose up, down, checked and disabled images come from up to four texture
 * regions, taken in that order. When fewer regions are given, the first region fills the states
 * that are missing.
 */
package app.core;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PatchFactory
{
    public static Button createPatchDrawable(TextureRegion... regions)
    {
        TextureRegionDrawable[] drawablePatches = new TextureRegionDrawable[4];
        if(regions != null)
        {
            for (int i = 0; i < Math.min(regions.length, 4); i++)
            {
                drawablePatches[i] = new TextureRegionDrawable(regions[i]);
                // The first region is copied into the other three slots before later regions
                // overwrite theirs. With two regions, down gets the second image, while checked
                // and disabled keep the first. Null or empty input leaves every state without a
                // drawable.
                if (i == 0)
                    drawablePatches[1] = drawablePatches[2] = drawablePatches[3] = drawablePatches[0];
            }
        }
        Button.ButtonStyle style = new Button.ButtonStyle();
        style.up = drawablePatches[0];
        style.down = drawablePatches[1];
        style.checked = drawablePatches[2];
        style.disabled = drawablePatches[3];
        return new Button(style);
    }
}
