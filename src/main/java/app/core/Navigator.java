/*
 * Skips Group.act only while frozen. Drawing and touch handling of the group and its children go
 * on as usual.
 */
package app.core;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The group of one stage layer. A frozen layer does not act, so its children and their actions
 * stand still while a dialog holds the battle.
 */
public class Navigator extends Group
{
    private boolean frozen;

    public void setFrozen(boolean frozen)
    {
        this.frozen = frozen;
    }

    @Override
    public void act(float delta)
    {
        if (!frozen)
            super.act(delta);
    }
}
