/*
 * Toggles only whether the group can be hit. While inactive, neither the group nor its children
 * receive touches, but acting continues.
 */
package app.core;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * A menu panel that takes touches only while active. It always acts, so its queued actions run
 * to the end either way.
 */
public class SceneGroup extends Group
{
    public void setActive(boolean active)
    {
        setTouchable(active ? Touchable.enabled : Touchable.disabled);
    }
}
