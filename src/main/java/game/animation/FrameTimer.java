/*
 * Maps elapsed time, or single steps, to a frame of an animation. Each frame is expanded into one
 * tick entry per unit of its delay, holding the 1-based frame number, negated when the delay is
 * negative. update picks the entry for the elapsed time according to the play mode, and
 * isLastFrame and frameChanged read the position stored by the most recent update.
 */
package game.animation;

import com.badlogic.gdx.math.MathUtils;

import game.animation.AnimationManager.Frame;

import com.badlogic.gdx.utils.ShortArray;

public class FrameTimer {
    private int frameIndex;
	private float elapsed;
    private int lastIndex;
    private int prevIndex;
    private boolean advancePending;
	private float frameDuration;
	private byte playMode;
	private short[] indexMap;
	private float totalDuration;
           
	public FrameTimer(float frameDuration, Frame[] frames, byte playMode) {
		this.lastIndex = -1;
		this.advancePending = false;
		this.frameDuration = frameDuration;
		this.playMode = playMode;
		this.indexMap = buildIndexMap(frames);
		this.totalDuration = (float) this.indexMap.length * frameDuration;
	}
	
	/**
	 * Returns the 0-based frame whose ticks include targetIndex, or -1 past the end. Delays 2, -1,
	 * 3 assign ticks 0-1 to frame 0, tick 2 to frame 1 and ticks 3-5 to frame 2.
	 */
	public static int findFrame(Frame[] frames, int targetIndex) {
		int counter = 0;
		for (int i = 0; i < frames.length; ++i) {
			int delay = frames[i].delay;
			for (int j = 0; j < Math.abs(delay); ++j) {
				if (counter++ == targetIndex) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Delays 2, -1, 3 give 1, 1, -2, 3, 3, 3.
	 */
	private static short[] buildIndexMap(Frame[] frames) {
		ShortArray shortarraybuilder = new ShortArray();

		for (int i = 0; i < frames.length; ++i) {
			int delay = frames[i].delay;
			for (int j = 0; j < Math.abs(delay); ++j) {
				int index = i + 1;
				if (delay <= 0) {
					index = -index;
				}
				shortarraybuilder.add(index);
			}
		}

		return shortarraybuilder.toArray();
	}

	/**
	 * Step-based counterpart of update. Past the end, mode 0 holds the last frame and mode 2 wraps
	 * to frame 1.
	 */
	public int advance(int frame) {
		if (advancePending) {
			advancePending = false;
			++frame;
			if (frame > indexMap.length) {
				switch (playMode) {
				case 0:
					frame = indexMap.length;
					break;
				case 2:
					frame = 1;
				}
			}
		}
		return frame;
	}

	/**
	 * The tick is taken from the time accumulated before this call, and deltaTime only counts from
	 * the next call. A map with one entry always returns 1.
	 */
	public short update(float deltaTime) {
		short len = (short) indexMap.length;
		prevIndex = frameIndex;
		frameIndex = (int) (elapsed / frameDuration);
		elapsed += deltaTime;
		short n = 1;

		if (len == 1 || frameIndex < 0) {
			return n;
		}

		// With six ticks and raw tick 7: loop gives 1, backwards once 0, backwards loop 4,
		// ping-pong 3, forwards once 5. Ping-pong runs 0 to 5 and back down to 1 over a period of
		// 10.
		switch (playMode) {
		case 1: // backwards once
			frameIndex = (short) Math.max(len - frameIndex - 1, 0);
			break;
		case 2: // loop
			frameIndex = (short) (frameIndex % len);
			break;
		case 3: // backwards loop
			frameIndex = (short) (len - frameIndex % len - 1);
			break;
		case 4: // ping-pong
			frameIndex = (short) (frameIndex % (len * 2 - 2));
			if (frameIndex >= len) {
				frameIndex = (short) (len - 2 - (frameIndex - len));
			}
			break;
		case 5: // random frame
			frameIndex = (short) (MathUtils.random(len - 1));
			break;
		case 0: // forwards once
		default:
			frameIndex = (short) Math.min(len - 1, frameIndex);
			break;
		}
		n = indexMap[frameIndex];

		return n;
	}

	/**
	 * True on the final tick of the mode. For loops that is every update landing on it, for
	 * ping-pong tick 1 on the way down; random never ends, and unknown modes always do.
	 */
	public boolean isLastFrame() {
		switch (playMode) {
		case 0:
			return frameIndex == indexMap.length - 1;
		case 1:
		case 3:
			return frameIndex == 0;
		case 2:
			return (indexMap.length - 1) == frameIndex;
		case 4:
			return frameIndex == 1 && prevIndex > frameIndex;
		case 5:
			return false;
		}
		return true;
	}

	/**
	 * lastIndex starts at -1, so the first call reports a change.
	 */
	public boolean frameChanged() {
		if (lastIndex != frameIndex) {
			lastIndex = frameIndex;
			return true;
		}
		return false;
	}
}
