/*
 * Moves an actor along the circular arc through three points: its position at start, a middle
 * point at start plus the offset, and an end point at start plus deltaX()/deltaY(). start records
 * the start position, fits the circle and picks a signed sweep. Each updateRelative call then
 * moves the actor from its current angle to the advanced one. Angles are in degrees with y taken
 * downward, so a point above the center gets 360 minus its acos angle.
 */
package app.action;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

/**
 * 标准圆弧路线
 */
public class ArcAction extends MoveByAction {
	private float sweep;
	private float offsetX;
	private float offsetY;
	/** 初始弧度角(角度[0-360°)) */
	private float startAngle;
	private float centerX;
	private float centerY;

	/** 半径 */
	private float radius;
	private float startX;
	private float startY;

	public static ArcAction obtain(float x, float y, float offsetX, float offsetY, float duration, Interpolation interpolation) {
		ArcAction action = Actions.obtain(ArcAction.class);
		action.setTarget(x, y);
		action.setOffset(offsetX, offsetY);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	@Override
	protected void start() {
		super.start();
		startX = actor.getX();
		startY = actor.getY();
		// The order matters: the center needs startX/startY, the radius needs the center, and the
		// sweep needs both.
		computeCenter();
		computeRadius();
		computeSweep();

	}

	@Override
	protected void updateRelative(float percent) {
		// percent is used as the step since the last call, so startAngle is advanced afterwards to
		// hold the new angle. Example: radius 10, startAngle 0, sweep 90 and a step of 0.5 move
		// the actor by about (-2.93, -7.07) and leave startAngle at 45.
		float arcRef = sweep * percent;
		float deltaX = radius * (MathUtils.cosDeg(startAngle + arcRef) - MathUtils.cosDeg(startAngle));
		float deltaY = -radius * (MathUtils.sinDeg(startAngle + arcRef) - MathUtils.sinDeg(startAngle));
		startAngle = (startAngle + arcRef + 360) % 360;
		actor.moveBy(deltaX, deltaY);
	}

	/**
	 * 计算范围
	 */
	public void computeSweep() {
		float endX = deltaX() + startX;
		float endY = deltaY() + startY;
		float mX = startX + offsetX;
		float mY = startY + offsetY;

		float sAngle = (float) (Math.acos((startX - centerX) / radius) * 180 / Math.PI);
		if (startY > centerY) {sAngle = 360 - sAngle;}
		float eAngle = (float) (Math.acos((endX - centerX) / radius) * 180 / Math.PI);
		if (endY > centerY) {eAngle = 360 - eAngle;}
		float mAngle = (float) (Math.acos((mX - centerX) / radius) * 180 / Math.PI);
		if (mY > centerY) {mAngle = 360 - mAngle;}
		// Picks the direction whose range holds the middle angle. Example: s 0 and e 90 give a
		// sweep of 90 when m is 45, and -270 when m is 200.
		if (eAngle >= sAngle) {
			if (mAngle >= sAngle && mAngle <= eAngle)
				sweep = eAngle - sAngle;
			else
				sweep = -(360 - eAngle + sAngle);
		} else {
			if (mAngle >= eAngle && mAngle <= sAngle)
				sweep = eAngle - sAngle;
			else
				sweep = 360 - sAngle + eAngle;
		}
		startAngle = sAngle;
	}

	/**
	 * Intersects the perpendicular bisectors of start to middle and middle to end. An offsetY of 0
	 * or three collinear points make the divisions give infinite or NaN values.
	 */
	public void computeCenter() {
		// Ax^2+Ay^2+2Dx+2Ey+F=0
		// 2*(x1-x)*x+2*(y1-y)*y=x1^2+y1^2-x^2-y^2

		float sx = startX * 2 + offsetX;
		float sy = startY * 2 + offsetY;
		float ex = startX * 2 + deltaX() + offsetX;
		float ey = startY * 2 + deltaY() + offsetY;
		float tx = deltaX() - offsetX;
		float ty = deltaY() - offsetY;
		float tz = sx * offsetX + sy * offsetY;
		float tm = tx * offsetY - ty * offsetX;

		float z = ((ey * ty + ex * tx) * offsetY - tz * ty) / (2 * tm);
		centerX = z;
		centerY = -offsetX * z / offsetY + tz / (2 * offsetY);
	}

	public void computeRadius() {
		radius = (float) Math.sqrt((centerX - startX) * (centerX - startX) + (centerY - startY) * (centerY - startY));
	}

	public void setOffset(float offsetX, float offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}

}
