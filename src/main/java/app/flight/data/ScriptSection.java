/*
 * Parses a text script into sections. A line in square brackets starts a section, and its
 * key=value lines follow until a "- end -" line or the end of the file. parseFile passes its
 * BufferedReader to readFields, which consumes the section's lines from that same reader, so the
 * outer loop resumes after the end marker. LOADER lets AssetLoader produce the resulting array
 * from a file handle.
 */
package app.flight.data;

import app.core.AssetLoader;

import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class ScriptSection {
	public static AssetLoader.LoadHandler LOADER = new AssetLoader.LoadHandler() {
		@Override
		public Object onLoad(String name, FileHandle source) {
			return parseFile(source);
		}
	};

	private String name;
	private String action;

	// 浮点数
	private float delay;
	private float waitTime;

	// 布尔值
	private boolean waitPrev;

	// 整数
	private int pos, x, y;
	private int num;
	private int model;
	private int offsetX, offsetY;

	public static ScriptSection[] parseFile(FileHandle f) {
		BufferedReader br = null;
		try {
			InputStream is = f.read();
			br = new BufferedReader(new InputStreamReader(is), 512);
			Vector<ScriptSection> v = new Vector<ScriptSection>();
			String line = null;
			while ((line = br.readLine()) != null) {
				line = line.trim();
				// Lines outside a section are skipped unless they start with '['; a line starting
				// with '[' but not ending with ']' is skipped too.
				if (!line.equals("") && line.charAt(0) == '[') {
					line = line.trim();
					if (!line.equals("") && line.charAt(0) == '['
							&& line.charAt(line.length() - 1) == ']') {
						ScriptSection s = new ScriptSection();
						// The bracketed name is stored first, and a name= line inside the section
						// overwrites it.
						s.setName(line.substring(1, line.length() - 1));
						s.readFields(br);
						v.add(s);
					}
				}
			}

			ScriptSection[] result = new ScriptSection[v.size()];
			v.toArray(result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 关闭读取器
			try {
				if (br != null)
					br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// When an exception reaches this method the result is null, not a partial array.
		return null;
	}

	public String getAction() {
		return action;
	}

	public float getDelay() {
		return delay;
	}

	public int getModel() {
		return model;
	}

	public int getNum() {
		return num;
	}

	public int getOffsetX() {
		return offsetX;
	}

	public int getOffsetY() {
		return offsetY;
	}

	public int getPos() {
		return pos;
	}

	public float getWaitTime() {
		return waitTime;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public boolean isWaitPrev() {
		return waitPrev;
	}

	/**
	 * Blank lines, lines starting with '-' other than the end marker, and unknown keys are all
	 * ignored, while lines without '=' are printed. Keys are case-sensitive, and offX and offY
	 * fill offsetX and offsetY. A parse error stops this method at that line, and parseFile's loop
	 * then skips the rest of the section unless a line starts with '['.
	 */
	public void readFields(BufferedReader br) throws IOException {
		String line = null;
		try {
			while ((line = br.readLine()) != null) {
				line = line.trim();
				if (!line.equals("")) {
					if (line.equals("- end -")) {
						break;
					}
					if (line.charAt(0) != '-') {
						// The line is split at the first '=', so a value may contain '='; for
						// example, "action = a=b" stores "a=b".
						int i = line.indexOf("=");
						if (i >= 0) {
							String field = line.substring(0, i).trim();
							String value = line.substring(i + 1).trim();
							if (field.equals("name")) {
								// The value "null" stores a Java null as the name.
								if (value.equals("null"))
									value = null;
								this.name = value;
							} else if (field.equals("pos")) {
								pos = Integer.parseInt(value);
							} else if (field.equals("x")) {
								x = Integer.parseInt(value);
							} else if (field.equals("y")) {
								y = Integer.parseInt(value);
							} else if (field.equals("model")) {
								model = Integer.parseInt(value);
							} else if (field.equals("num")) {
								num = Integer.parseInt(value);
							} else if (field.equals("action")) {
								action = value;
							} else if (field.equals("waitPrev")) {
								waitPrev = Boolean.parseBoolean(value);
							} else if (field.equals("delay")) {
								delay = Float.parseFloat(value);
							} else if (field.equals("waitTime")) {
								waitTime = Float.parseFloat(value);
							} else if (field.equals("offX")) {
								offsetX = Integer.parseInt(value);
							} else if (field.equals("offY")) {
								offsetY = Integer.parseInt(value);
							}
						} else {
							System.out.println(line);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setName(String name) {
		this.name = name;
	}
}
