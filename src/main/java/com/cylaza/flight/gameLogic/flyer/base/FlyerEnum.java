/*
 * Two flyer categories, planes and goods, with no other data.
 */
package com.cylaza.flight.gameLogic.flyer.base;

public enum FlyerEnum
{
	PLANE, GOODS
}
