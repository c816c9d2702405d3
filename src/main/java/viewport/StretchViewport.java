/*
 * A viewport whose world always fills the whole screen, distorting the aspect ratio when the two
 * differ.
 */
package viewport;

import com.badlogic.gdx.utils.Scaling;

public class StretchViewport extends ScalingViewport {

	public StretchViewport (float worldWidth, float worldHeight) {
		super(Scaling.stretch, worldWidth, worldHeight);
	}
}
