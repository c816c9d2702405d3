/*
 * Implements a pickup that pops out of a destroyed plane and is then pulled to the player. floatUp
 * starts a drifting bounce, and dropIn queues a delay, a magnet check, a move toward the player
 * and a collect callback. When the magnet check passes it removes floatAction, so the two actions
 * hand off through that shared field. The collect callback reports the pickup to the player plane
 * and recycles the goods.
 */
package com.cylaza.flight.gameLogic.flyer.goods;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cylaza.flight.GMain;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.plane.PlayerPlane;

import app.action.BounceAction;
import app.action.CallbackAction;
import app.action.MoveToAction;
import app.action2.AbstractAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.hud.GameStage;

public class GoodsFlyer extends Flyer
{
	/**
	 * Indexed by typeIndex in init, so valid kinds are 0 to 8; entries 0 and 6 name the same
	 * sprite.
	 */
	private static final String[] spriteNames = new String[] {"jinbi06", "huoli02", "huoli03", "zhuanhuan05", "jiaxie04", "baoxian01", "jinbi06", "jinbi07", "jinbi08"};
	/**
	 * One callback is shared by every goods; it casts the actor, so it must only be attached to a
	 * GoodsFlyer.
	 */
	private static CallbackAction.Callback collectAction = new CallbackAction.Callback(){
		@Override
		public boolean run (float delta, Actor actor) {
			GoodsFlyer goods = (GoodsFlyer)actor;
			GameStage.getUserPlane().onGoodsPickup(goods);
			goods.recycle();
			return false;
		}
	};
	
	AbstractAction spawnAction;	
	AbstractAction floatAction;

	public GoodsFlyer()
	{
		// One hit box of four ints, which setBounds fills in place.
		hitBoxes = new int[1][4];
	}
	
	private static AbstractAction magnetAction(final PlayerPlane player, final int range)
	{
		return CallbackAction.obtain(new CallbackAction.Callback() {
			@Override
			public boolean run (float delta, Actor actor) 
			{
				// While the player is dead or transforming, the check reports false and the goods
				// keep floating.
				if (player.getHealth() <= 0 || player.isTransforming()) return false;
				float dx = player.getX() - actor.getX();
				float dy = player.getY() - actor.getY();
				// Range -1 accepts any distance; otherwise squared distances are compared, e.g.
				// range 150 accepts dx 90, dy 120, since 8100 + 14400 = 22500.
				if (range == -1 || dx*dx+dy*dy <= range*range) {
					// 拾取
					GoodsFlyer goods = (GoodsFlyer)actor;
					goods.removeAction(goods.floatAction);
					// Nulled so floatAction no longer refers to an action that has been taken off
					// this goods.
					goods.floatAction = null;
					return true;
				}
				return false;
			}});
	}
	
	private static AbstractAction collectOnHit()
	{
		return CallbackAction.obtain(collectAction);
	}
	
	public void dropIn(float deley, int range, int duration)
	{
		PlayerPlane player = GameStage.getUserPlane();
		// Steps run in order: the delay in seconds, a wait for the magnet check, a move to the
		// player with offset 0, -20 over duration, then collection.
		spawnAction = Actions.sequence(Actions.delay(deley), magnetAction(player, range),
				MoveToAction.obtain(player, 0, -20, duration), collectOnHit());
		addAction(spawnAction);
	}
	public void floatUp(float deley, int height)
	{
		riseHeight = height;
		// Random launch angle of 0 to 359 degrees, passed with riseHeight and limit to
		// BounceAction.
		angle = MathUtils.random(0,359);
		limit = 9999999;
		floatAction = Actions.sequence(Actions.delay(deley),
				BounceAction.obtain(riseHeight, angle, limit, 0, 0, 680, GMain.viewHeight,null));
		addAction(floatAction);
	}
	public void setFloatAction(AbstractAction floatAction)
	{
		// Replaces the reference without removing any action already held in floatAction.
		this.floatAction = floatAction;
		addAction(floatAction);
	}
	public void setBounds (int x, int y, int width, int height) {
		int[] bounds = hitBoxes[0];
		bounds[0] = x;
		bounds[1] = y;
		bounds[2] = width;
		bounds[3] = height;
	}
	@Override
	public void init(int typeIndex) {
		super.init(typeIndex);
		setSprite(spriteNames[typeIndex], "g_0");
		// A 40 by 40 box running from -20 to 20 on each axis around the goods origin.
		setBounds(-20, -20, 40, 40);
	}
	/** The goods kind picked up (its typeIndex, 1..8). */
	public int collectAction() {
		return typeIndex;
	}

}
