/*
 * Bullet base class that handles collisions and player-hit outcomes. Each frame, update recycles
 * the bullet once it leaves an extended screen area; otherwise it resolves collisions. A
 * player-side bullet damages the first live enemy plane it overlaps and cancels any enemy bullet
 * it touches, while an enemy-side bullet tests against the player plane. initType loads the
 * per-type hit box, damage and homing flag and clears hitFlag, so it must run before a pooled
 * bullet is reused. A hit on the player first spends a gem as a shield, then a bomb, and otherwise
 * freezes the stage and opens a shop dialog.
 */
package com.cylaza.flight.gameLogic.flyer.bullet;

import app.action.ShakeAction;
import app.core.SoundManager;
import app.core.VibrationHelper;
import app.flight.data.Achievement;
import app.flight.data.BulletData;
import app.flight.data.BulletPattern;
import app.flight.data.DialogManager;
import app.flight.data.GameData;
import app.hud.GameOverlay;
import app.hud.GameStage;
import app.particle.ParticleActor;
import com.badlogic.gdx.utils.Array;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.base.SpawnData;
import com.cylaza.flight.gameLogic.flyer.plane.PlayerPlane;
import com.cylaza.flight.gameLogic.flyer.plane.Plane;

public class BaseBullet extends Flyer
{

	/**
	 * homing enables the rotation offset in rotateToTarget; hitFlag is set once hitPlane lands a
	 * hit, after which hitOrAttack does nothing until initType clears it.
	 */
	protected boolean homing, hitFlag;
	protected boolean resetFlag;

	public BaseBullet()
	{
		// A single hit box of four ints, in the order offset x, offset y, width, height, filled by
		// setHitBox.
		hitBoxes = new int[1][4];
	}

	public void initView()
	{
	}

	/**
	 * Only active player-side bullets cancel enemy bullets; at most one enemy bullet is cancelled
	 * per call, and both bullets go (the other is recycled, this one goes through onHit, which
	 * subclasses may override).
	 */
	public void attackNearby()
	{
		if (!playerSide || !active)
		{
			return;
		}
		Array eBullets = GameStage.getNormalBullets().getChildren();
		// Walking from the end keeps the indices of unvisited children stable if a hit bullet
		// leaves the group.
		for (int i = eBullets.size - 1; i >= 0; i--)
		{
			BaseBullet bullet = (BaseBullet) eBullets.get(i);
			if (!active)
			{
				return;
			}
			if (collidesWith(bullet))
			{
				bullet.recycle();
				onHit();
				return;
			}
		}
	}

	public void hitPlane()
	{
		// While the player plane is inactive, player bullets pass through enemies.
		if (!GameStage.getUserPlane().isActive())
		{
			return;
		}
		Array planes = GameStage.getEnemyPlanes().getChildren();
		for (int i = planes.size - 1; i >= 0; i--)
		{
			Plane tempPlane = (Plane) planes.get(i);
			if (!tempPlane.isAlive())
			{
				continue;
			}
			// Only the first overlapping live plane, scanning from the end of the group, is hit
			// per call.
			if (collidesWith(tempPlane))
			{
				hitFlag = true;
				tempPlane.hit();
				// Damage is attack minus defense, floored at zero: attack 20 against defense 5
				// deals 15, attack 12 against defense 15 deals 0.
				tempPlane.takeDamage(Math.max(getAttack() - tempPlane.getDefense(), 0));
				// onHitPlayer also runs after hitting an enemy, so a subclass override of it (such
				// as the explosion in TrackBullet) applies to both sides.
				onHitPlayer();
				return;
			}
		}
	}

	public void hitOrAttack()
	{
		if (hitFlag)
				return;

		if (playerSide)
		{
			hitPlane();
		}
		else
		{
			hitPlayer();
		}
	}

	public void hitPlayer()
	{
		PlayerPlane player = GameStage.getUserPlane();
		// A shielded or already-dead player is never hit.
		if (player.isShielded() || player.getHp() <= 0)
			return;

		if (collidesWith(player))
		{
			player.addAction(ShakeAction.obtain(0.5f, GLayer.sprite));
			ParticleActor earBurn = GameStage.playEffect("user_hited", GameStage.getFlashes(), 240,
					424, false);
			earBurn.setRemoveOnDone(true);
			// The effect is scaled to the view height relative to 800, e.g. a view height of 1200
			// gives a scale of 1.5.
			earBurn.setEffectScale(GMain.viewHeight * 1.0f / 800.0f);

			long[] vibrateTime =
			{
					100, 500
			};

			if (!GameData.isBossMode())
			{
				VibrationHelper.vibrate(vibrateTime, -1);
			}

			BlendBullet crystalEffects = GameStage.getCrystalEffects();
			// With a gem, the hit is absorbed by shield and invincibility timers; the method
			// returns before onHitPlayer, so this bullet is not recycled here, and the shield
			// makes later frames return early.
			if (GameData.getGems() > 0)
			{
				GameData.useGem();
				player.updateShield();
				player.playShieldUse();
				player.setInvincibleTimer(3);
				player.setShieldTimer(1);
				GameStage.playEffect("useshield", crystalEffects, player.getX(), player.getY(),
						false);
				SoundManager.playSoundLoop("shield.ogg");
				return;
			}

			// Without a gem, the bullet is removed, the player explodes and hides, and the bomb
			// count decides what follows.
			onHitPlayer();
			Achievement.unlock(6);
			GameStage.playEffect("boom_m", crystalEffects, player.getX(), player.getY(), false);
			player.resetTransform(); // 玩家被击中

			player.setVisible(false);
			SoundManager.playSoundLoop("boom_m.ogg");
			player.dropGoodsOfType(3);

			int bombCount = GameData.getBombs();
			// A spare bomb is consumed to continue play right away, with goods dropped and the
			// special started.
			if (bombCount > 0)
			{
				GameData.useBomb();
				player.dropGoodsOfType(1);
				player.dropGoodsOfType(1);
				GameOverlay.rebuildStatusIcons();
				player.startSpecial();
				player.applyShieldConfig();
			}
			else
			//无炸弹可用
			{
				// 掉落道具
				player.dropGoods(100);

				// With no bomb left, power resets to zero, the stage freezes, music pauses and a
				// shop dialog opens.
				player.dropGoodsOfType(2);
				GameData.setPowerLevel(0);
				GameStage.setFrozen(true);
				SoundManager.pauseMusic();
				// The dialog id depends on the overlay state only when vibration is enabled and
				// the random roll succeeds; every other case opens dialog 4.
				if (GMain.vibrationEnabled && GMain.rollChance())
				{
					if (GameOverlay.state == 0)
					{
						DialogManager.showShopDialog(4);
					}
					else
					{
						GameOverlay.interactionLocked = true;
						DialogManager.showShopDialog(15);
					}
				}
				else
				{
					DialogManager.showShopDialog(4);
				}
				// The player is parked below the visible area until the dialog is resolved.
				player.setPosition(340, GMain.viewHeight + 100);
			}
			player.resetWingPositions();
		}
	}

	public void onHitPlayer()
	{
		recycle();
	}

	public void onHit()
	{
		recycle();
	}

	/**
	 * Runs at spawn from initType: kind 0 plays a visual effect and kind 1 a sound, both named
	 * from the bullet data; any other kind plays nothing.
	 */
	public void playHitEffect(BulletData bulletData)
	{
		String soundName = bulletData.getName();
		if (bulletData.getKind() == 0)
			playEffect(soundName, "g_0");// 效果
		else if (bulletData.getKind() == 1)
			playSoundEffect(soundName);
	}

	/** 设置子弹路径 */
	public void setPath(SpawnData spawnData)
	{
		// Only the lifetime is taken from the pattern here; subclasses call this first, then read
		// their own pattern fields.
		BulletPattern pattern = spawnData.getPattern();
		setLifetime(pattern.getDuration());
	}

	/**
	 * The allowed box is x in [-100, 780] and y in [-100, viewHeight + 100); e.g. with viewHeight
	 * 800, y = 899 is inside and y = 900 is out.
	 */
	public boolean isInScreen()
	{
		if (getX() < -100)
		{
			return false;
		}
		if (getX() > 780)
		{
			return false;
		}
		if (getY() < -100)
		{
			return false;
		}
		if (getY() >= GMain.viewHeight + 100)
		{
			return false;
		}
		return true;
	}

	public void playSound()
	{
		// Enemy bullets are silent, and type ids not listed below play nothing.
		if (!playerSide)
		{
			return;
		}
		switch (typeId)
		{
			case 15:
			case 16:
				SoundManager.playSoundLoop("bullet1.ogg");
				break;
			case 22:
			case 23:
			case 34:
				SoundManager.playSoundLoop("bullet2.ogg");
				break;
		}
	}

	public void rotateToTarget()
	{
		if (homing)
		{
			// The offset is 90 degrees for player-side bullets and 270 for enemy-side ones.
			setRotation(getRotation() - (playerSide ? 90 : 270));
		}
	}

	@Override
	public void initType(int typeId)
	{
		// The super call runs first, then the per-shot flags are cleared before the type data
		// overwrite hit box, damage and homing.
		super.initType(typeId);
		hitFlag = false;
		resetFlag = false;
		BulletData bulletData = BulletData.get(typeId);
		playHitEffect(bulletData);
		setHitBox(bulletData.getOffsetX(), bulletData.getOffsetY(), bulletData.getWidth(),
				bulletData.getHeight());
		setDamage(bulletData.getDamage());
		setHoming(bulletData.isPenetrating());
	}

	public void setHitBox(int offsetX, int offsetY, int width, int height)
	{
		hitBoxes[0][0] = offsetX;
		hitBoxes[0][1] = offsetY;
		hitBoxes[0][2] = width;
		hitBoxes[0][3] = height;
	}

	public void setHoming(boolean homing)
	{
		this.homing = homing;
	}

	@Override
	public void update()
	{
		super.update();
		// Off-screen bullets are recycled without any collision test; on-screen ones check plane
		// or player hits before cancelling enemy bullets.
		if (isInScreen())
		{
			hitOrAttack();
			attackNearby();
		}
		else
		{
			recycle();
		}
	}

}
