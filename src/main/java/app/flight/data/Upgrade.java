/*
 * Stores six upgrade tracks, each with five named values and a level from 0 to 5. readUpgrades
 * must run first. Its stream starts with a discarded short, then holds an int value and a
 * length-prefixed UTF-8 name for each entry. readLevels and writeLevels then store one byte per
 * track in the same order, and each level change calls GameData.initAll.
 */
package app.flight.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Upgrade {
	private String[] names = new String[5];
	private int[] values = new int[5];
	private int level = 0; // 当前等级

	public static Upgrade getUpgrade(int i) {
		return upgrades[i];
	}

	public static Upgrade[] upgrades;

	public static int getMinLevel() {
		// Starts at Integer.MAX_VALUE, which is what comes back if upgrades is empty.
		int r = Integer.MAX_VALUE;
		for (int i = 0; i < upgrades.length; i++) {
			r = Math.min(upgrades[i].level, r);
		}
		return r;
	}

	public static void readUpgrades(DataInputStream din) {
		try {
			din.readShort();
			upgrades = new Upgrade[6];
			for (int i = 0; i < upgrades.length; i++) {
				upgrades[i] = new Upgrade();
				for (int j = 0; j < 5; j++) {
					upgrades[i].values[j] = din.readInt();
					byte[] bs = new byte[din.readShort()];
					din.readFully(bs);
					upgrades[i].names[j] = new String(bs, "UTF-8");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("read upgrade error!");
		}
	}

	public static void readLevels(DataInputStream din) {
		for (Upgrade u : upgrades) {
			try {
				u.level = din.readByte();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void writeLevels(DataOutputStream dos) {
		for (Upgrade u : upgrades) {
			try {
				dos.writeByte(u.level);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public int getLevel() {
		return level;
	}

	public int getValue(int i) {
		return values[i];
	}

	public boolean maxOut() {
		// Returns false without calling GameData.initAll when the level is already 5.
		if (level < 5) {
			level = 5;
			GameData.initAll();
			return true;
		}
		return false;
	}

	public boolean increaseLevel() {
		if (level < 5) {
			level++;
			GameData.initAll();
			return true;
		}
		return false;
	}
}
