/*
 * Places an actor at absolute positions on the circle through three points: its position at start,
 * the point startX/startY and the end point endX/endY. It travels from the first point to the end
 * the way that passes startX/startY. start fits the circle once, and update then sets the position
 * from the center, the radius and the interpolated angle. A point above the center gets 360 minus
 * its acos angle, which is why y is subtracted in update.
 */
package app.action;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

/**
 * 已知三点圆弧
 * 
 * <pre>
 * CircleAction
 * </pre>
 * 
 * <pre>
 * public class CircleAction extends CurveAction
 * </pre>
 * 
 */
public class CircleAction extends TemporalAction {
	/** 扇形夹角 */
	private float sweep;
	private float endAngle;

	/** 结束坐标 */
	private float endX;
	private float endY;

	/** 中心点坐标 */
	private float centerX;
	private float centerY;

	/** 第三点坐标 */
	private float startX;
	private float startY;

	/** 半径 */
	private float radius;
	/** 初始弧度角(角度[0-360°)) */
	private float startAngle;
	private float originX;
	private float originY;

	public static CircleAction obtain(float endX, float endY, float startX, float startY, float duration, Interpolation interpolation) {
		CircleAction action = Actions.obtain(CircleAction.class);
		action.setEnd(endX, endY);
		action.setStart(startX, startY);
		action.setDuration(duration);
		action.setInterpolation(interpolation);
		return action;
	}

	@Override
	protected void start() {
		originX = actor.getX();
		originY = actor.getY();
		// The order is needed: the radius uses the center, and the sweep uses both the center and
		// the radius.
		computeCenter();
		computeRadius();
		computeSweep();

	}

	@Override
	protected void update(float percent) {
		// Example: center (0,0), radius 10, startAngle 0, sweep 90 and percent 0.5 place the actor
		// near (7.07, -7.07).
		float x = centerX + radius * MathUtils.cosDeg(startAngle + sweep * percent);
		float y = centerY - radius * MathUtils.sinDeg(startAngle + sweep * percent);
		actor.setPosition(x, y);
	}

	/**
	 * 计算范围
	 */
	public void computeSweep() {
		startAngle = (float) (Math.acos((originX - centerX) / radius) * 180 / Math.PI);
		if (originY > centerY) {startAngle = 360 - startAngle;}
		endAngle = (float) (Math.acos((endX - centerX) / radius) * 180 / Math.PI);
		if (endY > centerY) {endAngle = 360 - endAngle;}
		float mAngle = (float) (Math.acos((startX - centerX) / radius) * 180 / Math.PI);
		if (startY > centerY) {mAngle = 360 - mAngle;}
		// Example: startAngle 350, endAngle 10 and mAngle 0 take the else branch. The middle angle
		// is not between 10 and 350, so the sweep is 360 - 350 + 10 = 20, crossing 0.
		if (endAngle >= startAngle) {
			if (mAngle >= startAngle && mAngle <= endAngle)
				sweep = endAngle - startAngle;
			else
				sweep = -(360 - endAngle + startAngle);
		} else {
			if (mAngle >= endAngle && mAngle <= startAngle)
				sweep = endAngle - startAngle;
			else
				sweep = 360 - startAngle + endAngle;
		}
	}

	public void computeCenter() {
		// Ax^2+Ay^2+Dx+Ey+F=0
		// 2*(x1-x)*x+2*(y1-y)*y=x1^2+y1^2-x^2-y^2
		float ox = originX;
		float oy = originY;
		float ax = startX - ox;
		float ay = endX - startX;
		float bx = startY - oy;
		float by = endY - startY;
		float cx = startX + ox;
		float cy = endX + startX;
		float dx = startY + oy;
		float dy = endY + startY;

		float g = dx * bx + cx * ax;
		float e = (dy * by + cy * ay) * bx - g * by;
		float f = ay * bx - by * ax;

		// Solves the two bisector equations. bx is 0 when the actor and startX/startY share a y
		// value, and f is 0 for collinear points; either case gives an infinite or NaN center.
		float z = e / (2 * f);
		centerX = z;
		centerY = -ax * z / bx + g / (2 * bx);
	}

	public void computeRadius() {
		radius = (float) Math.sqrt((centerX - originX) * (centerX - originX) + (centerY - originY) * (centerY - originY));
	}

	public void setStart(float startX, float startY) {
		this.startX = startX;
		this.startY = startY;
	}

	public void setEnd(float endX, float endY) {
		this.endX = endX;
		this.endY = endY;
	}

}
