/*
 * Bullet whose empty update skips the base collision checks and off-screen recycling.
 */
package com.cylaza.flight.gameLogic.flyer.bullet;

public class BombBullet extends BaseBullet
{
	@Override
	public void update()
	{
	}
}
