/*
 * Holds a single static actor slot. Assigning replaces the previous reference, and null means no
 * popup is tracked.
 */
package app.hud;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * An ad or promotion actor shown over the frozen battle; GameStage removes it on unfreeze.
 */
public final class AdConfig {

	public static Actor popup;

	private AdConfig() {
	}
}
