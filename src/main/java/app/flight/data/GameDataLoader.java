/*
 * Reads the packed game database and queues texture loads. loadDatabase reads a header of section
 * names and offsets, then passes one shared DataInputStream to the loader for each known section
 * in header order. Each loader must therefore consume exactly its own section for the next one to
 * start in the right place. The texture methods queue only names AnimationManager does not already
 * hold, using loadCallback, and getAsset needs loadAssetManager to have run first.
 */
package app.flight.data;

import app.action2.AbstractAction;
import app.core.AssetLoader;
import app.core.FileUtils;

import com.badlogic.gdx.files.FileHandle;

import game.animation.AnimationManager;

import scripting.ScriptParser;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * 游戏数据加载类
 */
public class GameDataLoader {
	public static final String[] bulletNames = new String[] { "airplane",
			"airplane2", "airplane3", "baoshi06", "baoxian01", "bullet01",
			"bullet02", "bullet03", "bullet04", "bullet05", "bullet06",
			"bullet07", "bullet08", "bullet09", "bullet10", "bullet11",
			"bullet12", "bullet13", "bullet14", "bullet15", "bullet16",
			"bullet17", "bullet19", "bullet20", "bullet21", "bullet22",
			"bullet23", "bullet24", "bullet27", "bullet28", "bullet29",
			"bullet30", "bullet31", "bullet32", "dijiall", "huoli02",
			"huoli03", "jiaxie04", "jinbi06", "jinbi07", "jinbi08", "wing1",
			"wing2", "wing3", "zhuanhuan05", "zuheji" };
	/**
	 * Boss textures are queued and unloaded under each of these names with "_2" appended.
	 */
	public static final String[] bossNames = new String[] { "boss", "BOSS5",
			"BOSS2", "BOSS4", "BOSS3", "BOSS6", "boss7", "BOSS10", "BOSS8",
			"BOSS11", "BOSS9", "BOSS12" };
	private static ScriptParser assetManager;
	/**
	 * AssetLoader calls this for each queued name; it loads the animation under that same name and
	 * returns Boolean.TRUE as the loaded object.
	 */
	static final AssetLoader.LoadHandler loadCallback = new AssetLoader.LoadHandler() {
		@Override
		public Object onLoad(String name, FileHandle aniInfo) {
			AnimationManager.load(name);
			return Boolean.TRUE;
		}
	};
	/**
	 * readSectionHeader fills these arrays and loadDatabase sets them back to null at the end, so
	 * they only hold data while a load is running.
	 */
	static String[] sectionNames;
	static int[] sectionOffsets;

	public static AbstractAction getAsset(String name) {
		return assetManager.getAction(name);
	}

	/** 载入资源引用管理器 */
	public static void loadAssetManager(String name) {
		assetManager = (ScriptParser) AssetLoader.load(
				FileUtils.resolve(name), null);
	}

	public static void loadTextures(String... names) {
		for (String i : names) {
			if (!AnimationManager.containsName(i))
				AssetLoader.queue(i, loadCallback);
		}
	}

	public static void loadBossTextures() {
		for (String i : bossNames) {
			i += "_2";
			if (!AnimationManager.containsName(i))
				AssetLoader.queue(i, loadCallback);
		}
	}

	public static void loadDatabase() {
		InputStream is = FileUtils.getFile("data/db.pak").read();
		// When the stream is null nothing is read, but the section arrays are still cleared below.
		if (is != null) {
			try {
				DataInputStream in = new DataInputStream(is);
				// 读取索引
				int count = readSectionHeader(in);
				// If the header is rejected, readSectionHeader returns -1 and this loop body never
				// runs.
				for (int i = 0; i < count; i++) {
					// A failing section is printed, and the loop then continues with the next
					// header entry from wherever the stream stopped.
					try {
						if (sectionNames[i].equals("bullet")) {
							BulletData.loadBullets(in);
						} else if (sectionNames[i].equals("plane")) {
							AnimationData.readEnemyAnis(in);
						} else if (sectionNames[i].equals("boss")) {
							AnimationData.readBossAnis(in);
						} else if (sectionNames[i].equals("enemy")) {
							// 读敌人定义文件
							EnemyData.loadEnemies(in);
						} else if (sectionNames[i].equals("upgrade")) {
							Upgrade.readUpgrades(in);
						} else if (sectionNames[i].equals("achieve")) {
							Achievement.loadDefinitions(in);
						} else if (sectionNames[i].equals("user")) {
							FormationTable.readTables(in);
						} else {
							// The skip length is the difference between consecutive offsets, so
							// the offsets act as cumulative section end positions. For example,
							// offsets 120 and 300 make section 1 skip 180 bytes.
							int last = (i == 0) ? 0 : sectionOffsets[i - 1];
							// 跳过未处理的数据段
							is.skip(sectionOffsets[i] - last);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				in.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		sectionNames = null;
		sectionOffsets = null;
	}

	/**
	 * Returns the file's non-empty lines, trimmed and in order. On a read error the error is
	 * printed and the lines read so far are returned.
	 */
	public static String[] readLines(String file) {
		InputStream is = FileUtils.getFile(file).read();

		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		Vector<String> v = new Vector<String>();
		String line = null;
		try {
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (!line.equals("")) {
					v.add(line);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String[] res = new String[v.size()];
		v.toArray(res);
		return res;
	}

	/**
	 * The header is a short that must equal 'A', a short count, count names each prefixed by one
	 * unsigned length byte (so at most 255 bytes), and then count int offsets. Any other first
	 * value prints an error and returns -1 without creating the arrays.
	 */
	private static int readSectionHeader(DataInputStream in) throws IOException {
		char firstChar = (char) in.readShort();
		if (firstChar == 'A') {
			short count = in.readShort();
			sectionNames = new String[count];
			sectionOffsets = new int[count];
			for (int i = 0; i < count; i++) {
				byte[] buf = new byte[in.read()];
				in.readFully(buf);
				sectionNames[i] = new String(buf, "UTF-8");
			}
			for (int i = 0; i < count; i++) {
				sectionOffsets[i] = in.readInt();
			}
			return count;
		} else {
			System.out.println("file format error");
		}
		return -1;
	}

	public static void unloadBossTextures() {
		for (String name : bossNames) {
			// Uses the same "_2" names that loadBossTextures queues.
			AnimationManager.unload(name + "_2");
		}
	}
}
