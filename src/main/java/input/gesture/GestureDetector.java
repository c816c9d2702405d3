package input.gesture;

import app.core2.GdxHolder;
import app.core2.NoOpInputHandler;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.math.Vector2;

public class GestureDetector extends NoOpInputHandler {
	/**
	 * A ring buffer holding the last 10 per-event deltas. It measures velocity as total distance
	 * over total time within the window.
	 */
	static class VelocityTracker {
		int sampleCount, sampleWindow = 10;
		float lastX, lastY, deltaX, deltaY;
		long lastTime;
		float[] texCoordX, texCoordY;
		long[] texCoordTime;

		public VelocityTracker () {
			texCoordX = new float[sampleWindow];
			texCoordY = new float[sampleWindow];
			texCoordTime = new long[sampleWindow];
		}

		private float average (float[] values, int sampleCount) {
			int a = Math.min(sampleWindow, sampleCount); // nb of samples
			float sum = 0;
			for (int i = 0; i < a; i++)
				sum += values[i];
			// Gives NaN when there are no samples. The velocity getters return 0 earlier in that
			// case, because the time average is 0.
			return sum / a;
		}

		private long average (long[] values, int count) {
			int a = Math.min(sampleWindow, count);
			long sum = 0;
			for (int i = 0; i < a; i++)
				sum += values[i];
			if (a == 0) return 0;
			return sum / a;
		}

		public float getVelocityX () {
			float x = average(texCoordX, sampleCount);
			float t = average(texCoordTime, sampleCount) / 1e9f;
			if (t == 0) return 0;
			// Averages cancel, so this is the sum of dx over the sum of dt. For example, three
			// samples of 6 px each 16 ms apart give 375 px/s.
			return x / t;
		}

		public float getVelocityY () {
			float y = average(texCoordY, sampleCount);
			float t = average(texCoordTime, sampleCount) / 1e9f;
			if (t == 0) return 0;
			return y / t;
		}

		public void reset (float x, float y, long time) {
			lastX = x;
			lastY = y;
			deltaX = 0;
			deltaY = 0;
			sampleCount = 0;
			for (int i = 0; i < sampleWindow; i++) {
				texCoordX[i] = 0;
				texCoordY[i] = 0;
				texCoordTime[i] = 0;
			}
			lastTime = time;
		}

		public void addPoint (float x, float y, long time) {
			deltaX = x - lastX;
			deltaY = y - lastY;
			lastX = x;
			lastY = y;
			long deltaTime = time - lastTime;
			lastTime = time;
			// Once more than 10 samples arrive, the oldest slot is overwritten.
			int index = sampleCount % sampleWindow;
			texCoordX[index] = deltaX;
			texCoordY[index] = deltaY;
			texCoordTime[index] = deltaTime;
			sampleCount++;
		}
	}

	public static interface GestureListener {
		// Called when the mouse was clicked on; will be called before the
		// touch up event.
		boolean touchDown (float x, float y, int pointer, int button);

		// Called when the mouse was clicked on and released within the tap square.
		// count is the number of consecutive taps within the tap count interval.
		boolean tap (float x, float y, int count, int button);

		// Called if the mouse moved a longer distance than the tap rectangle.
		// deltaX and deltaY give the movement since the previous drag event.
		boolean pan (float x, float y, float deltaX, float deltaY);

		// Called when the mouse was held down for longer than the long press delay.
		boolean longPress (float x, float y);

		// Called when a fling gesture was done. The velocity given in x,y is in pixels/s.
		boolean fling (float x, float y, int button);

		// Called if the mouse moved longer than the tap rectangle and the mouse is released.
		boolean panStop (float x, float y, int pointer, int button);

		/** Called when the user performs a pinch zoom gesture. The original distance is the distance in pixels when the
		 * gesture started.
		 * @param initialDistance distance between fingers when the gesture started.
		 * @param distance current distance between fingers.
		 * @return whether the gesture was handled. */
		boolean zoom (float initialDistance, float distance);

		/** Called when a user performs a pinch zoom gesture. Reports the initial positions of the two involved fingers and their
		 * current positions.
		 * @param initialFirstPointer initial position finger one.
		 * @param initialSecondPointer initial position finger two.
		 * @param firstPointer position finger one.
		 * @param secondPointer position finger two.
		 * @return whether the gesture was handled. */
		boolean pinch (Vector2 initialFirstPointer, Vector2 initialSecondPointer, Vector2 firstPointer, Vector2 secondPointer);

		/** Called when no longer in a pinch gesture. */
		void pinchStop ();
	}

	public static class EmptyGestureListener implements GestureListener {
		public boolean touchDown (float x, float y, int pointer, int button) {
			return false;
		}

		public boolean tap (float x, float y, int count, int button) {
			return false;
		}

		public boolean longPress (float x, float y) {
			return false;
		}

		public boolean fling (float x, float y, int button) {
			return false;
		}

		public boolean pan (float x, float y, float deltaX, float deltaY) {
			return false;
		}

		public boolean panStop (float x, float y, int pointer, int button) {
			return false;
		}

		public boolean zoom (float initialDistance, float distance) {
			return false;
		}

		public boolean pinch (Vector2 initialFirstPointer, Vector2 initialFirstPointer2, Vector2 firstPointer,
				Vector2 secondPointer) {
			return false;
		}

		@Override
		public void pinchStop () {
		}
	}

	private float tapSquareSize;
	private long tapCountIntervalNanos;
	private long maxFlingDelayNanos;

	private final VelocityTracker velocityTracker = new VelocityTracker();
	private boolean tapPending;
	private int tapCount;
	private long lastTapTime;
	private float lastTapX, lastTapY;
	private int lastButton;
	private int lastPointer;
	boolean longPressFired;
	private boolean pinching;
	private boolean panning;

	private float touchDownX, touchDownY;

	Vector2 touch = new Vector2();
	private final Vector2 secondTouch = new Vector2();

	private final Vector2 pinchFirst1 = new Vector2();
	private final Vector2 pinchFirst2 = new Vector2();

	private long touchStartTime;


	final GestureListener listener;


	public GestureDetector (float tapSquareSize, float tapCountInterval, float longPressDelay, float maxFlingDelay, GestureListener listener)
	{
		this.tapSquareSize = tapSquareSize;
		// Seconds become nanoseconds, so 0.4 gives 400,000,000. longPressDelay is stored
		// unconverted.
		this.tapCountIntervalNanos = (long)(tapCountInterval * 1000000000f);
		this.longPressDelay = longPressDelay;
		this.maxFlingDelayNanos = (long)(maxFlingDelay * 1000000000f);
		this.listener = listener;
	}

	private float longPressDelay;



	private boolean isWithinTapSquare (float x, float y, float x2, float y2) {
		// The test is strict and tapSquareSize is a half-width. A size of 20 accepts moves of up
		// to 19.99 px on each axis.
		return Math.abs(x - x2) < tapSquareSize && Math.abs(y - y2) < tapSquareSize;
	}

	private final Timer.TimerTask longPressTask = new Timer.TimerTask() {
		@Override
		public void run () {
			// Fires at most once per touch, at the latest position. If the listener returns false,
			// later drags and the release are still handled.
			if (!longPressFired) longPressFired = listener.longPress(touch.x, touch.y);
		}
	};

@Override
public boolean touchDown (int x, int y, int pointer, int button) {
	return handleDown((float)x, (float)y, pointer, button);
}

	public boolean handleDown (float x, float y, int pointer, int button) {
		// Only the first two pointers take part. Any others are ignored.
		if(pointer > 1)
			return false;

		if (pointer == 0) {
			touch.set(x, y);
			touchStartTime = GdxHolder.input.getCurrentEventTime();
			velocityTracker.reset(x, y, touchStartTime);
			// A second finger already down starts a pinch
			if (GdxHolder.input.isTouched(1)) {
				tapPending = false;
				pinching = true;
				pinchFirst1.set(touch);
				pinchFirst2.set(secondTouch);
				// Cancel pending long press
				longPressTask.cancel();
			}
			else {
				// Start new, independent tap
				tapPending = true;
				pinching = false;
				longPressFired = false;
				touchDownX = x;
				touchDownY = y;
				// The isScheduled check keeps a new touch from queuing a second long press.
				if (!longPressTask.isScheduled()) Timer.schedule(longPressTask, longPressDelay);
			}
		} else {
			secondTouch.set(x, y);
			tapPending = false;
			pinching = true;
			pinchFirst1.set(touch);
			pinchFirst2.set(secondTouch);
			longPressTask.cancel();
		}
		// The listener hears about the second finger too, not only the first.
		return listener.touchDown(x, y, pointer, button);
	}

@Override
public boolean touchDragged (int x, int y, int pointer) {
	return handleDrag((float)x, (float)y, pointer);
}


	public boolean handleDrag (float x, float y, int pointer) {
		if(pointer > 1)
			return false;
		// Once a long press has fired, drags are swallowed until the next touch.
		if(longPressFired) return false;
		if(pointer == 0) touch.set(x, y);
		else secondTouch.set(x, y);
		if (pinching) {
			if (listener != null) {
				boolean result = listener.pinch(pinchFirst1, pinchFirst2, touch, secondTouch);
				// Pinch is evaluated first, so zoom is always called as well.
				return listener.zoom(pinchFirst1.dst(pinchFirst2), touch.dst(secondTouch)) || result;
			}
			return false;
		}


			// Must come before pan, which reads the deltas this call stores. Pinch moves are never
			// sampled.
			velocityTracker.addPoint(x, y, GdxHolder.input.getCurrentEventTime());


		// Cancel long press and begin pan if the touch moved out of the tap square.
		if (tapPending && !isWithinTapSquare(x, y, touchDownX, touchDownY)) {
			longPressTask.cancel();
			tapPending = false;
		}

		if (!tapPending){
			panning = true;
			return listener.pan(x, y, velocityTracker.deltaX, velocityTracker.deltaY);
		}
		return false;
	}

	public boolean handleUp (float x, float y, int pointer, int button) {
		if(pointer > 1)
			return false;

		// Check tap square.
		if (tapPending && !isWithinTapSquare(x, y, touchDownX, touchDownY)) {
			tapPending = false;
		}

		// Captured before clearing, so panStop below still sees a pan that ended with this
		// release.
		boolean wasPanning = panning;
		panning = false;

		longPressTask.cancel();
		if (longPressFired) {
			return false;
		}

		if (tapPending) {
			// Handle taps.
			if (lastButton != button || lastPointer != pointer ||
					TimeUtils.nanoTime() - lastTapTime > tapCountIntervalNanos
					|| !isWithinTapSquare(x, y, lastTapX, lastTapY)) tapCount = 0;
			tapCount++;
			lastTapTime = TimeUtils.nanoTime();
			lastTapX = x;
			lastTapY = y;
			lastButton = button;
			lastPointer = pointer;
			touchStartTime = 0;
			// The count restarts when the button, pointer or spot differ, or the tap interval has
			// passed.
			return listener.tap(x, y, tapCount, button);
		}
		else {
			if (pinching) {
				pinching = false;
				listener.pinchStop();
				// After a pinch, the remaining finger carries on as a pan. The tracker restarts at
				// that finger so its first delta does not jump.
				panning = true;
				if (pointer == 0)
					velocityTracker.reset(secondTouch.x, secondTouch.y, GdxHolder.input.getCurrentEventTime());
				else
					velocityTracker.reset(touch.x, touch.y, GdxHolder.input.getCurrentEventTime());
			}
			else {

				boolean result = false;
				if (wasPanning && !panning) result = listener.panStop(x, y, pointer, button);

				touchStartTime = 0;

				long duration = GdxHolder.input.getCurrentEventTime();

				// This only counts as a fling if the last movement sample is recent enough. The
				// release point is added as the final sample.
				if (duration - velocityTracker.lastTime < maxFlingDelayNanos) {
					// handle fling
					velocityTracker.addPoint(x, y, duration);
					return listener.fling(velocityTracker.getVelocityX(), velocityTracker.getVelocityY(), button) || result;
				}
				else return result;
			}
		}
		return false;
	}

@Override
public boolean touchUp (int x, int y, int pointer, int button) {
	return handleUp((float)x, (float)y, pointer, button);
}


}
