/*
 * Keeps a static registry of animation data keyed by pack name and animation name joined with @.
 * load fills it from a pack's JSON file and unload empties it. Each animation holds its frames
 * (delay and parsed scripts) and, for each frame, a row of Elements that AnimationActor turns into
 * drawable nodes. Alongside this, a list per pack gathers the atlas directories that actors load
 * while building nodes, so unload can release those atlases together with the pack.
 */
package game.animation;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.Iterator;

import app.core.AssetLoader;
import app.core.FileUtils;
import app.core.FileUtils2;
import app.core.Log;
import scripting.ScriptParser;

public class AnimationManager {
	/**
	 * AnimationActor.act calls this while the timer is on its last tick.
	 */
	public static interface AnimationListener {
		public abstract void onFinished(com.badlogic.gdx.scenes.scene2d.Actor actor);
	}

	public static interface Drawable {
	}

	/**
	 * elements[i] is the element row of frames[i].
	 */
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

	/**
	 * One placed part of a frame. resType 0 names an atlas region through resDir and resName;
	 * other types name another animation, with frameIndex as the tick to show. transMode bits 1
	 * and 2 flip horizontally and vertically, and color -1 means no tint.
	 */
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
		 * Copies every field and shares the scripts array. Null gives an all-default element,
		 * which is how scratch elements and freshly read elements start.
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
	 * delay is the number of ticks the frame lasts. A negative delay shows nothing for that many
	 * ticks, and 0 gives the frame no ticks.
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

	private static ObjectMap<String, AnimationData> animations;
	private static ObjectMap<String, com.badlogic.gdx.utils.Array<String>> packsByAnimation;

	static {
		AnimationManager.animations = new ObjectMap<String, AnimationData>();
		AnimationManager.packsByAnimation = new ObjectMap<String, com.badlogic.gdx.utils.Array<String>>();
	}

	/**
	 * For pack "hero" and animation "run" the key is "hero@run".
	 */
	protected static String buildKey(String packName, String animName) {
		return packName + "@" + animName; 
	}

	/**
	 * Both getDefault and getNone return null.
	 */
	public static Drawable getDefault() {
		return null;
	}

	/**
	 * Copies the keys into a new array, which playAnimation logs when a lookup fails.
	 */
	public static String[] getKeys() {
		return AnimationManager.animations.keys().toArray()
				.toArray(String.class);
	}

	public static Drawable getNone() {
		return null;
	}

	/**
	 * Returns null for a pack that has no stored animation.
	 */
	public static com.badlogic.gdx.utils.Array<String> getPacks(String packName) {
		return AnimationManager.packsByAnimation.get(packName);
	}

	protected static AnimationData getData(String key) {
		return AnimationManager.animations.get(key);
	}

	protected static AnimationData getDataFor(String packName, String animName) {
		return AnimationManager.animations.get(AnimationManager.buildKey(packName, animName));
	}

	/**
	 * Expects a full pack@name key.
	 */
	public static boolean hasAnimation(String name) {
		return AnimationManager.animations.containsKey(name);
	}

	/**
	 * Scans every stored animation; true as soon as any animation of the pack is stored.
	 */
	public static boolean containsName(String name) {
		for (AnimationData item : animations.values()) {
			if (item.packName.equals(name)) {
				return true;
			}
        }
		return false;
	}

	// reads the animations of a pack from its json file
	public static void load(String packName) {
		// A pack counts as loaded once any of its animations is stored, so a repeated call does no
		// work.
		if (containsName(packName)) {
			return;
		}
		// Reads the pack's path plus .json, which holds an array of animation objects.
		JsonValue value = new JsonReader().parse(FileUtils.getFile(FileUtils.getPath(packName) 	+ ".json"));

		int count = value.size;
		for (int i = 0; i < count; ++i) {
			JsonValue animValue = value.get(i);
			String animName = animValue.getString("name");
			// An animation already stored under the same key is left unchanged.
			if (!hasAnimation(buildKey(packName, animName))) {
				float originX = animValue.getFloat("originX");
				float originY = animValue.getFloat("originY");
				float width = animValue.getFloat("w");
				float height = animValue.getFloat("h");
				String[] script = FileUtils2.toStringArray(animValue
						.get("script"));

				JsonValue framesValue = animValue.get("frames");
				int framesCount = framesValue.size;
				Frame[] frames = new Frame[framesCount];
				Element[][] elements = new Element[framesCount][];

				for (int j = 0; j < framesCount; j++) {
					JsonValue frameValue = framesValue.get(j);
					// The delay is read as a float and truncated, so 2.7 becomes 2 ticks.
					float delay = frameValue
							.getFloat("delay");
					JsonValue elementsValue = frameValue
							.get("elements");
					elements[j] = new Element[elementsValue.size];

					for (int k = 0; k < elementsValue.size; k++) {
						JsonValue elementValue = elementsValue
								.get(k);
						elements[j][k] = readElement(packName,
								elementValue);
					}
					String[] frameScripts = FileUtils2.toStringArray(frameValue
							.get("script"));
					frames[j] = new Frame((int) delay,
							parseScripts(frameScripts));
				}
				animations.put(buildKey(
						packName, animName),
						new AnimationData(packName, animName, originX, originY,
								width, height, parseScripts(script), frames,
								elements));
				// Each newly stored animation puts a fresh empty list for the pack; actors fill it
				// later while building nodes.
				packsByAnimation.put(packName,
						new com.badlogic.gdx.utils.Array<String>());
			}
		}
	}

	/**
	 * For res_type 2 the directory is replaced by the owning pack, so the reference points at
	 * another animation of the same pack.
	 */
	private static Element readElement(String resDir, JsonValue elementValue) {
		Element element = new Element(null);
		element.resDir = elementValue
				.getString("res_dir");
		element.resName = elementValue
				.getString("res_name");
		element.resType = (byte) elementValue
				.getInt("res_type");
		if (element.resType == 2) {
			element.resDir = resDir;
		}
		element.name = elementValue
				.getString("name");
		element.frameIndex = (short) elementValue
				.getInt("curFrame");
		element.x = elementValue.getFloat("x");
		element.y = elementValue.getFloat("y");
		element.width = elementValue.getFloat("w");
		element.height = elementValue.getFloat("h");
		element.originX = elementValue
				.getFloat("originX");
		element.originY = elementValue
				.getFloat("originY");
		element.scaleX = elementValue
				.getFloat("scaleX");
		element.scaleY = elementValue
				.getFloat("scaleY");
		element.rotation = elementValue
				.getFloat("rotation");
		element.transMode = (byte) elementValue
				.getInt("transMode");
		element.color = elementValue
				.getInt("argb");
		element.scripts = FileUtils2
				.toStringArray(elementValue.get("script"));
		return element;
	}

	/**
	 * Splits each script line into arguments and drops lines for which ScriptParser returns null.
	 * Null or empty input gives null, not an empty array.
	 */
	private static String[][] parseScripts(String[] scripts) {
		if (scripts != null && scripts.length != 0) {
			com.badlogic.gdx.utils.Array<String[]> builder = new com.badlogic.gdx.utils.Array<String[]>();

			for (int i = 0; i < scripts.length; ++i) {
				String[] script = ScriptParser.splitArgs(scripts[i]);
				if (script != null) {
					builder.add(script);
				}
			}

			return builder.toArray(String[].class);
		} else {
			return null;
		}
	}

	/**
	 * Removes a pack's animations, unloads the atlases recorded for it, then hands the pack itself
	 * to AssetLoader.
	 */
	public static void unload(String packName) {
		Iterator<String> keys = animations.keys().iterator();

		while (keys.hasNext()) {
			String key = keys.next();
			if (key == null) {
				continue;
			}
			// The @ keeps names apart: unloading "hero" does not remove "heroes@run".
			if (key.startsWith(packName + "@")) {
				animations.remove(key);
			}
		}

		// Atlases recorded for this pack are unloaded by file name, each being the directory plus
		// ".pack". A pack that stored no animation has no list.
		Iterator<String> packs = packsByAnimation.containsKey(packName) ? getPacks(packName).iterator()
				: new com.badlogic.gdx.utils.Array<String>().iterator();
		while (packs.hasNext()) {
			String subPack = packs.next();
			AssetLoader.unload(subPack + ".pack");
			Log.info("GAnimationManager", 
					"animation unload texture _____________ " + subPack + ".pack");
		}

		Log.info("GAnimationManager", 
				"animation unload _____________ " + FileUtils.getPath(packName));
		AssetLoader.unloadAnimation(packName);
	}
}
