/*
 * Models one pooled game object that moves, shoots, takes damage and animates. obtain takes an
 * instance from its type's pool and marks it active; init or initType then sets its ids, and
 * recycle returns it once, releasing its particles and detaching it. Each frame act advances age
 * and GameStage calls update, which kills a flyer whose health is gone, while the Shooters built
 * by setPattern add ShootActions to this flyer. Collision tests turn hit boxes into rotated,
 * scaled quads and run a separating-axis test. When the body's animation ends, bodyListener plays
 * a queued clip or tells the complete listener.
 */
package com.cylaza.flight.gameLogic.flyer.base;

import app.flight.data.BulletPattern;
import app.flight.data.GeometryUtil;
import app.flight.data.ObjectPool;
import app.hud.GameStage;
import app.particle.ParticleActor;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Pool;
import com.cylaza.flight.gameLogic.flyer.bullet.BlendBullet;
import game.animation.AnimationManager.AnimationListener;

/**
 * A plane, bullet or pick-up. Instances come from the class pool of their FlyerType (obtain) and go
 * back there with recycle(). The flyer's position is the origin of its hit boxes and of its body
 * animation; its children are the body and attached particles.
 */
public class Flyer extends Group implements Pool.Poolable
{
	/** Scratch corners (4 points) of the two boxes tested last by hitBoxesOverlap. */
	public static float[] selfBounds = new float[8], otherBounds = new float[8];

	/** Hit boxes in local coordinates, one {offsetX, offsetY, width, height} per row. */
	protected int[][] hitBoxes;
	protected boolean playerSide;
	protected boolean active;
	protected boolean enabled;
	/** Bullet type id (BulletData index), set by initType. */
	protected int typeId;
	/** Id given to init. */
	protected int typeIndex;
	/** Player plane model, set by setFlag. */
	protected int type;
	/** Bullet speed and heading (degrees, 90 = up), set by the firing Shooter. */
	protected float speed, angle;
	/** Bullet lifetime (setLifetime) and homing turn limit (setTurnLimit). */
	protected float turnSpeed, aimRange;
	protected float radialSpeed, minRadius, maxRadius;
	protected boolean bounce;
	/** Particle that carries a bullet's look (BulletData kind 1). */
	protected ParticleActor trailEffect;
	protected int riseHeight, limit;
	/** Negative while alive, 0 or more once dying. */
	protected float deathTimer = -1;
	protected BlendBullet bullets;
	protected boolean invincible;
	protected int health, maxHealth;
	protected String deathEffect = "boom_s";
	protected BulletPattern[] pattern;
	protected FlyerPart shadow = new FlyerPart();
	/** Clip queued by nextAnimation, played when the current one ends. */
	protected String animation;
	/** Last point where this flyer was hit (layer coordinates). */
	protected float hitX, hitY;

	private final FlyerPart body = new FlyerPart();
	private final AnimationListener bodyListener = new AnimationListener()
	{
		@Override
		public void onFinished(Actor actor)
		{
			// A queued clip takes over when any clip ends and is cleared first, so it plays only
			// once, always looping (mode 2), and that end is not reported to completeListener.
			if (animation != null)
			{
				String next = animation;
				animation = null;
				playAnim(next, (byte) 2);
			}
			else if (completeListener != null)
				completeListener.onFinished(Flyer.this);
		}
	};
	private AnimationListener completeListener;
	private String currentAnim, defaultAnim;
	private Shooter[] shooters = new Shooter[0];
	private BulletPattern[] childPattern;
	private ParticleActor followEffect;
	private final Status status = new Status();
	private final float[] point = new float[2];
	private boolean targetable;
	private int attack;
	private boolean recycled;
	/** Seconds since obtain, counted while the flyer acts. */
	private float age;

	/** Live state read by WaitAction: count is the number of shooters still firing. */
	public static class Status
	{
		public int count;
	}

	public Flyer()
	{
		body.setListener(bodyListener);
		addActor(body);
	}

	public static Flyer obtain(FlyerType type)
	{
		// The pool comes from the type and its objects are cast to Flyer, so a type must pool
		// Flyer subclasses.
		Flyer flyer = (Flyer) ObjectPool.obtainFromType(type).obtain();
		flyer.active = true;
		flyer.recycled = false;
		flyer.age = 0;
		return flyer;
	}

	public void init(int id)
	{
		typeIndex = id;
		active = true;
		deathTimer = -1;
		health = maxHealth;
		setVisible(true);
	}

	public void initType(int id)
	{
		typeId = id;
		active = true;
	}

	/** Game step, called by GameStage.updateAll. A flyer out of health dies here. */
	public void update()
	{
		// maxHealth 0 means the flyer cannot die from damage; deathTimer 0 or more means it is
		// already dying, so die() runs only once.
		if (deathTimer < 0 && maxHealth > 0 && health <= 0)
			die();
	}

	/** Back to the pool; false if it was already recycled. */
	public boolean recycle()
	{
		// The recycled flag makes a second call do nothing, so die, isFinished and destroy can all
		// be reached without freeing one flyer twice.
		if (recycled)
			return false;
		recycled = true;
		active = false;
		// Particles are released while the flyer is still in its group; then it leaves the group
		// before going back to the pool.
		releaseEffects();
		remove();
		((ObjectPool) ObjectPool.getPool(getClass(), 1, false)).free(this);
		return true;
	}

	public void destroy()
	{
		recycle();
	}

	public void die()
	{
		// deathTimer is set first, so isAlive is false and damage is ignored while the effect
		// starts and the flyer is recycled.
		deathTimer = 0;
		playDeathEffect();
		destroy();
	}

	public void playDeathEffect()
	{
		// The explosion is placed in the crystal effects group at the flyer's position, so it is
		// not attached to the flyer being recycled.
		GameStage.playEffect(deathEffect, GameStage.getCrystalEffects(), getX(), getY(), false);
	}

	/**
	 * Ends a scripted path (CheckFinishedAction): done once the flyer has left the screen or, for a
	 * bullet, its lifetime has passed.
	 */
	public boolean isFinished()
	{
		// Example: with turnSpeed 3, a bullet still on screen at age 3.2 is recycled; with
		// turnSpeed 0 only leaving the screen ends it. Finishing also recycles the flyer.
		if (GameStage.isOnScreen(this) && (turnSpeed <= 0 || age < turnSpeed))
			return false;
		recycle();
		return true;
	}

	/** Shown, full health, not dying. */
	public void resetState()
	{
		deathTimer = -1;
		health = maxHealth;
		setVisible(true);
		setColor(1, 1, 1, 1);
	}

	@Override
	public void reset()
	{
		active = false;
		enabled = false;
		invincible = false;
		targetable = false;
		attack = 0;
		maxHealth = 0;
		deathEffect = "boom_s";
		animation = null;
		defaultAnim = null;
		completeListener = null;
		childPattern = null;
		setPattern(null);
		body.reset();
		// Attached again after body.reset() so that clip ends keep reaching bodyListener in the
		// next use.
		body.setListener(bodyListener);
		setRotation(0);
		setScale(1);
		resetState();
	}

	@Override
	public void act(float delta)
	{
		// age is advanced before the actions run, so they see this frame's age.
		age += delta;
		super.act(delta);
	}

	@Override
	public void clearActions()
	{
		super.clearActions();
		// The cleared actions are already gone from this flyer, so the shooters only drop their
		// references instead of removing them.
		for (Shooter s : shooters)
			s.clear();
	}

	public void stopActions()
	{
		clearActions();
	}

	@Override
	public void moveBy(float x, float y)
	{
		move(x, y);
	}

	/** Every relative move, including moveBy actions, comes through here. */
	public void move(float dx, float dy)
	{
		super.moveBy(dx, dy);
	}

	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public void setFlag(int type)
	{
		this.type = type;
	}

	public Group getGroup()
	{
		return getParent();
	}

	/* side */

	public boolean isFriendly()
	{
		return playerSide;
	}

	public boolean isEnemy()
	{
		return !playerSide;
	}

	public boolean isTargetable()
	{
		return targetable;
	}

	public void setTargetable(boolean targetable)
	{
		this.targetable = targetable;
	}

	public boolean isInvulnerable()
	{
		return invincible;
	}

	public boolean canCollect()
	{
		return enabled;
	}

	public boolean isFixed()
	{
		return false;
	}

	public boolean isAlive()
	{
		return active && deathTimer < 0;
	}

	public boolean isDead()
	{
		return !isAlive();
	}

	/* health */

	public int getAttack()
	{
		return attack;
	}

	public void setDamage(int attack)
	{
		this.attack = attack;
	}

	public int getDefense()
	{
		return 0;
	}

	public void onDamage(int damage)
	{
		health -= damage;
	}

	/** Returns whether this hit took the last health; the death itself follows in update(). */
	public boolean damage(int damage)
	{
		// A dying flyer ignores hits and keeps its health.
		if (deathTimer >= 0)
			return false;
		boolean alive = health > 0;
		onDamage(damage);
		// Example: health 5 hit for 7 returns true and leaves -2; a further hit returns false
		// because health was already 0 or less.
		return alive && health <= 0;
	}

	public void takeDamage(int damage)
	{
		damage(damage);
	}

	public void setHealth(int health)
	{
		this.health = health;
	}

	public void setMaxHealth(int maxHealth)
	{
		this.maxHealth = health = maxHealth;
	}

	public int getHealth()
	{
		return health;
	}

	public int getHp()
	{
		return getHealth();
	}

	public boolean checkHp(int hp)
	{
		return health <= hp;
	}

	public void setDeathEffect(String deathEffect)
	{
		this.deathEffect = deathEffect;
	}

	/** Tough planes explode bigger (and get a health bar, EnemyPlane). */
	public void applyStats()
	{
		// Reads the current health, so call it after setMaxHealth; exactly 100 still gives boom_s.
		setDeathEffect(health > 100 ? "boom_m" : "boom_s");
	}

	/* geometry */

	public int[][] getHitBoxes()
	{
		return hitBoxes;
	}

	public void setHitPoints(int[][] hitBoxes)
	{
		this.hitBoxes = hitBoxes;
	}

	/** Scales copies of the hit boxes, so shared tables stay as they are. */
	public void setHitBoxScale(int scaleX, int scaleY)
	{
		// Example: box {-4, -6, 8, 12} with scale (2, 1) becomes {-8, -6, 16, 12}; hitBoxes must
		// be set first.
		int[][] boxes = new int[hitBoxes.length][];
		for (int i = 0; i < boxes.length; i++)
		{
			int[] b = hitBoxes[i];
			boxes[i] = new int[] { b[0] * scaleX, b[1] * scaleY, b[2] * scaleX, b[3] * scaleY };
		}
		hitBoxes = boxes;
	}

	public void setCoordsAt(int index, int[] box)
	{
		// Writes into the array itself, so a table passed to setHitPoints changes for every
		// holder.
		hitBoxes[index] = box;
	}

	public boolean collidesWith(Flyer other)
	{
		return overlaps(other);
	}

	/** Any non-empty box of each overlaps; the hit point goes to both flyers. */
	public boolean overlaps(Flyer other)
	{
		for (int[] box : hitBoxes)
		{
			// Boxes with zero or negative width or height never collide.
			if (box[2] <= 0 || box[3] <= 0)
				continue;
			for (int[] otherBox : other.hitBoxes)
			{
				if (otherBox[2] > 0 && otherBox[3] > 0 && hitBoxesOverlap(box, other, otherBox))
				{
					// The hit point is the midpoint of corners 0 and 2 of this flyer's box, which
					// are opposite corners, since the edge tests walk the corners in order around
					// the quad.
					other.hitX = hitX = (selfBounds[0] + selfBounds[4]) / 2;
					other.hitY = hitY = (selfBounds[1] + selfBounds[5]) / 2;
					return true;
				}
			}
		}
		return false;
	}

	/** Separating-axis test of the two boxes, rotated and scaled as their flyers are. */
	public boolean hitBoxesOverlap(int[] box, Flyer other, int[] otherBox)
	{
		GeometryUtil.computeRectCorners(this, box, selfBounds);
		GeometryUtil.computeRectCorners(other, otherBox, otherBounds);
		// For two convex quads any gap shows along an edge normal of one of them, so testing both
		// ways is complete; touching boxes count as overlapping.
		return !separated(selfBounds, otherBounds) && !separated(otherBounds, selfBounds);
	}

	/** Whether one edge of quad a has all of quad b on its outer side. */
	private static boolean separated(float[] a, float[] b)
	{
		for (int i = 0; i < 8; i += 2)
		{
			// (nx, ny) is the edge vector from corner i to the next corner turned by 90 degrees,
			// so projections onto it measure distance across that edge.
			float nx = a[(i + 3) % 8] - a[i + 1], ny = a[i] - a[(i + 2) % 8];
			// own projects the corner after the edge's end, which lies on the inner side, so the
			// inner side is known whatever the winding.
			float min = Float.MAX_VALUE, max = -Float.MAX_VALUE, own = nx * a[(i + 4) % 8] + ny * a[(i + 5) % 8];
			for (int j = 0; j < 8; j += 2)
			{
				float p = nx * b[j] + ny * b[j + 1];
				min = Math.min(min, p);
				max = Math.max(max, p);
			}
			float edge = nx * a[i] + ny * a[i + 1];
			// Example: for the unit square (0,0),(1,0),(1,1),(0,1) the first edge gives normal (0,
			// -1), own -1 and edge 0, so b is separated when all its projections exceed 0, that
			// is, when all of b lies below y = 0.
			if (own >= edge ? max < edge : min > edge)
				return true;
		}
		return false;
	}

	public boolean containsPoint(float x, float y, int[] box)
	{
		// Uses otherBounds as scratch, so it overwrites the corners that a preceding
		// hitBoxesOverlap left there.
		float[] c = GeometryUtil.computeRectCorners(this, box, otherBounds);
		boolean negative = false, positive = false;
		for (int i = 0; i < 8; i += 2)
		{
			// The sign of the cross product tells which side of edge i the point is on; a point
			// inside gives the same sign for all four edges in either winding.
			float cross = (c[(i + 2) % 8] - c[i]) * (y - c[i + 1]) - (c[(i + 3) % 8] - c[i + 1]) * (x - c[i]);
			negative |= cross < 0;
			positive |= cross > 0;
		}
		// Zero counts as neither sign, so a point on an edge or a corner is inside.
		return !(negative && positive);
	}

	/** Stage point of (x, y) inside the box. */
	public float[] getHitPointAt(int x, int y, int[] box)
	{
		return localToStage(box[0] + x, box[1] + y);
	}

	/** A local point (hit-box space) in the parent's coordinates; the array is reused. */
	public float[] localToStage(float x, float y)
	{
		// Scale, then rotate about the flyer's position, then translate; with rotation 90 and
		// scale 1, local (10, 0) becomes (getX(), getY() + 10).
		x *= getScaleX();
		y *= getScaleY();
		float rotation = getRotation(), cos = MathUtils.cosDeg(rotation), sin = MathUtils.sinDeg(rotation);
		point[0] = getX() + x * cos - y * sin;
		point[1] = getY() + x * sin + y * cos;
		// The same array is returned on every call, so copy the values before calling again.
		return point;
	}

	public float[] getPointAt(float x, float y)
	{
		return localToStage(x, y);
	}

	public float getCenterX()
	{
		return getX();
	}

	public float getCenterY()
	{
		return getY();
	}

	/** Rotation that turns an upward sprite or beam to the heading. */
	public float getDrawRotation()
	{
		// Example: angle 90 gives 0 and angle 0 gives 90.
		return 90 - angle;
	}

	public float getAngle()
	{
		return getDrawRotation();
	}

	/* bullet path */

	public void setLifetime(float lifetime)
	{
		turnSpeed = lifetime;
	}

	public void setTurnLimit(float turnLimit)
	{
		aimRange = turnLimit;
	}

	public void setRadialSpeed(float radialSpeed)
	{
		this.radialSpeed = radialSpeed;
	}

	public void setMinRadius(float minRadius)
	{
		this.minRadius = minRadius;
	}

	public void setMaxRadius(float maxRadius)
	{
		this.maxRadius = maxRadius;
	}

	public void setBounce(boolean bounce)
	{
		this.bounce = bounce;
	}

	public void setChildPattern(BulletPattern[] childPattern)
	{
		this.childPattern = childPattern;
	}

	/** Split: fire the child pattern from here (WaitAction). */
	public void onTrigger()
	{
		// The child pattern replaces the flyer's own pattern, stopping its shooters, before all
		// the new shooters fire.
		setPattern(childPattern);
		shootAll();
	}

	public Status getStatus()
	{
		// Recounted on each call into one shared Status, so a caller that holds it sees the count
		// change.
		status.count = 0;
		for (Shooter s : shooters)
			if (s.isFiring())
				status.count++;
		return status;
	}

	/* shooting */

	/** One Shooter per pattern; the old ones stop. */
	public void setPattern(BulletPattern[] pattern)
	{
		stopAll();
		this.pattern = pattern;
		// New Shooter objects start at their pattern's offsets with no fireEffect, so earlier
		// offset and fireEffect calls are lost.
		shooters = new Shooter[pattern == null ? 0 : pattern.length];
		for (int i = 0; i < shooters.length; i++)
			shooters[i] = new Shooter(this, pattern[i]);
	}

	public boolean isLoaded()
	{
		return pattern != null;
	}

	public Shooter getShooter(int index)
	{
		return shooters[index];
	}

	public void shoot(int[] indices)
	{
		for (int i : indices)
			shooters[i].fire();
	}

	public void shootAll()
	{
		for (Shooter s : shooters)
			s.fire();
	}

	public void stopShooting(int[] indices)
	{
		for (int i : indices)
			shooters[i].stop();
	}

	public void stopAll()
	{
		for (Shooter s : shooters)
			s.stop();
	}

	public void fire()
	{
		shootAll();
	}

	/** Shooters back to their pattern's mount points. */
	public void resetFireState()
	{
		for (Shooter s : shooters)
			s.resetMount();
	}

	/** Rebuilds the shooters from the current pattern (after a power change) and fires. */
	public void refresh()
	{
		// Passing the same pattern still stops and rebuilds every shooter.
		setPattern(pattern);
		fire();
	}

	/* effects */

	/** BulletData kind 0: the bullet's look is animation clip anim of pack. */
	public void playEffect(String pack, String anim)
	{
		setAnimations(pack, anim);
	}

	/** BulletData kind 1: the bullet's look is the looping particle name. */
	public void playSoundEffect(String name)
	{
		// Kept in trailEffect, which releaseEffects clears along with the flyer's other particle
		// references.
		trailEffect = GameStage.playEffect(name, this, 0, 0, true);
	}

	/** Muzzle particle at a shooter's mount. */
	public void playSound(String effect, int shooterIndex)
	{
		Shooter s = shooters[shooterIndex];
		GameStage.playEffect(effect, this, s.getTargetX(), s.getTargetY(), false);
	}

	public void fireEffect(String name, int[] indices)
	{
		for (int i : indices)
			shooters[i].fireEffect = name;
	}

	public void setFollowEffect(String name)
	{
		// Any previous follow effect is ended first, so at most one is tracked.
		removeFollowEffect();
		followEffect = GameStage.playEffect(name, this, 0, 0, true);
	}

	public void setFollowEffectOffset(int dx, int dy)
	{
		if (followEffect != null)
			followEffect.setPosition(dx, dy);
	}

	public void removeFollowEffect()
	{
		if (followEffect != null)
		{
			followEffect.notifyDone();
			followEffect = null;
		}
	}

	/** Ends the effects other than the bullet's own particle. */
	public void removeEffects()
	{
		removeFollowEffect();
	}

	/** Ends every particle attached to this flyer. */
	public void clearEffects()
	{
		releaseEffects();
	}

	private void releaseEffects()
	{
		GameStage.releaseParticles(this);
		// GameStage.releaseParticles handles every particle under this flyer, so the two fields
		// are only cleared here.
		trailEffect = null;
		followEffect = null;
	}

	/* animation of the body */

	public void setSprite(String pack, String anim)
	{
		setAnimations(pack, anim);
	}

	public void setAnimations(String pack, String anim)
	{
		body.setPackAnimation(pack, anim);
		currentAnim = anim;
		// The flyer's size follows the body's size once the new clip is set.
		setSize(body.getWidth(), body.getHeight());
	}

	/** The enemy tables carry the name; nothing reads it back. */
	public void setAnimationName(String animationName)
	{
	}

	/** The enemy tables carry the frame names; nothing reads them back. */
	public void setFrameNames(String[] frameNames)
	{
	}

	/** Plays a clip of the current pack; mode 0 once, 1 once backward, 2 loop, 3 loop backward. */
	public void playAnim(String anim, byte mode)
	{
		body.changeAnimationMode(anim, mode);
		currentAnim = anim;
	}

	public void changeAnimation(String anim, byte mode)
	{
		playAnim(anim, mode);
	}

	public void setCurrentAnim(String anim)
	{
		playAnim(anim, (byte) 2);
	}

	/** Clip for playDefaultAnim; null for none. */
	public void setDefaultAnim(String anim)
	{
		defaultAnim = anim;
	}

	public void playDefaultAnim()
	{
		if (defaultAnim != null)
			playAnim(defaultAnim, (byte) 2);
	}

	public void nextAnimation(String anim)
	{
		animation = anim;
	}

	public String getAnimation()
	{
		return currentAnim;
	}

	/** Told, with this flyer, each time a clip reaches its end. */
	public void setCompleteListener(AnimationListener listener)
	{
		completeListener = listener;
	}

	public void setMirrored(boolean flipX, boolean flipY)
	{
		body.toggleMode(flipX, flipY);
	}
}
