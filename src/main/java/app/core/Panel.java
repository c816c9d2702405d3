/*
 * Starts enabled, so a new panel acts from its first frame. setEnabled(false) pauses acting only,
 * leaving touch handling and the children untouched.
 */
package app.core;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A group that shows its children only inside a clip rectangle (local coordinates). Nothing is
 * rendered, so the rectangle is only kept. A disabled panel does not act.
 */
public class Panel extends Group
{
    private float clipX, clipY, clipWidth, clipHeight;
    private boolean enabled = true;

    /**
     * The values are stored as given, with no check on negative width or height.
     */
    public void setClipBounds(float x, float y, float width, float height)
    {
        clipX = x;
        clipY = y;
        clipWidth = width;
        clipHeight = height;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    @Override
    public void act(float delta)
    {
        if (enabled)
            super.act(delta);
    }
}
