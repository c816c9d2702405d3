/*
 * Turns bullet-pattern text files into arrays of BulletPattern, keeps them in a static cache keyed
 * by file name, and exposes each pattern's firing parameters to the shooting code. loadBuiltInList
 * and loadUserList must run first: they fill the file lists and queue each file with the shared
 * handler. loadBuiltIn and loadUser then walk those lists and fill the cache. The handler calls
 * parse, which hands each bracketed section to readFields on the same reader, so the two methods
 * share one read position.
 */
package app.flight.data;

import app.action.ShootAction;
import app.core.AssetLoader;
import app.core.AssetLoader.LoadHandler;
import app.core.FileUtils;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.cylaza.flight.gameLogic.flyer.base.Shooter;
import com.cylaza.flight.gameLogic.flyer.bullet.BulletEnum;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Vector;

public class BulletPattern {

	protected BulletEnum bulletType;// 子弹类型
	protected float burstTime;
	protected boolean canThrough;// 能否穿透

	// 子弹出生位置
	protected int model;
	protected float offX;
	protected float offY;

	// 子弹飞行状态
	protected float speed; // 生出时的初速度
	protected float speedDelta; // 连射中每颗子弹的速度变化
	protected float degree; // 生成时的方向
	protected float degreeDelta;// 连射中每颗子弹的角度变化
	protected float delay;

	// 连射参数
	protected int num;
	protected float waitTime;

	// 集团连射参数
	protected int group;
	protected float groupWaitTime;// 集团连射之间的准备时间
	protected float groupDegreeDelta;// 两次集团攻击间的角度变化

	/**
	 * Maps a pattern file's listed name, minus its last three characters, to the patterns parsed
	 * from it; getPattern returns null for a name never loaded.
	 */
	static HashMap<String, BulletPattern[]> cache = new HashMap<String, BulletPattern[]>();

	protected String name; // 类型名
	protected float duration, maxDeltaDegree, minSpeed, maxSpeed,
			deltaSpeed;
	/**
	 * Defaults to true when a section has no deltaSpeedChange key; every other field starts at
	 * zero, false or null.
	 */
	protected boolean deltaSpeedChange = true;
	protected String shooterPath;

	public static BulletPattern[] getPattern(String pattern_name) {
		return cache.get(pattern_name);
	}

	static final LoadHandler loader = new LoadHandler() {
		
		@Override
		public Object onLoad(String path, com.badlogic.gdx.files.FileHandle file) {
			return BulletPattern.parse(file);
		}
	};

	/**
	 * Null until loadBuiltInList or loadUserList runs, and loadBuiltIn or loadUser would throw a
	 * NullPointerException before that.
	 */
	private static String[] fileNames,userFiles;
	/** 加载内置子弹 */
	public static void loadBuiltIn() {
		// The key drops the last three characters of the listed name, so an entry "wave1abc" is
		// stored and looked up as "wave1"; a key already cached is not loaded again.
		for (String f : fileNames) {
			if (!cache.containsKey(f.substring(0, f.length() - 3))) {
				BulletPattern[] p = (BulletPattern[]) AssetLoader.load(FileUtils.getFile(f), loader);
				cache.put(f.substring(0, f.length() - 3), p);
			}
		}
	}

	/** 加载用户子弹 */
	public static void loadUser() {
		// The file is read from the user folder, but the key is the bare listed name, so a user
		// file whose key matches an already cached built-in one is skipped.
		for (String f : userFiles) {
			if (!cache.containsKey(f.substring(0, f.length() - 3))) {
				BulletPattern[] p = (BulletPattern[]) AssetLoader.load(FileUtils.getFile("user/" + f),
						loader);
				cache.put(f.substring(0, f.length() - 3), p);
			}
		}
	}

	/**
	 * 解析每个部分的数据，并创建一个BulletPattern数组
	 * */
	public static BulletPattern[] parse(com.badlogic.gdx.files.FileHandle file) {
		InputStream in = file.read();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in), 512);
			try {
				final Vector<BulletPattern> items = new Vector<>();
				String sectionName = null;
				String line;
				// An empty line makes charAt throw and is skipped by the catch below; a line
				// starting with '[' becomes the pending header; a line with '=' outside a section
				// is passed over.
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					try {
						if (line.charAt(0) == '[') {
							// 是一个分类的头部数据
							sectionName = line;
						} else {
							int i = line.indexOf("=");
							if (i >= 0) {
								// 全局的数据
								String name = line.substring(0, i).trim();
								String value = line.substring(i + 1).trim();
								if (name.equals("offX"))
									Float.parseFloat(value);
								if (name.equals("offY"))
									Float.parseFloat(value);
								continue;
							}
						}

						// A header line falls through to here in the same pass, so readFields
						// consumes lines up to "- end -" at once and the loop resumes after them;
						// a header without a closing ']' creates nothing.
						if (sectionName != null) {
							sectionName = sectionName.trim();
							if (!"".equals(sectionName)
									&& sectionName.charAt(0) == '['
									&& sectionName.charAt(sectionName.length() - 1) == ']') {
								BulletPattern it = new BulletPattern(); // 新建一个子弹数据
								it.setName(sectionName.substring(1,
										sectionName.length() - 1));
								it.readFields(reader);
								// Added only after readFields returns, so a section whose reading
								// throws is dropped and parsing goes on with the next line.
								items.add(it);
								sectionName = null;
							}
						}
					} catch (Exception e) {
						// 解析错误，跳过该行
					}
				}

				BulletPattern[] pf = new BulletPattern[items.size()];
				items.toArray(pf);
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return pf;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
		}
		throw new GdxRuntimeException("");
	}

	public void setName(String name) {
		this.name = name;
	}

	public static void loadBuiltInList() {
		String[] files = GameDataLoader.readLines("list.txt");
		fileNames = files;
		for (String s : fileNames) {
			AssetLoader.queue(FileUtils.getFile(s), loader);
		}
	}

	public static void loadUserList() {
		String[] files = GameDataLoader.readLines("user/list.txt");
		userFiles = files;
		for (String s : files) {
			AssetLoader.queue(FileUtils.getFile("user/" + s), loader);
		}
	}

	public void setOffY(float offY) {
		this.offY = offY;
	}

	public boolean isCanThrough() {
		return canThrough;
	}

	/**
	 * Only the group, burst and per-shot delta values and the delay are passed; bullet type, start
	 * speed, direction and offsets are not among the arguments.
	 */
	public ShootAction createBullet(Shooter shooter) {
		return ShootAction.obtain(shooter, group, groupWaitTime, groupDegreeDelta,
				num, waitTime, degreeDelta, speedDelta, delay);
	}

	public BulletEnum getBulletType() {
		return bulletType;
	}

	public float getBurstTime() {
		return burstTime;
	}

	public float getDegree() {
		return degree;
	}

	public float getDeltaSpeed() {
		return deltaSpeed;
	}

	public float getDuration() {
		return duration;
	}

	public float getMaxDeltaDegree() {
		return maxDeltaDegree;
	}

	public float getMaxSpeed() {
		return maxSpeed;
	}

	public float getMinSpeed() {
		return minSpeed;
	}

	public int getModel() {
		return model;
	}

	public String getName() {
		return name;
	}

	public String getShooterPath() {
		return shooterPath;
	}

	public float getSpeed() {
		return speed;
	}

	public float getOffX() {
		return offX;
	}

	public float getOffY() {
		return offY;
	}

	public boolean isDeltaSpeedChange() {
		return deltaSpeedChange;
	}

	/**
	 * Stops at "- end -" or end of input. Blank lines, lines without '=' and other lines starting
	 * with '-' are skipped. Unknown keys are ignored.
	 */
	public void readFields(BufferedReader reader) throws IOException {
		try {
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				line = line.trim();
				if (line.equals(""))
					continue;
				else if (line.equals("- end -")) {
					break;
				} else if (line.charAt(0) == '-')
					continue;

				int i = line.indexOf("=");
				// A line without '=' names no field and is skipped.
				if (i < 0)
					continue;
				String name = line.substring(0, i).trim();
				String value = line.substring(i + 1).trim();
				// A bad value is printed and skipped, leaving that field at its previous value, so
				// one typo does not abort the section.
				try {
					// The value is an index into BulletEnum.values(), e.g. "0" selects the first
					// constant; an index out of range lands in the catch below.
					if ("bulletType".equals(name))
						this.bulletType = BulletEnum.values()[Integer
								.parseInt(value)];
					else if ("model".equals(name))
						this.model = Integer.parseInt(value);
					else if ("offX".equals(name))
						setOffX(Float.parseFloat(value));
					else if ("offY".equals(name))
						setOffY(Float.parseFloat(value));
					else if ("group".equals(name))
						this.group = Integer.parseInt(value);
					else if ("num".equals(name))
						this.num = Integer.parseInt(value);
					else if ("speed".equals(name))
						this.speed = Float.parseFloat(value);
					else if ("speedDelta".equals(name))
						this.speedDelta = Float.parseFloat(value);
					else if ("degree".equals(name))
						this.degree = Float.parseFloat(value);
					else if ("degreeDelta".equals(name))
						this.degreeDelta = Float.parseFloat(value);
					else if ("groupDegreeDelta".equals(name))
						this.groupDegreeDelta = Float.parseFloat(value);
					else if ("waitTime".equals(name))
						this.waitTime = Float.parseFloat(value);
					else if ("groupWaitTime".equals(name))
						this.groupWaitTime = Float.parseFloat(value);
					else if ("delay".equals(name))
						this.delay = Float.parseFloat(value);
					else if ("duration".equals(name))
						this.duration = Float.parseFloat(value);
					else if ("maxDeltaDegree".equals(name))
						this.maxDeltaDegree = Float.parseFloat(value);
					else if ("minSpeed".equals(name))
						this.minSpeed = Float.parseFloat(value);
					else if ("maxSpeed".equals(name))
						this.maxSpeed = Float.parseFloat(value);
					else if ("deltaSpeed".equals(name))
						this.deltaSpeed = Float.parseFloat(value);
					else if ("deltaSpeedChange".equals(name))
						this.deltaSpeedChange = Boolean.parseBoolean(value);
					else if ("burstTime".equals(name))
						this.burstTime = Float.parseFloat(value);
					else if ("canThrough".equals(name))
						this.canThrough = Boolean.parseBoolean(value);
					else if ("shooterPath".equals(name)) {
						// The literal text null clears the path instead of storing the word.
						if (value.equals("null"))
							value = null;
						this.shooterPath = value;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			// Only reader failures get here, since value errors are caught inside the loop; the
			// message names the section when setName ran first.
			if (getName() != null)
				throw new RuntimeException("Error parsing data: " + getName());
			else
				throw new RuntimeException();
		}
	}

	public void setOffX(float offX) {
		this.offX = offX;
	}
}
