/*
 * Read-only spawn description for a bullet; target coordinates are local to the owning flyer.
 */
package com.cylaza.flight.gameLogic.flyer.base;

import app.flight.data.BulletPattern;

/** What a bullet is fired from: the pattern, the flyer and the mount point on it (local). */
public interface SpawnData
{
	BulletPattern getPattern();

	Flyer getOwner();

	float getTargetX();

	float getTargetY();
}
