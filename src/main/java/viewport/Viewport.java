/*
 * Maps a fixed world size onto a rectangle of the screen and keeps a camera sized to that world.
 * Subclasses compute the screen rectangle in update; apply then sets the GL viewport and updates
 * the camera. The setters only store values, so a change takes effect at the next update or apply.
 */
package viewport;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.glutils.HdpiUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

public abstract class Viewport {
	/**
	 * Must be set before apply, calculateScissors or toScreenCoordinates, all of which dereference
	 * it.
	 */
	private Camera camera;
	private float worldWidth, worldHeight;
	private int screenX, screenY, screenWidth, screenHeight;
	/**
	 * Scratch vector reused by toScreenCoordinates, so calls must not overlap.
	 */
	private final Vector3 tmp = new Vector3();

	public Viewport () {
	}

	public void apply (boolean centerCamera) {
		// HdpiUtils converts these logical pixel bounds to back-buffer pixels on high-density
		// displays.
		HdpiUtils.glViewport(screenX, screenY, screenWidth, screenHeight);

		Camera camera = this.camera;
		// The camera always spans the world size, whatever the screen rectangle, so world units
		// are scaled onto that rectangle.
		camera.viewportWidth = worldWidth;
		camera.viewportHeight = worldHeight;
		// Centering puts world (0,0) at the rectangle's lower-left corner.
		if (centerCamera) camera.position.set(worldWidth / 2, worldHeight / 2, 0);
		camera.update();
	}

	public abstract void update(int ww, int wh, boolean centerCamera);

	public void calculateScissors (Matrix4 batchTransform, Rectangle shape, Rectangle scissor) {
		// Uses the current screen rectangle, so it must come after update.
		ScissorStack.calculateScissors(camera, screenX, screenY, screenWidth, screenHeight, batchTransform, shape, scissor);
	}

	public Camera getCamera () {
		return camera;
	}

	public int getScreenHeight () {
		return screenHeight;
	}

	public int getScreenWidth () {
		return screenWidth;
	}

	public int getScreenX () {
		return screenX;
	}

	public int getScreenY () {
		return screenY;
	}

	public float getWorldHeight () {
		return worldHeight;
	}

	public float getWorldWidth () {
		return worldWidth;
	}

	public void setCamera (Camera camera) {
		this.camera = camera;
	}

	public void setScreenBounds (int screenX, int screenY, int screenWidth, int screenHeight) {
		this.screenX = screenX;
		this.screenY = screenY;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	public void setWorldSize (float worldWidth, float worldHeight) {
		this.worldWidth = worldWidth;
		this.worldHeight = worldHeight;
	}

	public Vector2 toScreenCoordinates (Vector2 worldCoords) {
		// Projects with z set to 1; the input vector is overwritten with the screen result and
		// returned.
		tmp.set(worldCoords.x, worldCoords.y, 1);
		camera.project(tmp, screenX, screenY, screenWidth, screenHeight);
		worldCoords.set(tmp.x, tmp.y);
		return worldCoords;
	}
}
