/*
 * Drives a Shooter through repeated bursts of shots. act counts remaining down by delta. While
 * remaining is at or below zero, it fires one shot at the current angle and time value and adds
 * tick. After shotsPerBurst shots a burst ends: burstInterval is added, baseAngle turns by
 * burstAngle and time resets. The first call runs start, which reads the base angle and starting
 * time from the shooter's pattern, and stop calls endBurst once the action finishes.
 */
package app.action;

import app.action2.AbstractAction;
import app.flight.data.BulletPattern;
import app.flight.data.ObjectPool;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.base.Shooter;

/**
 * 发射控制全局
 */
public class ShootAction extends AbstractAction {
	private static ObjectPool<ShootAction> pool = ObjectPool.getPool(ShootAction.class, 200, true);

	/** 标志 动作执行结束 */
	private boolean done;// 面向 状态数据
	/** 当前角度 */
	private float angle;// 面向 子弹生成
	/** 汁前发数 */
	private int shotsLeft;// 面向 时间激活
	/** 发射时间轴 */
	private float time;// 面向 子弹生成
	/** 下一次发射剩余时间 */
	private float remaining;// 面向 时间激活
	/** 角度变化 每一发都会变 */
	private float angleStep;// 面向 模式实例
	/** 当前群发数 (剩余的群发次数)*/
	private int burstSize;// 面向 时间激活
	/** 群发角度 每一群都会变 */
	private float burstAngle;// 面向 模式实例
	/** 群发间隔 */
	private float burstInterval;// 面向 模式实例
	/** 实例 - 每次全群发射数 */
	private int shotsPerBurst;// 面向 模式实例
	/** 发射器 */
	private Shooter shooter;
	/** 实例 - 每发的时间轴增量*/
	private float speed;//面向 模式实例
	/** 初始角度 */
	private float baseAngle;// 面向 模式实例
	/** 实例 - 时间轴 */
	private float startTime;// 面向 模式实例
	/** 战机当前已过去的时间 */
	private float elapsed;// 面向 状态数据 action代表战机
	/** 是否需要重置角度 */
	private boolean pendingReset;
	/** 每次射一发花费的时间间隔 0.* 秒  */
	private float tick;// 面向 时间激活

	/** 使用缓存 */
	public static ShootAction obtain(Shooter shooter, int burstSize, float burstInterval, float burstAngle,
			int shotsPerBurst, float tick, float angleStep, float speed,float remaining) {
		// Instances come from a shared pool, and init zeroes elapsed so that start runs again when
		// an instance is reused.
		return init(pool.obtain(), shooter, burstSize, burstInterval, burstAngle, shotsPerBurst, tick, angleStep,
				speed,remaining);
	}

	public static ShootAction init(ShootAction action, Shooter shooter, int burstSize, float burstInterval,
			float burstAngle, int shotsPerBurst, float tick, float angleStep, float speed,float remaining) {
		action.shooter = shooter;
		action.done = false;
		action.elapsed = 0;
		action.setBurstSize(burstSize);
		action.setBurstInterval(burstInterval);
		action.setBurstAngle(burstAngle);
		action.setShotsPerBurst(shotsPerBurst);
		action.setTick(tick);
		action.setAngleStep(angleStep);
		action.setSpeed(speed);
		action.setRemaining(remaining);
		action.setPool(pool);
		return action;
	}

	/** 执行射击行为 */
	@Override
	public boolean act(float delta) {
		if (elapsed == 0)
			start();
		elapsed += delta;
		remaining -= delta;
		// Once finished, any later call finds burstSize and shotsLeft both 0, returns true and
		// calls stop again.
		done = burstSize == 0 && shotsLeft == 0;
		boolean firstShot = true;
		// Several shots can fire in one call. With tick 0.1 and remaining -0.25, three shots fire
		// and remaining is left at 0.05.
		while (!done && remaining <= 0) {
			// 执行发射
			if (pendingReset) {
				// Reapplies the base offset on a burst's first shot, after baseAngle has been
				// turned.
				angle = (baseAngle + computeBaseOffset() + 360) % 360;
				pendingReset = false;
			}
			shooter.shoot(angle, time);
			// startBurst follows the first shot of each act call, not of each burst.
			if (firstShot) {
				shooter.startBurst();
				firstShot = false;
			}
			// Adding 360 before the % keeps the angle in [0, 360) as long as each step is above
			// -360.
			angle = (angle + angleStep + 360) % 360;
			time += speed;

			remaining = remaining + tick;
			if (shotsLeft > 0) {// 结束一轮射击
				shotsLeft--;
				if (shotsLeft == 0) {
					// A negative burstSize is never decremented, so bursts repeat without end. A
					// burstSize of 0 ends after the first burst.
					if (burstSize > 0)
						burstSize--;
					if (burstSize == 0) {
						done = true;
						break;
					}
					remaining = remaining + burstInterval;
					baseAngle = (baseAngle + burstAngle + 360) % 360;
					// Each burst replays the same sequence of time values, starting from
					// startTime.
					time = startTime;
					shotsLeft = shotsPerBurst;
					pendingReset = true;
				}
			}
		}
		if(done)
			stop();
		return done;
	}

	protected void start() {
		BulletPattern s = shooter.getPattern();
		baseAngle = s.getDegree();
		angle = (baseAngle + computeBaseOffset() + 360) % 360;
		startTime = s.getSpeed();
		time = startTime;
		shotsLeft = shotsPerBurst;
		pendingReset = false;
	}

	protected void stop() {
		shooter.endBurst();
	}

	/** Extra angle applied when the flyer is not fixed and the pattern value exceeds 640. */
	protected float computeBaseOffset() {
		BulletPattern config = shooter.getPattern();
		boolean centered = !((Flyer) actor).isFixed() && config.getDegree() > 640.0F;
		return centered ? shooter.getScreenHeight() - 640.0F : 0;
	}

	public void setRemaining(float remaining) {
		this.remaining = remaining;
	}

	/** 角度变化值 */
	public void setAngleStep(float angleStep) {
		this.angleStep = angleStep;
	}

	/** 群发次数 */
	public void setBurstSize(int burstSize) {
		this.burstSize = burstSize;
	}

	/** 群发角度 */
	public void setBurstAngle(float burstAngle) {
		this.burstAngle = burstAngle;
	}

	/** 群隔 */
	public void setBurstInterval(float burstInterval) {
		this.burstInterval = burstInterval;
	}

	/** 每群发射数*/
	public void setShotsPerBurst(int shotsPerBurst) {
		this.shotsPerBurst = shotsPerBurst;
	}

	/** 发射时间差*/
	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public void setTick(float tick) {
		this.tick = tick;
	}

}
