/*
 * Holds a static array of points read from a JSON file, whose "data" member is an array of objects
 * each with x, y and id, along with one shared selected index. loader lets AssetLoader fill the
 * array. getPoints returns the array itself, so each new load replaces what callers receive.
 */
package app.flight.data;

import app.core.AssetLoader;
import app.core.FileUtils;

import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonReader;

import com.badlogic.gdx.files.FileHandle;

public class Waypoint {
	public static AssetLoader.LoadHandler loader = new AssetLoader.LoadHandler() {
		@Override
		public Object onLoad(String name, FileHandle source) {
			loadPoints(source);
			return Boolean.TRUE;
		}
	};

	private static Waypoint[] points;
	/**
	 * This index starts at 0 and is never checked against the length of points.
	 */
	private static int selectedIndex;

	private int id;
	private int x;
	private int y;

	public static int getSelectedIndex() {
		return selectedIndex;
	}

	public static Waypoint[] getPoints() {
		return points;
	}

	/**
	 * Each call replaces the whole array, which keeps the JSON order rather than sorting by id. A
	 * missing x, y or id makes getInt throw.
	 */
	public static void loadPoints(FileHandle source) {
		JsonReader jr = new JsonReader();
		JsonValue jv = jr.parse(FileUtils.readText(source));
		jv = jv.get("data");
		points = new Waypoint[jv.size];
		for (int i = 0; i < jv.size; i++) {
			JsonValue v = jv.get(i);
			points[i] = new Waypoint();
			points[i].x = v.getInt("x");
			points[i].y = v.getInt("y");
			points[i].id = v.getInt("id");
		}
	}

	public static void setSelectedIndex(int selectedIndex) {
		Waypoint.selectedIndex = selectedIndex;
	}

	public int getId() {
		return id;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
