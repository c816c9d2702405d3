package app.core;

import com.badlogic.gdx.scenes.scene2d.ui.a_2;
import drawable.PatchDrawable;
import render.ImageRegion;

public class PatchFactory
{
    /**
     * At most four regions are used. The first fills all four slots and later ones replace slots 1
     * to 3. With null or no regions, every style field is null.
     */
    public static a_2 createPatchDrawable(ImageRegion... regions)
    {
        PatchDrawable[] drawablePatches = new PatchDrawable[4];
        if(regions != null)
        {
            for (int i = 0; i < Math.min(regions.length, 4); i++)
            {
                drawablePatches[i] = new PatchDrawable(regions[i]);
                if (i == 0)
                    drawablePatches[1] = drawablePatches[2] = drawablePatches[3] = drawablePatches[0];
            }
        }
        a_2.b_2 style = new a_2.b_2();
        style.a = drawablePatches[0];
        style.b = drawablePatches[1];
        style.d = drawablePatches[2];
        style.f = drawablePatches[3];
        return new a_2(style);
    }
}
