package game.animation;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.e_2;

import java.util.Iterator;

import app.core.AssetLoader;
import app.core.FileUtils;
import app.core.FileUtils2;
import app.core.Log;
import scripting.ScriptParser;

public class AnimationManager {
	public static interface AnimationListener {
		public abstract void onFinished(com.badlogic.gdx.scenes.scene2d.Actor actor);
	}

	public static interface Drawable {
	}

	public static class AnimationData {
		Element[][] elements;
		Frame[] frames;
		float height;
		String[][] scripts;
		String name;
		float originX;
		float originY;
		String packName;
		float width;

		public AnimationData(String packName, String name, float originX, float originY,
				float width, float height, String[][] scripts, Frame[] frames,
				Element[][] elements) {
			this.elements = elements;
			this.frames = frames;
			this.height = height;
			this.scripts = scripts;
			this.name = name;
			this.originX = originX;
			this.originY = originY;
			this.packName = packName;
			this.width = width;
		}
	}

	public static class Element {
		public int color;
		public short frameIndex;
		public float height;
		public String name;
		public float originX;
		public float originY;
		public String resDir;
		public String resName;
		public byte resType;
		public float rotation;
		public float scaleX;
		public float scaleY;
		public String[] scripts;
		public byte transMode;
		public float width;
		public float x;
		public float y;

		/**
		 * A null source leaves every field at its default. The scripts array is shared with the
		 * source, not copied.
		 */
		public Element(Element other) {
			if (other != null) {
				this.color = other.color;
				this.frameIndex = other.frameIndex;
				this.height = other.height;
				this.name = other.name;
				this.originX = other.originX;
				this.originY = other.originY;
				this.resDir = other.resDir;
				this.resName = other.resName;
				this.resType = other.resType;
				this.rotation = other.rotation;
				this.scaleX = other.scaleX;
				this.scaleY = other.scaleY;
				this.scripts = other.scripts;
				this.transMode = other.transMode;
				this.width = other.width;
				this.x = other.x;
				this.y = other.y;
			}

		}
	}

	/**
	 * A delay of n makes the frame last n ticks; zero or a negative delay changes how FrameTimer
	 * numbers it.
	 */
	public static class Frame {
		public int delay;
		public String[][] scripts;

		public Frame(int delay, String[][] scripts) {
			this.delay = delay;
			this.scripts = scripts;
		}
	}

	public interface ScriptHandler {
	}

	private static e_2<String, AnimationData> animations;
	private static e_2<String, com.badlogic.gdx.utils.Array<String>> packsByAnimation;

	static {
		AnimationManager.animations = new e_2<String, AnimationData>();
		AnimationManager.packsByAnimation = new e_2<String, com.badlogic.gdx.utils.Array<String>>();
	}

	/**
	 * Keys have the form pack@animation, e.g. "hero@walk" for pack "hero" and animation "walk".
	 */
	protected static String buildKey(String packName, String animName) {
		return packName + "@" + animName; 
	}

	public static Drawable getDefault() {
		return null;
	}

	public static String[] getKeys() {
		return (String[]) AnimationManager.animations.j().d()
				.q(String.class);
	}

	public static Drawable getNone() {
		return null;
	}

	public static com.badlogic.gdx.utils.Array<String> getPacks(String packName) {
		return AnimationManager.packsByAnimation.e(packName);
	}

	protected static AnimationData getData(String key) {
		return AnimationManager.animations.e(key);
	}

	protected static AnimationData getDataFor(String packName, String animName) {
		return AnimationManager.animations.e(AnimationManager.buildKey(packName, animName));
	}

	public static boolean hasAnimation(String name) {
		return AnimationManager.animations.a(name);
	}

	/**
	 * Scans every loaded animation, so the cost grows with the total number loaded.
	 */
	public static boolean containsName(String name) {
		for (AnimationData item : animations.u()) {
			if (item.packName.equals(name)) {
				return true;
			}
        }
		return false;
	}

	// reads the animations of a pack from its json file
	public static void load(String packName) {
		// If any animation of this pack is already stored, the whole file is skipped.
		if (containsName(packName)) {
			return;
		}
		// The file is the pack path plus ".json"; each entry read below carries name, origin,
		// size, script and frames.
		JsonValue value = new JsonReader().a(FileUtils.getFile(FileUtils.getPath(packName) 	+ ".json"));

		int count = value.j;
		for (int i = 0; i < count; ++i) {
			JsonValue animValue = value.k(i);
			String animName = animValue.s("name");
			if (!hasAnimation(buildKey(packName, animName))) {
				float originX = animValue.n("originX");
				float originY = animValue.n("originY");
				float width = animValue.n("w");
				float height = animValue.n("h");
				String[] script = FileUtils2.toStringArray(animValue
						.l("script"));

				JsonValue framesValue = animValue.l("frames");
				int framesCount = framesValue.j;
				Frame[] frames = new Frame[framesCount];
				Element[][] elements = new Element[framesCount][];

				for (int j = 0; j < framesCount; j++) {
					JsonValue frameValue = framesValue.k(j);
					// The delay is read as a float and truncated at the Frame call, so 2.7 becomes
					// 2.
					float delay = frameValue
							.n("delay");
					JsonValue elementsValue = frameValue
							.l("elements");
					// elements[j] always belongs to frames[j]; both arrays have one slot per
					// frame.
					elements[j] = new Element[elementsValue.j];

					for (int k = 0; k < elementsValue.j; k++) {
						JsonValue elementValue = elementsValue
								.k(k);
						elements[j][k] = readElement(packName,
								elementValue);
					}
					String[] frameScripts = FileUtils2.toStringArray(frameValue
							.l("script"));
					frames[j] = new Frame((int) delay,
							parseScripts(frameScripts));
				}
				animations.l(buildKey(
						packName, animName),
						new AnimationData(packName, animName, originX, originY,
								width, height, parseScripts(script), frames,
								elements));
				// A new empty list replaces this pack's list for every animation stored, so it is
				// empty after load; ElementNode adds atlas names to it later.
				packsByAnimation.l(packName,
						new com.badlogic.gdx.utils.Array<String>());
			}
		}
	}

	private static Element readElement(String resDir, JsonValue elementValue) {
		Element element = new Element(null);
		element.resDir = elementValue
				.s("res_dir");
		element.resName = elementValue
				.s("res_name");
		element.resType = (byte) elementValue
				.p("res_type");
		// For type 2 the element's directory becomes the owning pack name, so the reference
		// resolves inside the same pack.
		if (element.resType == 2) {
			element.resDir = resDir;
		}
		element.name = elementValue
				.s("name");
		// curFrame counts ticks of the referenced animation, not frames; FrameTimer.findFrame
		// turns it into a frame.
		element.frameIndex = (short) elementValue
				.p("curFrame");
		element.x = elementValue.n("x");
		element.y = elementValue.n("y");
		element.width = elementValue.n("w");
		element.height = elementValue.n("h");
		element.originX = elementValue
				.n("originX");
		element.originY = elementValue
				.n("originY");
		element.scaleX = elementValue
				.n("scaleX");
		element.scaleY = elementValue
				.n("scaleY");
		element.rotation = elementValue
				.n("rotation");
		element.transMode = (byte) elementValue
				.p("transMode");
		// The packed ARGB value -1 means no tint when drawn.
		element.color = elementValue
				.p("argb");
		element.scripts = FileUtils2
				.toStringArray(elementValue.l("script"));
		return element;
	}

	/**
	 * Script strings the parser rejects are dropped. Null or empty input gives null rather than an
	 * empty array, so callers must check for null.
	 */
	private static String[][] parseScripts(String[] scripts) {
		if (scripts != null && scripts.length != 0) {
			com.badlogic.gdx.utils.Array<String[]> builder = new com.badlogic.gdx.utils.Array<String[]>();

			for (int i = 0; i < scripts.length; ++i) {
				String[] script = ScriptParser.splitArgs(scripts[i]);
				if (script != null) {
					builder.a(script);
				}
			}

			return (String[][]) builder.q(String[].class);
		} else {
			return null;
		}
	}

	public static void unload(String packName) {
		Iterator<String> keys = animations.j().iterator();

		while (keys.hasNext()) {
			String key = (String) keys.next();
			if (key == null) {
				continue;
			}
			if (key.startsWith(packName + "@")) {
				animations.p(key);
			}
		}

		// Atlases recorded for this pack are unloaded by file name, each being the directory plus
		// ".pack". A pack that stored no animation has no list.
		Iterator<String> packs = packsByAnimation.a(packName) ? getPacks(packName).iterator()
				: new com.badlogic.gdx.utils.Array<String>().iterator();
		while (packs.hasNext()) {
			String subPack = (String) packs.next();
			AssetLoader.unload(subPack + ".pack");
			Log.info("GAnimationManager", 
					"animation unload texture _____________ " + subPack + ".pack");
		}

		Log.info("GAnimationManager", 
				"animation unload _____________ " + FileUtils.getPath(packName));
		AssetLoader.unloadAnimation(packName);
	}
}
