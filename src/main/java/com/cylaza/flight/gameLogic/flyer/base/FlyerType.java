/*
 * Reports the class and the maximum pool size of a flyer kind.
 */
package com.cylaza.flight.gameLogic.flyer.base;

/** A kind of flyer with its own class pool (see ObjectPool.obtainFromType). */
public interface FlyerType<T>
{
	Class<T> getClassType();

	int getPoolMaxSize();
}
