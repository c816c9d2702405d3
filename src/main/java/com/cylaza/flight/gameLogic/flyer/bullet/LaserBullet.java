/*
 * Continuous beam fired from a point on its owner. Each update moves the beam and its fire and hit
 * effects to the owner's attach point and adds to elapsedTime. hitPlane resets the beam length to
 * the screen height and tests every enemy plane: in pass-through mode each overlapped plane is
 * damaged inside collidesWith; otherwise the nearest one is recorded, shortens the beam and is
 * damaged. drawLaser tiles the texture over targetDistance using a scroll offset that act
 * advances. setPath must run before use, since it stores the owner and builds the textures and
 * effects.
 */
package com.cylaza.flight.gameLogic.flyer.bullet;

import app.core.AssetLoader;
import app.core.SceneManager;
import app.core.SoundManager;
import app.flight.data.BulletData;
import app.flight.data.BulletPattern;
import app.flight.data.GeometryUtil;
import app.hud.GameStage;
import app.particle.ParticleActor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.base.SpawnData;
import com.cylaza.flight.gameLogic.flyer.plane.Plane;

public class LaserBullet extends BaseBullet
{
	/**
	 * target is the nearest plane recorded this frame, cleared at the start of every hitPlane;
	 * targetDistance is the drawn beam length, reset to the screen height and lowered by
	 * recordTarget; elapsedTime is the time since setPath.
	 */
	private Flyer target;
	private boolean ignoreTarget; // 是否忽略目标
	private float targetDistance, elapsedTime;
	/**
	 * Three separate copies of one region, used as the head, the repeated middle piece and the
	 * tail, so each copy's region width can be changed on its own.
	 */
	TextureAtlas.AtlasRegion[] laserParts = new TextureAtlas.AtlasRegion[3];
	int scrollOffset = 0, scrollSpeed = 5; // 上下矩阵滚动起始位置,速度,
	private ParticleActor hitEffect, fireEffect;
	private SpawnData owner;
	/**
	 * Cycles through 0..9, making every tenth hitting frame use the loud hit sound.
	 */
	int hitCounter; // 击中计数

	/** 绘制激光 */
	private void drawLaser(Batch batch)
	{
		int width = laserParts[1].getRegionWidth(), height = laserParts[1].getRegionHeight(), half = height / 2, y = (int) (getX() - half);
		// The length after the head piece splits into whole middle pieces plus a remainder:
		// distance 250, offset 30 and width 100 give 2 repeats and a 20-pixel tail, covering 30 +
		// 200 + 20 = 250.
		int repeatCount = (int) ((targetDistance - scrollOffset) / width), lastRepeatWidth = (int) ((targetDistance - scrollOffset) % width);
		// The clamp keeps the head piece from being longer than the beam itself.
		scrollOffset = Math.min(scrollOffset, (int) targetDistance);
		if (scrollOffset >= 1)
		{
			// The head shows the last scrollOffset pixels of the middle region's span, so the
			// texture looks continuous as it scrolls.
			laserParts[0].setRegionX(laserParts[1].getRegionX() + width - scrollOffset);
			laserParts[0].setRegionWidth(scrollOffset);
			batch.draw(laserParts[0], y, getY() - scrollOffset, half, width, height, scrollOffset, getDrawRotation(),
					1, 0);
		}
		for (int i = 0; i < repeatCount; i++)
		{
			// Middle pieces are stacked one width apart beyond the head, all using the same draw
			// rotation.
			batch.draw(laserParts[1], y, getY() - width - scrollOffset - i * width, half, width, height, width,
					getDrawRotation(), 1, 0);
		}
		if (lastRepeatWidth >= 1)
		{
			// The tail copy is trimmed to the leftover width.
			laserParts[2].setRegionWidth(lastRepeatWidth);
			batch.draw(laserParts[2], y, getY() - scrollOffset - repeatCount * width
					- lastRepeatWidth, half, width, height, lastRepeatWidth, getDrawRotation(), 1, 0);
		}
	}

	// 计算激光长度
	private float calcLaserLength(Flyer enemy, int[] hitBox)
	{
		// 判断是否点包含在enemy里面
		if (enemy.containsPoint(getX(), getY(), hitBox))
		{
			// If the beam origin lies inside the enemy box, the beam gets the minimum length of 1.
			return 1;
		}
		// 计算
		float[] hitPoint = enemy.getHitPointAt(hitBox[2] / 2, hitBox[3] / 2, hitBox);
		float l = hitPoint[0] - getX();
		float h = hitPoint[1] - getY();
		float length = (float) Math.sqrt(l * l + h * h);
		// 57.295776 is 180 divided by pi, converting the arccosine to degrees; a positive h
		// mirrors it into the 180-360 range.
		float angle = (float) Math.acos(l / length) * 57.295776f;
		angle = h > 0 ? 360 - angle : angle;
		angle += getAngle();
		// The distance times the sine of the combined angle, clamped to 1..10000, becomes the beam
		// length; e.g. l = 0, h = -200 and bullet angle 0 give 200 * sin 90 = 200.
		return Math.min(Math.max(length * MathUtils.sinDeg(angle), 1), 10000f);

	}

	private int calcDamage(Flyer enemy)
	{
		// Damage per frame is the difference between cumulative floored totals, so fractional
		// damage carries over: with attack 30, elapsed 0.05 versus 0.034 gives 1 - 1 = 0, then
		// 0.067 versus 0.05 gives 2 - 1 = 1. A negative result is floored to zero.
		int attack = getAttack() - enemy.getDefense();
		int damageNow = (int) (elapsedTime * attack);
		int damageLast = (int) ((elapsedTime - SceneManager.getDelta()) * attack);
		return Math.max(damageNow - damageLast, 0);//加入防御公式
	}

	/** 加载资源 */
	private void initLaserParts(TextureAtlas.AtlasRegion part)
	{
		for (int i = 0; i < laserParts.length; i++)
		{
			laserParts[i] = new TextureAtlas.AtlasRegion(part);
			// Each copy is flipped vertically.
			laserParts[i].flip(false, true);
		}
	}

	@Override
	public void hitPlane()
	{
		// The length is reset every frame, so the beam reaches full height whenever nothing is
		// hit; hitFlag is never set here, so this runs every frame.
		targetDistance = SceneManager.getScreenHeight();
		Array enemyBullets = GameStage.getEnemyPlanes().getChildren();
		clearTarget();
		for (int i = enemyBullets.size - 1; i >= 0; i--)
		{
			Plane bullet = (Plane) enemyBullets.get(i);
			// Called only for its side effects: recording the nearest target, or damaging directly
			// in pass-through mode.
			collidesWith(bullet);
		}
		Flyer enemy = getTarget();
		// In pass-through mode, damage was already dealt inside collidesWith.
		if (!ignoreTarget) // 不忽略目标
		{
			if (enemy != null)
			{
				hitCounter = (hitCounter + 1) % 10;
				boolean loudHit = hitCounter == 0; // 显著音效每10次触发一次
				((Plane) enemy).hitWithSound(loudHit);
				int damage = calcDamage(enemy);
				enemy.takeDamage(damage);
				if (hitEffect != null)
				{
					hitEffect.setVisible(true);
					// The hit effect sits at the beam's far end, targetDistance below the origin.
					hitEffect.setPosition(getX(), getY() - targetDistance);
				}
			}
			else
			{
				hitEffect.setVisible(false);
			}
		}
	}

	/**
	 * Left empty, so initType plays no spawn effect or sound for lasers.
	 */
	@Override
	public void playHitEffect(BulletData bulletData)
	{
	}

	/** 滚动激光纹理 */
	@Override
	public void act(float delta)
	{
		int width = laserParts[1].getRegionWidth();
		// The offset wraps within one piece width, e.g. width 64, speed 25: 50 becomes 75 % 64 =
		// 11.
		scrollOffset = (scrollOffset + scrollSpeed) % width;
	}

	@Override
	public void setPath(SpawnData spawnData)
	{
		// The length is set before the super call, and the effects are built after the owner and
		// timer are stored.
		targetDistance = SceneManager.getScreenHeight();
		super.setPath(spawnData);
		BulletPattern pattern = spawnData.getPattern();
		setIgnoreTarget(pattern.isCanThrough());
		owner = spawnData;
		elapsedTime = 0;
		initLaserEffect();
		updateScale();
	}

	@Override
	public boolean collidesWith(Flyer enemy)
	{
		if (enemy.isInvulnerable())
		{
			// An invulnerable plane is never hit and never shortens the beam.
			return false;
		}
		boolean hit = false;
		for (int[] box : hitBoxes)
		{
			// Boxes with zero width or height are skipped on both sides; corners go into the
			// shared static bounds arrays before the overlap test.
			if (box[2] > 0 && box[3] > 0)
			{
				GeometryUtil.computeRectCorners(this, box, Flyer.selfBounds);
				for (int[] enemyBox : enemy.getHitBoxes())
				{
					if (enemyBox[2] > 0 && enemyBox[3] > 0)
					{
						GeometryUtil.computeRectCorners(enemy, enemyBox, Flyer.otherBounds);
						if (hitBoxesOverlap(box, enemy, enemyBox))
						{
							// 穿透时直接伤害,否则只记录最近的目标
							if (ignoreTarget)
							{
								// In pass-through mode, the first overlapping box damages this
								// plane and the method returns, so each plane takes one damage
								// step per call.
								enemy.takeDamage(calcDamage(enemy));
								((Plane) enemy).hit();
								return true;
							}
							// Otherwise every overlapping box is offered, and recordTarget keeps
							// only the shortest length.
							recordTarget(enemy, calcLaserLength(enemy, enemyBox));
							hit = true;
						}
					}
				}
			}
		}
		return hit;
	}

	@Override
	public void playSound()
	{
		SoundManager.playSound("laser.ogg");
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		// The batch color is swapped for the actor's tint while drawing and then restored.
		Color temp = batch.getColor();
		batch.setColor(getColor());
		drawLaser(batch);
		batch.setColor(temp);
	}

	public Flyer getTarget()
	{
		return target;
	}

	public void initLaserEffect()
	{
		TextureAtlas pack = AssetLoader.load("sucai.pack");
		String effectName = "laser_hited";
		// The type id chooses the region, scroll speed and hit effect name; unlisted types keep
		// their current parts and get a null effect name.
		switch (typeId)
		{
			case 17:
				initLaserParts(pack.findRegion("laser1"));
				scrollSpeed = 25;
				break;
			case 29:
				initLaserParts(pack.findRegion("laser2"));
				scrollSpeed = 25;
				break;
			case 27:
			case 28:
				initLaserParts(pack.findRegion("laser3"));
				scrollSpeed = 15;
				effectName = "laser_hited_red";
				break;
			case 25:
			case 26:
				initLaserParts(pack.findRegion("laser3"));
				scrollSpeed = 15;
				effectName = "laser_hited_red2";
				break;
			case 37:
				initLaserParts(pack.findRegion("laser3"));
				scrollSpeed = 15;
				effectName = "laser_hited_red2";
				break;
			default:
				effectName = null;
				break;
		}
		//激光投射效果
		fireEffect = GameStage.playEffect("laser_fire", GameStage.getSparks(), getX(), getY(), true);
		// The hit effect starts hidden at 0,0 and is shown at the beam end only while a target is
		// hit.
		hitEffect = GameStage.playEffect(effectName, GameStage.getCrystalEffects(), 0, 0, true);
		hitEffect.setVisible(false);
	}

	@Override
	public boolean recycle()
	{
		// The looping laser sound is stopped and both effects are ended before the bullet returns
		// to its pool.
		SoundManager.stopSound("laser.ogg");

		if (hitEffect != null)
		{
			hitEffect.notifyDone();
			hitEffect = null;
		}
		if (fireEffect != null)
		{
			fireEffect.notifyDone();
			fireEffect = null;
		}
		return super.recycle();
	}

	/**
	 * 根据LaserType,设置缩放比例
	 */
	public void updateScale()
	{
		// Only the listed types change scale; the rest keep their current scale.
		switch (typeId)
		{
			case 27:
				setScale(0.75f);
				break;
			case 26:
				setScale(0.5f);
				break;
			case 25:
			case 37:
				setScale(0.25f);
				break;
			default:
				break;
		}
	}

	public void clearTarget()
	{
		target = null;
	}

	@Override
	public void update()
	{
		// Collision runs inside super.update, so it uses the position from before this frame's
		// follow step.
		super.update();
		elapsedTime += SceneManager.getDelta();
		// The beam follows the owner's attach point, and both effects are moved by the same
		// difference so they stay aligned with it.
		float[] pos = owner.getOwner().getPointAt(owner.getTargetX(), owner.getTargetY());
		float xDiff = pos[0] - getX();
		float yDiff = pos[1] - getY();
		moveBy(xDiff, yDiff);
		if (hitEffect != null)
			hitEffect.moveBy(xDiff, yDiff);
		if (fireEffect != null)
			fireEffect.moveBy(xDiff, yDiff);
	}

	/** 设置忽略目标 */
	public void setIgnoreTarget(boolean ignoreTarget)
	{
		this.ignoreTarget = ignoreTarget;
	}

	public void recordTarget(Flyer enemy, float distance)
	{
		// The first candidate in a frame is always taken, even beyond the screen height, because
		// target was cleared; later ones replace it only when shorter.
		if (target == null || distance < targetDistance)
		{
			target = enemy;
			targetDistance = distance;
		}
	}
}
