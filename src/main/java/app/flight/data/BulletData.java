/*
 * Loads a static table of bullet definitions from a binary section and returns entries by index,
 * so loadBullets must run before get. Each record is a kind byte, a length-prefixed UTF-8 name,
 * four shorts for the offset and size, two flags and a short damage.
 */
package app.flight.data;

import java.io.DataInputStream;

public class BulletData {
	private static BulletData[] bullets;

	private String name;
	private int offsetX, offsetY;
	private int width, height;
	private boolean penetrating;
	private boolean tracking;
	private int damage;
	private int kind;

	public static BulletData get(int id) {
		return bullets[id];
	}

	/**
	 * On any read error the message is printed, and the array keeps the entries created so far
	 * while the remaining slots stay null.
	 */
	public static void loadBullets(DataInputStream in) {
		try {
			int count = in.readShort();
			bullets = new BulletData[count];
			for (int i = 0; i < count; ++i) {
				bullets[i] = new BulletData();
				bullets[i].kind = in.readByte();
				byte[] buf = new byte[in.readShort()];
				in.readFully(buf);
				bullets[i].name = new String(buf, "UTF-8");
				bullets[i].offsetX = in.readShort();
				bullets[i].offsetY = in.readShort();
				bullets[i].width = in.readShort();
				bullets[i].height = in.readShort();
				bullets[i].penetrating = in.readBoolean();
				bullets[i].tracking = in.readBoolean();
				bullets[i].damage = in.readShort();
			}
		} catch (Exception e) {
			System.err.println("read bullet error!");
		}
	}

	public String getName() {
		return name;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public int getDamage() {
		return damage;
	}

	public int getKind() {
		return kind;
	}

	public boolean isPenetrating() {
		return penetrating;
	}
}
