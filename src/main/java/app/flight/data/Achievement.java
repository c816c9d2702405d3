/*
 * Holds a static table of achievements read from a binary definition section, each with unlocked
 * and claimed flags that are saved separately. loadDefinitions must run before any other static
 * method, because each of them indexes the array it creates. loadProgress and saveProgress read
 * and write two booleans per entry in array order, so a progress stream only lines up with a table
 * of the same length. Unlocking shows a dialog the first time only, and claiming applies a reward
 * through GameData the first time only.
 */
package app.flight.data;

import com.cylaza.flight.gameLogic.game.GStrRes;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Achievement {
	private static Achievement[] achievements;

	private String description;
	private String name;
	private int rewardType;
	private int amount;
	private boolean unlocked;
	private boolean claimed;

	/**
	 * Only the first unlock of an index shows the dialog, and later calls do nothing. An index
	 * outside the table throws ArrayIndexOutOfBoundsException.
	 */
	public static void unlock(int index) {
		if (!achievements[index].isUnlocked()) {
			achievements[index].unlocked = true;
			DialogManager.showAchievement(index);
		}
	}

	/**
	 * Counts entries that are unlocked but not yet claimed; for example, 3 unlocked with 1 claimed
	 * gives 2.
	 */
	public static int countClaimable() {
		int count = 0;
		for (int i = 0; i < achievements.length; ++i) {
			if (achievements[i].isUnlocked() && !achievements[i].isClaimed())
				++count;
		}
		return count;
	}

	public static int countUnlocked() {
		int count = 0;
		for (int i = 0; i < achievements.length; ++i) {
			if (achievements[i].isUnlocked())
				++count;
		}
		return count;
	}

	public static Achievement getAchievement(int index) {
		return achievements[index];
	}

	public static int getCount() {
		return achievements.length;
	}

	/**
	 * Each record is a length-prefixed UTF-8 description, a length-prefixed UTF-8 name, a
	 * reward-type byte and a short amount. Any failure is caught and printed, which leaves the
	 * array partly filled, with null in the slots after the failing record.
	 */
	public static void loadDefinitions(DataInputStream in) {
		try {
			short count = in.readShort();
			achievements = new Achievement[count];
			for (int i = 0; i < achievements.length; i++) {
				achievements[i] = new Achievement();
				byte[] buf = new byte[in.readShort()];
				in.readFully(buf);
				achievements[i].description = new String(buf, "UTF-8");
				buf = new byte[in.readShort()];
				in.readFully(buf);
				achievements[i].name = new String(buf, "UTF-8");
				achievements[i].rewardType = in.readByte();
				achievements[i].amount = in.readShort();

				// These fixed indices overwrite the text just read for those entries, so they
				// depend on the record order in the section.
				if (i == 5) {// 击毁幽鬼
					achievements[i].name = "击毁“幽鬼”";
				} else if (i == 8) {// 终极机甲
					achievements[i].description = "9.终极机甲";
					achievements[i].name = "开启终极机甲";
				} else if (i == 21) {// 僚机威力
					achievements[i].name = "“僚机威力”升至满级";
				} else if (i == 22) {// 核电武器
					achievements[i].description = "23.核电武器";
				} else if (i == 23) {// 暴走攻击
					achievements[i].name = "“暴走攻击”升至满级";
				} else if (i == 27) {// 普通BOSS
					achievements[i].name = "BOSS挑战普通难度通关";
				} else if (i == 28) {// 困难BOSS
					achievements[i].name = "BOSS挑战困难难度通关";
				} else if (i == 29) {// 地狱BOSS
					achievements[i].name = "BOSS挑战地狱难度通关";
				}
			}
		} catch (Exception e) {
			System.out.println("read achieve error!");
		}
	}

	/**
	 * Needs the table from loadDefinitions and reads the unlocked flag, then the claimed flag, for
	 * each entry, in the order saveProgress writes them.
	 */
	public static void loadProgress(DataInputStream in) throws IOException {
		for (Achievement a : achievements) {
			a.unlocked = in.readBoolean();
			a.claimed = in.readBoolean();
		}
	}

	public static void saveProgress(DataOutputStream out) throws IOException {
		for (Achievement a : achievements) {
			out.writeBoolean(a.unlocked);
			out.writeBoolean(a.claimed);
		}
	}

	public void claimReward() {
		if (!claimed) {
			// The flag is set before the reward is applied, so a second call grants nothing. A
			// reward type other than 0, 3, 4 or 5 is marked claimed and grants no reward.
			claimed = true;
			switch (rewardType) {
			case 0:// 水晶
				GameData.addScore(amount);
				break;
			case 3:// 护盾
				GameData.incrementGems();
				break;
			case 4:// 生命
				GameData.incrementBombs();
				break;
			case 5:// 炸弹
				GameData.incrementHitCount();
				break;
			}
		}
	}

	public String getRewardText() {
		switch (rewardType) {
		case 0:// 水晶
			// For example, an amount of 500 gives the crystal label followed by "500". Unknown
			// types fall through to the empty string below.
			return GStrRes.crystal.get() + amount;
		case 3:// 护盾
			return GStrRes.shield1.get();
		case 4:// 生命
			return GStrRes.life1.get();
		case 5:// 炸弹
			return GStrRes.bomb1.get();
		}
		return "";
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public boolean isClaimed() {
		return claimed;
	}

	public boolean isUnlocked() {
		return unlocked;
	}

	/**
	 * Reports the same flag as isUnlocked.
	 */
	public boolean isAchieved() {
		return unlocked;
	}

	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
	}
}
