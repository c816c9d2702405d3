/*
 * Plays and draws frame-based animations held by AnimationManager as a scene2d actor.
 * playAnimation looks up the animation data, turns each frame's elements into ElementNode trees
 * (atlas regions, or child elements taken from a frame of another animation) and starts a
 * FrameTimer. act advances that timer to a signed, 1-based frame number, and draw renders the
 * nodes of that frame. Each element is composed with the actor's own transform by combineElement
 * and drawn through applyMode, and both write into static scratch objects shared by every
 * instance.
 */
package game.animation;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ObjectMap;

import app.core.AssetLoader;
import app.core.Log;
import app.core.SceneManager;
import app.core.ShapeDraw;

import game.animation.AnimationManager.AnimationData;
import game.animation.AnimationManager.AnimationListener;
import game.animation.AnimationManager.Element;
import game.animation.AnimationManager.Frame;
import game.animation.AnimationManager.ScriptHandler;

import com.badlogic.gdx.utils.Pool;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class AnimationActor extends com.badlogic.gdx.scenes.scene2d.Actor implements Pool.Poolable {
	/**
	 * When set, every instance also outlines its scaled, rotated bounds in green after drawing its
	 * frame.
	 */
	public static boolean debugBounds;
	/**
	 * One region shared by all instances: applyMode overwrites and flips it before each element is
	 * drawn, so its contents hold only until the next element.
	 */
	private static TextureAtlas.AtlasRegion sharedDrawable;
	/**
	 * Scratch elements shared by all instances: tmpElement holds the actor snapshot and
	 * tmpElementOut every combineElement result, each overwritten by the next call.
	 */
	private final static Element tmpElement = new Element(null);
	private final static Element tmpElementOut = new Element(null);

	/**
	 * Atlas per resource directory, filled while ElementNode resolves regions and cleared at the
	 * end of playAnimation, so it only saves repeated atlas lookups within one build.
	 */
	private static final ObjectMap<String, TextureAtlas> packCache = new ObjectMap<String, TextureAtlas>();
	private FrameTimer frameTimer;
	/**
	 * Flip bits set by toggleMode: bit 1 flips horizontally and bit 2 vertically. snapshotState
	 * copies them into the actor's transMode.
	 */
	private byte modeFlags;
	private String packName;

	private AnimationListener listener;
	private ElementNode[][] nodes;
	private Frame[] frames;
	/**
	 * When true, child elements are composed with their parent while nodes are built instead of
	 * while drawing.
	 */
	public boolean mirrored = false;
	private byte defaultMode = 2;
	/**
	 * Signed, 1-based frame number from FrameTimer; index is abs(frame) - 1 into nodes, and draw
	 * skips a negative frame.
	 */
	private short frame = 1;
	private short index = 0;
	/**
	 * Chooses between time-driven FrameTimer.update and step-driven FrameTimer.advance in act.
	 */
	private boolean timeBased = true;

	private void drawElement(com.badlogic.gdx.graphics.g2d.Batch batch, Element element, int mode,
			float rotation, TextureAtlas.AtlasRegion region) {
		// Positions are relative to the actor's origin, the same shift that hit applies to
		// touches.
		float x = element.x - getOriginX();
		float y = element.y - getOriginY();
		float originx = element.originX;
		float originy = element.originY;
		float scalex = element.scaleX;
		float scaley = element.scaleY;
		float rotation1 = element.rotation;
		float width = element.width;
		float height = element.height;
		int color = element.color;
		com.badlogic.gdx.graphics.Color batchColor = batch.getColor();
		// A color of -1 means no tint. Only the top alpha byte is used: 0x80FFFFFF multiplies
		// alpha by 128 / 255, about 0.5.
		boolean hasColor = color != -1;
		float alpha = batchColor.a;
		if (hasColor) {
			alpha *= ((float) (color >>> 24)) / 255.0F;
			batch.setColor(batchColor.r, batchColor.g, batchColor.b, alpha);
		}
		float drawRotation;
		int transMode = element.transMode;
		// For a single-axis flip the draw rotation is rotation1 + 360 - 2 * rotation, so 10 and 30
		// give 310. No flip, or both flips, keep the element's own rotation.
		if (mode == 1 || mode == 2) {
			drawRotation = rotation1 + (360.0F - rotation - rotation);
		} else {
			drawRotation = rotation1;
		}

		// The region passed in is replaced by the shared, flipped copy, which all three draw calls
		// use.
		region = applyMode(region, transMode);
		// The short draw call is used only when nothing is scaled or rotated. A region packed
		// rotated in the atlas always takes the overload with the clockwise flag, passed as false.
		if (scalex == 1.0F && scaley == 1.0F && drawRotation == 0.0F
				&& !sharedDrawable.rotate) {
			batch.draw(sharedDrawable, x, y);
		} else if (sharedDrawable.rotate) {
			batch.draw(sharedDrawable, x, y, originx, originy, width,
					height, scalex, scaley, drawRotation, false);
		} else {
			batch.draw(sharedDrawable, x, y, originx, originy, width,
					height, scalex, scaley, drawRotation);
		}

		if (hasColor) {
			batch.setColor(batchColor);
		}
	}

	/**
	 * A node with children stands for a frame of another animation. Its alpha applies to all of
	 * its children, and each child is placed first inside the parent element and then inside the
	 * actor.
	 */
	private void drawNodes(com.badlogic.gdx.graphics.g2d.Batch batch, ElementNode[] nodes) {
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i].hasChildren()) {
				int color = nodes[i].element.color;
				com.badlogic.gdx.graphics.Color batchColor = batch.getColor();
				boolean hasColor = color != -1;
				float alpha = batchColor.a;
				if (hasColor) {
					alpha *= ((float) (color >>> 24)) / 255.0F;
					batch.setColor(batchColor.r, batchColor.g, batchColor.b, alpha);
				}
				ElementNode[] children = nodes[i].children;
				for (int j = 0; j < children.length; j++) {
					Element item = children[j].element;
					// Mirrored children were already composed with their parent when the node was
					// built, so composing again would apply the parent transform twice.
					if (!mirrored) {
						item = combineElement(nodes[i].element, item);
					}
					// The inner combineElement returns tmpElementOut, which this second call then
					// reads as the child and also writes as the result.
					drawElement(
							batch,
							combineElement(snapshotState(), item),
							children[j].mode,
							children[j].rotation,
							children[j].region);
				}
				if (hasColor) {
					batch.setColor(batchColor);
				}
			} else {
				drawElement(batch, combineElement(snapshotState(), nodes[i].element),
						nodes[i].mode, nodes[i].rotation,
						nodes[i].region);
			}
		}
	}

	/**
	 * Loads the actor's current transform into tmpElement so it can serve as a parent in
	 * combineElement. Color -1 keeps it untinted, and transMode carries the toggleMode flips.
	 */
	private Element snapshotState() {
		Element object = AnimationActor.tmpElement;
		object.x = this.getX();
		object.y = this.getY();
		object.width = this.getWidth();
		object.height = this.getHeight();
		object.originX = this.getOriginX();
		object.originY = this.getOriginY();
		object.rotation = this.getRotation();
		object.scaleX = this.getScaleX();
		object.scaleY = this.getScaleY();
		object.transMode = this.modeFlags;
		object.color = -1;
		return object;
	}

	/**
	 * relX/relY is the vector from the parent origin to the child origin, scaled and rotated by
	 * the parent; pivot then takes the child origin back out. For example, parent originX 10 with
	 * child x 20 and originX 5 gives relX 15 and pivotX 5. With parent scaleX 2, relX becomes 30
	 * and outX becomes 35, before parent.x is added.
	 */
	private Element combineElement(Element parent, Element child) {
		float parentOriginX = parent.originX;
		float parentOriginY = parent.originY;
		float childX = child.x;
		float childY = child.y;
		float childRotation = child.rotation;
		float childScaleX = child.scaleX;
		float childScaleY = child.scaleY;
		float offsetX = -childX - child.originX + parentOriginX;
		float offsetY = -childY - child.originY + parentOriginY;
		float relX = -offsetX;
		float relY = -offsetY;
		float pivotX = childX - relX;
		float pivotY = childY - relY;
		float parentScaleX = parent.scaleX;
		float parentScaleY = parent.scaleY;
		// The child's own scale is multiplied by the parent's, so its drawn size follows the
		// parent.
		if (parentScaleX != 1.0F || parentScaleY != 1.0F) {
			relX *= parentScaleX;
			relY *= parentScaleY;
			childScaleX *= parentScaleX;
			childScaleY *= parentScaleY;
		}

		float outX;
		float outY;
		float parentRotation = parent.rotation;
		// Rotates counter-clockwise by the parent rotation in degrees and adds that rotation to
		// the child's own.
		if (parentRotation != 0.0F) {
			float cos = MathUtils.cosDeg(parentRotation);
			float sin = MathUtils.sinDeg(parentRotation);
			outX = relX * cos - relY * sin + pivotX;
			outY = relY * cos + relX * sin + pivotY;
			childRotation += parentRotation;
		} else {
			outX = relX + pivotX;
			outY = relY + pivotY;
		}

		float childOriginX = child.originX;
		float childOriginY = child.originY;
		float parentWidth = parent.width;
		float parentHeight = parent.height;
		Element e = tmpElementOut;
		float childWidth = child.width;
		e.width = childWidth;
		float childHeight = child.height;
		e.height = childHeight;
		// the shared result may be one of the inputs, so read the mode first
		byte childMode = child.transMode;
		// Each transMode bit is a flip, so XOR combines them: flipping an already flipped child
		// cancels the flip.
		e.transMode = (byte) (parent.transMode ^ childMode);

		// mirroring follows the parent's mode
		switch (childMode ^ e.transMode) {
		// Case 1 mirrors across the parent width: outX 10 with parentWidth 100 and childWidth 20
		// becomes 70, and rotation and origin are mirrored too. Case 3 flips both axes, which
		// leaves the rotation as it is.
		case 1:
			childRotation = 360.0F - childRotation;
			outX = parentWidth - outX - childWidth;
			childOriginX = childWidth - childOriginX;
			break;
		case 2:
			childRotation = 360.0F - childRotation;
			outY = parentHeight - outY - childHeight;
			childOriginY = childHeight - childOriginY;
			break;
		case 3:
			outX = parentWidth - outX - childWidth;
			outY = parentHeight - outY - childHeight;
			childOriginX = childWidth - childOriginX;
			childOriginY = childHeight - childOriginY;
		}

		e.resDir = child.resDir;
		e.resName = child.resName;
		e.resType = child.resType;
		e.scaleX = childScaleX;
		e.scaleY = childScaleY;
		e.originX = childOriginX;
		e.originY = childOriginY;
		// The offset was worked out from the parent's lower-left corner, so the parent position is
		// added last.
		e.x = parent.x + outX;
		e.y = parent.y + outY;
		e.rotation = childRotation;
		e.color = child.color;

		return e;
	}

	/**
	 * Copies region into sharedDrawable, creating it on first use, then flips it by the mode bits.
	 * setRegion takes the texture coordinates fresh from region, so flips from the previous
	 * element do not add up.
	 */
	private TextureAtlas.AtlasRegion applyMode(TextureAtlas.AtlasRegion region, int mode) {
		if (sharedDrawable == null) {
			sharedDrawable = new TextureAtlas.AtlasRegion(region);
		} else {
			copyState(region);
		}
		switch (mode) {
		case 1:
			sharedDrawable.flip(true, false);
			break;
		case 2:
			sharedDrawable.flip(false, true);
			break;
		case 3:
			sharedDrawable.flip(true, true);
			break;
		}
		return sharedDrawable;
	}

	private void onFrameChanged(int frameIndex) {
		AnimationManager.getNone();
	}

	private void runScripts(String[][] scripts) {
		AnimationManager.getDefault();
	}

	public AnimationActor() {
	}

	/**
	 * Copies what a draw needs, including the packing offsets and the rotate flag that decides
	 * which batch.draw overload drawElement uses.
	 */
	private void copyState(TextureAtlas.AtlasRegion region) {
		sharedDrawable.setRegion(region);
		sharedDrawable.index = region.index;
		sharedDrawable.name = region.name;
		sharedDrawable.offsetX = region.offsetX;
		sharedDrawable.offsetY = region.offsetY;
		sharedDrawable.packedWidth = region.packedWidth;
		sharedDrawable.packedHeight = region.packedHeight;
		sharedDrawable.originalWidth = region.originalWidth;
		sharedDrawable.originalHeight = region.originalHeight;
		sharedDrawable.rotate = region.rotate;
		sharedDrawable.splits = region.splits;
	}

	@Override
	public void act(float deltaTime) {
		super.act(deltaTime);
		if (this.frameTimer == null) {
			return;
		}
		// The listener is called on every act while the timer reports the last tick, before the
		// frame moves on.
		if (this.listener != null && this.frameTimer.isLastFrame()) {
			this.listener.onFinished(this);
			// The listener may have reset the actor, for example by freeing it to a pool, and
			// reset clears frameTimer.
			if (this.frameTimer == null) {
				return;
			}
		}
		if (this.timeBased) {
			this.frame = this.frameTimer.update(deltaTime);
		} else {
			this.frame = (short) this.frameTimer.advance(this.frame);
		}
		// Frame numbers are signed and 1-based, so frame -3 gives index 2.
		this.index = (short) (Math.abs(this.frame) - 1);
		if (this.frameTimer.frameChanged()) {
			this.onFrameChanged(this.index);
		}
	}

	/**
	 * Tints the batch with the actor color times parentAlpha. A negative frame, which comes from a
	 * negative delay, draws nothing.
	 */
	@Override
	public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {

		if (this.frameTimer == null) {
			return;
		}

		com.badlogic.gdx.graphics.Color color = this.getColor();
		batch.setColor(color.r, color.g, color.b,
				color.a * parentAlpha);
		if (this.frame >= 0) {
			drawNodes(batch,this.nodes[this.index]);
		}
		if (debugBounds) {
			// The box starts at the position minus the scaled origin, the same shift that elements
			// are drawn with.
			float x = this.getX() - this.getOriginX() * getScaleX();
			float y = this.getY() - this.getOriginY() * getScaleY();
			float width = this.getWidth() * this.getScaleX();
			float height = this.getHeight() * this.getScaleY();
			float originX = this.getOriginX() * this.getScaleX();
			float originY = this.getOriginY() * this.getScaleY();
			float rotation;
			// A single-axis flip mirrors the rotation, as in drawElement.
			if (modeFlags == 1 || modeFlags == 2) {
				rotation = 360.0F - this.getRotation();
			} else {
				rotation = this.getRotation();
			}

			ShapeDraw.drawShape(batch, com.badlogic.gdx.graphics.Color.GREEN, x, y, originX, originY, width,
					height, rotation, false);
		}
	}

	/**
	 * Replays within the current pack and keeps the mode, listener and mirroring.
	 */
	public void changeAnimation(String animName) {
		this.playAnimation(this.packName, animName, this.defaultMode, null,
				this.listener, this.mirrored);
	}

	public void changeAnimationMode(String animName, byte mode) {
		this.playAnimation(this.packName, animName, mode, null, this.listener,
				this.mirrored);
	}

	public void setPackAnimation(String packName, String animName) {
		this.playAnimation(packName, animName, this.defaultMode, null,
				this.listener, this.mirrored);
	}

	/**
	 * Rebuilds everything derived from the animation. If it is missing, this logs every known key
	 * and returns, and the previous animation keeps running.
	 */
	protected void playAnimation(String packName, String animName, byte mode,
			ScriptHandler script, AnimationListener listener, boolean mirrored) {
		// Must be set before the nodes are built, because ElementNode reads it.
		this.mirrored = mirrored;

		AnimationData data = AnimationManager.getDataFor(packName, animName);
		if (data == null) {
			Log.error("GSimpleAnimation", 
					"can't find animation [" + packName + " " + animName
							+ "]\r\nbegin");
			String[] keys = AnimationManager.getKeys();
			int count = keys.length;
			for (int k = 0; k < count; ++k) {
				String key = keys[k];
				Log.error("GSimpleAnimation", " __________ " 
								+ key);
			}

			Log.error("GSimpleAnimation", " __________ end");
			return;
		}
		defaultMode = mode;
		this.listener = listener;
		// Must also be set before the nodes are built: ElementNode records each atlas directory it
		// loads under this pack name.
		this.packName = packName;
		Element[][] array = data.elements;
		nodes = new ElementNode[array.length][];

		int i;
		for (i = 0; i < array.length; ++i) {
			nodes[i] = new ElementNode[array[i].length];
			int i1 = 0;
			while (true) {
				Element[] row = array[i];
				if (i1 >= row.length)
					break;
				// Elements are shared with the AnimationData, not copied.
				nodes[i][i1] = new ElementNode(row[i1], false);
				++i1;
			}
		}
		frames = data.frames;
		packCache.clear();
		// Each call starts a new timer from zero elapsed time.
		frameTimer = new FrameTimer(SceneManager.getFrameTime(),
				frames, mode);
		frameTimer.update(0.0F);
		setOrigin(data.originX, data.originY);
		setSize(data.width, data.height);
		setName(data.name);
		runScripts(data.scripts);
		// Which frame comes first depends on the mode; mode 1, for example, starts on the last
		// tick.
		frame = frameTimer.update(0.0F);
		index = (short) (Math.abs(frame) - 1);
	}

	/**
	 * XOR, so toggling the same axis twice restores it. The change shows on the next draw through
	 * snapshotState.
	 */
	public void toggleMode(boolean flipX, boolean flipY) {
		if (flipX) {
			modeFlags ^= 1;
		}
		if (flipY) {
			modeFlags ^= 2;
		}
	}

	public void setListener(AnimationListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Returns pooled actors to their defaults. With frameTimer null, act and draw do nothing until
	 * playAnimation runs again.
	 */
	@Override
	public void reset() {
		this.defaultMode = 2;
		this.modeFlags = 0;
		this.frame = 1;
		this.index = 0;
		this.timeBased = true;
		this.frameTimer = null;
		this.listener = null;
		this.sharedDrawable = null;
		this.frames = null;
		this.packName = null;
		this.setColor(com.badlogic.gdx.graphics.Color.WHITE);
		this.setBounds(0.0F, 0.0F, 0.0F, 0.0F);
		this.setName(null);
	}
	
	/**
	 * Shifts by the origin because elements are drawn offset by minus the origin, so the touch
	 * area matches the drawn area.
	 */
	@Override
	public com.badlogic.gdx.scenes.scene2d.Actor hit(float x, float y, boolean touchable) {
		return super.hit(x + this.getOriginX(), y + this.getOriginY(), touchable);
	}

	/**
	 * Starts in loop mode 2 without mirroring.
	 */
	public AnimationActor(String packName, String animName) {
		this.playAnimation(packName, animName, (byte) 2, null, this.listener, false);
	}

	/**
	 * One element of a frame. It holds either an atlas region or, when the resource type is not 0,
	 * child nodes built from a frame of another animation. mode and rotation are kept apart from
	 * element so that children keep their own values after composition.
	 */
	public class ElementNode {
		int mode;
		float rotation;
		Element element;
		ElementNode[] children;
		TextureAtlas.AtlasRegion region;

		public ElementNode(Element ele, boolean copyElement) {
			this.mode = ele.transMode;
			this.rotation = ele.rotation;
			// A mirrored child arrives as tmpElementOut, which the next combineElement overwrites,
			// so it must be copied.
			if (copyElement) {
				this.element = new Element(ele);
			} else {
				this.element = ele;
			}
			// The referenced animation is looked up as resDir@resName, and its frame is chosen by
			// counting delay ticks, so frameIndex is a tick number.
			if (ele.resType != 0) {
				AnimationData data = AnimationManager.getData(
						AnimationManager.buildKey(ele.resDir, ele.resName));

				int findFrame = FrameTimer.findFrame(data.frames, ele.frameIndex);
				Element[] eles = data.elements[findFrame];
				this.children = new ElementNode[eles.length];

				for (int i = 0; i < eles.length; ++i) {
					Element cres = eles[i];
					if (AnimationActor.this.mirrored) {
						cres = AnimationActor.this.combineElement(ele, cres);
					}
					this.children[i] = new ElementNode(cres, AnimationActor.this.mirrored);
					// Keeps the child's original rotation and mode rather than the values changed
					// by composing it with the parent.
					this.children[i].rotation = eles[i].rotation;
					this.children[i].mode = eles[i].transMode;
				}
			} else {

				// Type 0 names the atlas resDir.pack and a region resName. Each newly loaded
				// directory is recorded for the pack so AnimationManager.unload can release it.
				String key = ele.resDir;
				String tmp = ele.resName;
				TextureAtlas pack = (TextureAtlas) packCache.get(key);
				if (pack == null) {
					pack = AssetLoader.getAtlas(key + ".pack");
					packCache.put(key, pack);
					
					com.badlogic.gdx.utils.Array<String> list = AnimationManager.getPacks(packName);
					if (!list.contains(key, false)) {
						list.add(key);
					}
				}
				this.region = pack.findRegion(tmp);
			}
		}

		public boolean hasChildren() {
			return this.children != null;
		}
	}
}
