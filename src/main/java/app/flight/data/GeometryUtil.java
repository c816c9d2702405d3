/*
 * Static 2D helpers for actors: corner transforms, angles between points, segment intersection,
 * and parsing string arrays into ints. Several methods write into shared static scratch arrays, so
 * an array returned by reference is overwritten by the next call, and calls must not overlap
 * across threads. tempPoint links setTempPoint, computeActorCorners, intersectTemp and the getTemp
 * accessors: one call leaves a point there for the next one to read.
 */
package app.flight.data;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;

public class GeometryUtil {
	private static final float[] tempPoint = new float[2];
	private static float[] localX = new float[4];
	private static float[] localY = new float[4];
	private static float[] offsetX = new float[4];
	private static float[] offsetY = new float[4];
	private static final float[] corners = new float[8];

	/**
	 * Returns the angle in degrees, from 0 to 360, of the vector from dst to src; 57.295776
	 * converts radians to degrees. Identical points return 0, which avoids dividing by zero. For
	 * example, src (1,0) from (0,0) gives 0, and src (0,1) gives acos(0) = 90, which y > 0 turns
	 * into 270.
	 */
	public static float angleBetween(float dstX, float dstY, float srcX, float srcY) {
		if (dstX == srcX && dstY == srcY)
			return 0;
		float x = srcX - dstX;
		float y = srcY - dstY;
		float n = (float) Math.sqrt(x * x + y * y);
		float angle = (float) Math.acos(x / n) * 57.295776F;
		return (y > 0) ? 360 - angle : angle;
	}

	/**
	 * rect is {x, y, width, height}. out receives (x,y), (x+w,y), (x+w,y+h), (x,y+h). The values
	 * read by getOriginX()/getOriginY() are zeroed by setOrigin for the transform and restored.
	 */
	public static float[] computeRectCorners(Flyer a, int[] rect, float[] out) {
		// For example, rect {10,20,30,40} gives the corners (10,20), (40,20), (40,60) and (10,60).
		out[0] = out[6] = rect[0];
		out[1] = out[3] = rect[1];
		out[2] = out[4] = rect[0] + rect[2];
		out[5] = out[7] = rect[1] + rect[3];
		float dx0 = a.getOriginX();
		float dy0 = a.getOriginY();
		// With the origin set to zero, transformCorners scales and rotates about the actor's
		// position. The saved origin is then put back, so the actor is left unchanged.
		a.setOrigin(0, 0);
		transformCorners(a, out);
		a.setOrigin(dx0, dy0);
		return out;
	}

	/**
	 * Maps the point stored in tempPoint, taken in the actor's local coordinates, through the
	 * actor's scale and its rotation about its origin, then adds the actor's position, and writes
	 * the result back into tempPoint. For example, point (10,0) with origin (0,0), position (5,5)
	 * and rotation 90 gives (5,15).
	 */
	public static float[] computeActorCorners(Actor a) {
		float originX = a.getX() + tempPoint[0];
		float originY = a.getY() + tempPoint[1];
		float endX = a.getOriginX() - tempPoint[0];
		float endY = a.getOriginY() - tempPoint[1];
		float scaleX = a.getScaleX();
		float scaleY = a.getScaleY();
		float rotation = a.getRotation();

		float tempX, tempY;
		float deltaX, deltaY;
		tempX = -endX;
		tempY = -endY;
		deltaX = originX - tempX;
		deltaY = originY - tempY;
		if (scaleX != 1 || scaleY != 1) {
			tempX *= scaleX;
			tempY *= scaleY;
		}
		if (rotation != 0) {
			float cos = MathUtils.cosDeg(rotation);
			float sin = MathUtils.sinDeg(rotation);
			tempPoint[0] = tempX * cos - tempY * sin + deltaX;
			tempPoint[1] = tempX * sin + tempY * cos + deltaY;
		} else {
			tempPoint[0] = tempX + deltaX;
			tempPoint[1] = tempY + deltaY;
		}
		return tempPoint;
	}

	public static float getTempX() {
		return tempPoint[0];
	}

	public static float getTempY() {
		return tempPoint[1];
	}

	public static boolean intersectTemp(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		// Writes the intersection point into tempPoint, where getTempX and getTempY can read it.
		return intersectSegments(tempPoint, x1, y1, x2, y2, x3, y3, x4, y4);
	}

	// 求两线段交点，写入 out，容差为 1
	public static boolean intersectSegments(float[] out, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
		// Each segment's endpoints are ordered per axis into min and max values for the bounds
		// test; the lines are built from the endpoints as given.
		float minX1 = x1;
		float maxX1 = x2;
		if (minX1 > maxX1) {
			minX1 = x2;
			maxX1 = x1;
		}
		float minY1 = y1;
		float maxY1 = y2;
		if (minY1 > maxY1) {
			minY1 = y2;
			maxY1 = y1;
		}

		float minX2 = x3;
		float maxX2 = x4;
		if (minX2 > maxX2) {
			minX2 = x4;
			maxX2 = x3;
		}
		float minY2 = y3;
		float maxY2 = y4;
		if (minY2 > maxY2) {
			minY2 = y4;
			maxY2 = y3;
		}

		// An intersection point may lie up to 1 unit outside either segment's bounding box and
		// still count as a hit.
		final float epsilon = 1;
		float dxA = x1 - x2;
		float dxB = x3 - x4;
		float dyA = y1 - y2;
		float dyB = y3 - y4;
		float yxA = dyA * dxB;
		float xyA = dxA * dyB;
		float diffA = yxA - xyA;
		// A zero denominator means the lines are parallel or collinear, so this returns false even
		// when the segments overlap.
		if (diffA == 0.0f) {
			return false;
		}

		// x comes from solving the two line equations. For (0,0)-(2,2) against (0,2)-(2,0): diffA
		// = 4 - (-4) = 8, so x = 8/8 = 1, and y = 1 from the first segment's slope.
		float x = ((y3 - y1) * dxA * dxB + yxA * x1 - xyA * x3) / diffA;
		float y;
		// y is taken from whichever segment is not vertical, because dxA of zero would divide by
		// zero.
		if (dxA != 0.0f) {
			y = (x - x1) * dyA / dxA + y1;
		} else {
			y = (x - x3) * dyB / dxB + y3;
		}
		if ((minX1 - x > epsilon) || (x - maxX1 > epsilon) || (minY1 - y > epsilon) || (y - maxY1 > epsilon) || (minX2 - x > epsilon) || (x - maxX2 > epsilon) || (minY2 - y > epsilon)
				|| (y - maxY2 > epsilon)) {
			// out is left untouched when the point falls outside the bounds.
			return false;
		}
		out[0] = x;
		out[1] = y;
		return true;
	}

	public static void setTempPoint(float x, float y) {
		tempPoint[0] = x;
		tempPoint[1] = y;
	}

	public static int[] parseInts(String[] param) {
		return parseIntsRange(param, 0, param.length);
	}

	public static int[] parseIntsFrom(String[] param, int min) {
		return parseIntsRange(param, min, param.length);
	}

	/**
	 * Parses the elements from min up to, but not including, max; for example, min 1 and max 3 on
	 * {"a","4","7"} gives {4,7}. A non-numeric element throws NumberFormatException.
	 */
	public static int[] parseIntsRange(String[] param, int min, int max) {
		int n = max - min;
		int[] res = new int[n];
		for (int i = 0; i < n; i++) {
			res[i] = Integer.parseInt(param[i + min]);
		}
		return res;
	}

	// 按角色的缩放与旋转变换四个角点
	public static float[] transformCorners(Actor a, float[] corners) {
		// Each corner is made relative to the origin point, scaled, rotated, and then shifted
		// by getX()/getY() plus that point. The array is modified in place and returned.
		float scaleX = a.getScaleX();
		float scaleY = a.getScaleY();
		float rotation = a.getRotation();

		float x, y;
		for (int j = 0; j < 4; j++) {
			int indx = j * 2;
			x = corners[indx];
			y = corners[indx + 1];
			localX[j] = x - a.getOriginX();
			localY[j] = y - a.getOriginY();
			// x minus localX equals the origin, so the offset is the position plus the origin, and
			// the scaled and rotated local point is added back to it.
			offsetX[j] = a.getX() + x - localX[j];
			offsetY[j] = a.getY() + y - localY[j];
			if (scaleX != 1 || scaleY != 1) {
				localX[j] *= scaleX;
				localY[j] *= scaleY;
			}
		}
		// One cosine and sine pair is computed and used for all four corners.
		if (rotation != 0) {
			float cos = MathUtils.cosDeg(rotation);
			float sin = MathUtils.sinDeg(rotation);
			for (int j = 0; j < 4; j++) {
				int indx = j * 2;
				corners[indx] = localX[j] * cos - localY[j] * sin + offsetX[j];
				corners[indx + 1] = localX[j] * sin + localY[j] * cos + offsetY[j];
			}
		} else {
			for (int j = 0; j < 4; j++) {
				int indx = j * 2;
				corners[indx] = localX[j] + offsetX[j];
				corners[indx + 1] = localY[j] + offsetY[j];
			}
		}

		return corners;
	}
}
