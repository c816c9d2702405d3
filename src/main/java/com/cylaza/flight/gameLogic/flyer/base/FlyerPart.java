/*
 * An AnimationActor with helpers: shift moves it vertically by dy, and setEnabled toggles its
 * visibility.
 */
package com.cylaza.flight.gameLogic.flyer.base;

import game.animation.AnimationActor;

/** An animated part of a flyer: its body, or its shadow. */
public class FlyerPart extends AnimationActor
{
	public void shift(int dy)
	{
		moveBy(0, dy);
	}

	public void setEnabled(boolean enabled)
	{
		setVisible(enabled);
	}
}
