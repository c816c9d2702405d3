/*
 * Loads a static table of enemy definitions from a binary section, which get then returns by index
 * after loadEnemies has run. Each record holds an active flag, a short kind, a length-prefixed
 * UTF-8 model name, three ints for health, fire delay and points, and a level byte.
 */
package app.flight.data;

import java.io.DataInputStream;

public class EnemyData {
	private static EnemyData[] enemies;

	private boolean active;
	private int kind;
	private String modelName;
	private int health;
	private int points;
	private int fireDelay;
	private int level;

	public static EnemyData get(int id) {
		return enemies[id];
	}

	/**
	 * Errors are caught and printed, so the table may end up only partly filled, with null in the
	 * slots after the failure.
	 */
	public static void loadEnemies(DataInputStream in) {
		try {
			short count = in.readShort();
			enemies = new EnemyData[count];
			for (int i = 0; i < count; ++i) {
				enemies[i] = new EnemyData();
				enemies[i].active = in.readBoolean();
				enemies[i].kind = in.readShort();
				byte[] buf = new byte[in.readShort()];
				in.readFully(buf);
				String str = new String(buf, "UTF-8");
				// The literal name "Null" marks an enemy with no model, in which case getModelName
				// returns null and callers must check for it.
				enemies[i].modelName = str.equals("Null") ? null : str;
				enemies[i].health = in.readInt();
				enemies[i].fireDelay = in.readInt();
				enemies[i].points = in.readInt();
				enemies[i].level = in.readByte();
			}
		} catch (Exception e) {
			System.err.println("read enemy error!");
		}
	}

	public int getPoints() {
		return points;
	}

	public int getLevel() {
		return level;
	}

	public int getHealth() {
		return health;
	}

	public int getKind() {
		return kind;
	}

	public int getFireDelay() {
		return fireDelay;
	}

	public String getModelName() {
		return modelName;
	}

	public boolean isActive() {
		return active;
	}
}
