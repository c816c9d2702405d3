/*
 * Holds the player's formation data: for each lives count, five rows of four coordinates plus a
 * list of fire ids, one row per power level. readTables must fill the static tables before any
 * getter or applyToPlane runs; the table is chosen by GameData.getLives() (0 to 3) and the row by
 * GameData.getPowerLevel() (0 to 4).
 */
package app.flight.data;

import app.core.FileUtils2;
import app.hud.GameStage;
import com.cylaza.flight.gameLogic.flyer.plane.PlayerPlane;

import java.io.DataInputStream;

public class FormationTable {
	/**
	 * 每种阵的坐标
	 */
	private int[][] coords = new int[5][4];
	private int[][] ids = new int[5][];

	public static int[] getCoords() {
		return getCurrentTable().coords[GameData.getPowerLevel()];
	}

	public static FormationTable getCurrentTable() {
		return tables[GameData.getLives()];
	}

	public static int[] getIds() {
		return getCurrentTable().ids[GameData.getPowerLevel()];
	}

	private static FormationTable[] tables;

	public static void readTables(DataInputStream din) {
		try {
			din.readShort();
			tables = new FormationTable[4];
			for (int i = 0; i < tables.length; i++) {
				tables[i] = new FormationTable();
				for (int j = 0; j <= 4; j++) {
					tables[i].coords[j][0] = din.readShort();
					tables[i].coords[j][1] = din.readShort();
					tables[i].coords[j][2] = din.readShort();
					tables[i].coords[j][3] = din.readShort();
					byte[] bs = new byte[din.readShort()];
					din.readFully(bs);
					// Each row ends with a length-prefixed UTF-8 text such as "1,2,3", split on
					// commas and passed to GeometryUtil.parseInts for that row's ids.
					String[] vs = FileUtils2.split(new String(bs, "UTF-8"), ",");
					tables[i].ids[j] = GeometryUtil.parseInts(vs);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("read user error");
		}
	}

	public static void applyToPlane() {
		PlayerPlane up = GameStage.getUserPlane();
		up.setCoordsAt(0, getCoords());
		up.setFireIds(getIds());
	}
}
