/*
 * Holds the player's game state as static fields shared by the rest of the game: progress
 * counters, score, bombs, gems, power, achievements and stats derived from upgrades. initAll turns
 * the current upgrade levels into values such as scoreRate and the shield bonuses, and those
 * values change only when initAll or the matching init method runs. Counter updates such as
 * addScore, incrementKillCount and addDistance ask for achievement unlocks when they reach
 * thresholds. writeState and readState store and restore the state in one fixed field order, so a
 * change to either one has to be mirrored in the other.
 */
package app.flight.data;

import app.core.SoundManager;
import app.hud.GameOverlay;
import app.hud.GameStage;
import app.levelselect.MenuScreen;
import app.levelselect.PlaneSelectScreen;
import com.cylaza.flight.gameLogic.flyer.plane.BossPlane;
import com.cylaza.flight.gameLogic.flyer.plane.PlayerPlane;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class GameData {

	private static BossPlane plane;
	private static int level = 1, score, totalScore, killCount, lives;
	private static int baseHealth, scoreRate, scoreRemainder, maxHealth = 100;
	private static boolean bossMode;
	private static byte savedByte;                                           // only stored in and restored from the save data
	private static int bombs = 2;
	private static int bulletLevel = 3;
	private static int powerLevel, basePowerLevel;
	private static int shieldPool, shieldCount;
	/**
	 * One counter for each lives value from 0 to 3, indexed by lives in incrementCounter.
	 */
	private static byte[] counters = new byte[4];
	private static byte[] cardStates = new byte[12];
	private static boolean[] achieved = new boolean[20];
	private static int gems, distance, hitCount, upgradeSlots = 1;
	private static int maxUpgradeSlots = 5;
	private static boolean gameOver;

	/**
	 * Each init method writes its own fields and reads none of the fields the others write, so
	 * their order here does not matter.
	 */
	public static void initAll () {
		initSpeed();
		initPower();
		initShield();
		initBulletLevel();
		initSlots();
		initMaxHealth();
	}

	public static void initSlots () {
		maxUpgradeSlots = Upgrade.getUpgrade(4).getLevel() + 5;
	}

	public static void initShield () {
		// Upgrade 2 at level 5 gives basePowerLevel (5+1)/2 = 3 and baseHealth (5/2)*50 = 100; at
		// level 3 it gives 2 and 50.
		int shieldLevel = Upgrade.getUpgrade(2).getLevel();
		basePowerLevel = getSpeedStep(shieldLevel);
		baseHealth = computeShield(shieldLevel);
	}

	public static void initPower () {
		// Upgrade 1 at level 3 gives shieldPool ((3+1)/2)*2 = 4 and shieldCount (3/2)*50 = 50.
		int powerLevel = Upgrade.getUpgrade(1).getLevel();
		shieldPool = getSpeedBonus(powerLevel);
		shieldCount = getPowerBonus(powerLevel);
	}

	public static void initSpeed () {
		// scoreRate is the percentage bonus used by addScoreWithRate; level 3 gives 60, and the
		// clamp caps it at 100.
		scoreRate = computeHealth(Upgrade.getUpgrade(0).getLevel());
	}

	public static void initBulletLevel () {
		bulletLevel = Upgrade.getUpgrade(3).getLevel() + 3;
	}

	public static void initMaxHealth () {
		maxHealth = Upgrade.getUpgrade(5).getLevel() * 20 + 100;
	}

	public static int getUpgradeSlots () {
		return upgradeSlots;
	}
	
	public static int getShieldPool () {
		return shieldPool;
	}

	public static void setBossMode (boolean mode) {
		bossMode = mode;
	}

	public static int getMaxHealth () {
		// Derived from shieldCount, which initPower sets, rather than from maxHealth: shieldCount
		// 50 gives 150, since the multiply and divide by 100 cancel.
		return ((shieldCount + 100) * 100) / 100;
	}

	public static float getPlaneValue () {
		PlayerPlane player = GameStage.getUserPlane();
		if (player != null) {
			return player.getPowerTimer();
		}
		return 0f;
	}

	public static boolean isAchieved (int index) {
		return achieved[index];
	}

	public static int getSlotCount () {
		// The size of achieved, 20, which also bounds the achievement loops in writeState and
		// readState.
		return achieved.length;
	}

	/**
	 * Achievements 27, 28 and 29 are unlocked once all twelve card states are at least 1, 2 and 3
	 * (every boss stage cleared on normal, hard and hell), and are requested again on every later call.
	 */
	public static void setCardState (int index, int cardState) {
		// The cast keeps only the low 8 bits, so a state of 200 is stored as -56 and would hold
		// the minimum below 1.
		cardStates[index] = (byte)cardState;
		int minCardState = cardStates[0];
		for (byte state : cardStates) {
			minCardState = Math.min(state, minCardState);
		}
		if (minCardState > 0) {
			Achievement.unlock(27);
		}
		if (minCardState > 1) Achievement.unlock(28);
		if (minCardState > 2) Achievement.unlock(29);
	}

	public static byte getCounter (int index) {
		// Reads cardStates, the values setCardState writes, and not the counters array.
		return cardStates[index];
	}

	public static int useGem () {
		// Returns the count after the decrement; with no gems it returns -1, because nothing keeps
		// it at or above zero.
		return --gems;
	}

	public static int getPowerBonus (int powerLevel) {
		// The level is clamped to 0..5 and halved with integer division: 0-1 give 0, 2-3 give 50
		// and 4-5 give 100.
		return (Math.max(0, Math.min(5, powerLevel)) / 2) * 50;
	}

	public static int getGems () {
		return gems;
	}

	public static int getSpeedBonus (int speedLevel) {
		// After clamping, level 0 gives 0, levels 1-2 give 2, levels 3-4 give 4 and level 5 gives
		// 6.
		return ((Math.max(0, Math.min(5, speedLevel)) + 1) / 2) * 2;
	}

	public static int getShieldValue () {
		return ((baseHealth + 100) * 100) / 100;
	}

	public static int getLevel () {
		return level;
	}

	public static boolean isBossMode () {
		return bossMode;
	}

	public static int getDistance () {
		return distance;
	}

	// counts up the counter selected by the current lives value
	public static void incrementCounter () {
		// lives must be 0 to 3 or this throws; the cap of 127 stops the byte from wrapping
		// negative.
		if (counters[lives] < 127) {
			counters[lives]++;
		}
		for (int i = 0; i < counters.length; i++) {
			// Only the last index can pass this test, so achievement 9 is requested once
			// counters[3] is at least 3, on that call and on every later one.
			if (counters[i] >= 3 && i == counters.length - 1) {
				Achievement.unlock(9);
			}
		}
	}

	public static void reduceHealth (int healthAmount) {
		// Only score drops here; totalScore and the score achievements are left as they are.
		score -= healthAmount;
	}

	public static int getTotalScore () {
		return totalScore;
	}

	public static int getScoreRate () {
		return scoreRate;
	}
	
	public static int nextPowerLevel () {
		// Power tops out at 4, and FormationTable.applyToPlane runs only when the level actually
		// rises; the return value is the level after the call.
		if (powerLevel < 4) {
			powerLevel++;
			FormationTable.applyToPlane();
		}
		return powerLevel;
	}

	public static int computeHealth (int powerLevel) {
		return Math.max(0, Math.min(5, powerLevel)) * 20;
	}

	public static int incrementHitCount () {
		if (GameOverlay.tipPanel != null) {
			GameOverlay.tipPanel.setVisible(false);
		}
		return ++hitCount;
	}

	public static int getBombs () {
		return bombs;
	}

	public static boolean isGameOver () {
		return gameOver;
	}

	public static int useBomb () {
		return --bombs;
	}

	public static int getSpeedStep (int speedLevel) {
		return (Math.max(0, Math.min(5, speedLevel)) + 1) / 2;
	}

	public static void incrementKillCount () {
		// The thresholds are checked on every call, so at 1000 kills achievements 10 and 11 are
		// both requested again.
		killCount++;
		if (killCount >= 500) {
			Achievement.unlock(10);
		}
		if (killCount >= 1000) {
			Achievement.unlock(11);
		}
		if (killCount >= 2000) {
			Achievement.unlock(12);
		}
	}

	public static int getScore () {
		return score;
	}

	public static int incrementBombs () {
		return ++bombs;
	}

	public static void writeState (DataOutputStream dos) throws IOException {
		// The field order here must match readState; level, bombs and lives are written as single
		// bytes and gems and hitCount as shorts, so values above 127 or 32767 come back wrapped.
		dos.writeByte(savedByte);
		dos.writeBoolean(bossMode);
		// Saves today's date. Calendar.MONTH counts from 0, hence the +1, and readState loads
		// these three values into the start-date fields.
		dos.writeInt(MenuScreen.calendar.get(Calendar.YEAR));
		dos.writeInt(MenuScreen.calendar.get(Calendar.MONTH) + 1);
		dos.writeInt(MenuScreen.calendar.get(Calendar.DAY_OF_MONTH));
		dos.writeByte(MenuScreen.giftIndex);
		dos.writeLong(MenuScreen.lastClaimTime);
		dos.writeBoolean(MenuScreen.musicEnabled);
		dos.writeByte(level);
		// Saving a level above 12 also marks the game as over; the flag itself is not written to
		// the stream.
		if (level > 12) {
			setGameOver();
		}
		dos.writeByte(bombs);
		dos.writeByte(lives);
		dos.writeInt(killCount);
		dos.writeShort(gems);
		dos.writeInt(score);
		dos.writeInt(totalScore);
		dos.writeInt(distance);
		dos.writeShort(hitCount);
		dos.write(cardStates);
		dos.write(counters);
		// The loop lengths come from the current arrays, so readState needs arrays of the same
		// sizes.
		for (int i = 0; i < PlaneSelectScreen.locked.length; i++) {
			dos.writeBoolean(PlaneSelectScreen.locked[i]);
		}
		for (int i = 0; i < getSlotCount(); i++) {
			dos.writeBoolean(achieved[i]);
		}
	}

	public static void setGameOver () {
		gameOver = true;
	}

	public static int getBulletLevel () {
		return bulletLevel;
	}

	public static void addDistance (int distanceAmount) {
		distance += distanceAmount;
		if (distance >= 100000) {
			Achievement.unlock(16);
		}
		if (distance >= 200000) {
			Achievement.unlock(17);
		}
		if (distance >= 500000) {
			Achievement.unlock(18);
		}
	}

	// the hundredths left over by the rate bonus are carried to later calls
	public static void addScoreWithRate (int scoreAmount) {
		// With scoreRate 60 and 7 points, scaled is 420: 4+7 = 11 points are added and 20 goes to
		// the remainder. A remainder of 90 would then reach 110, which adds 1 more point and
		// leaves 10.
		int scaled = scoreRate * scoreAmount;
		addScore(scaled / 100 + scoreAmount);
		scoreRemainder += scaled % 100;
		if (scoreRemainder >= 100) {
			addScore(1);
			scoreRemainder -= 100;
		}
	}

	public static int incrementGems () {
		gems++;
		// updateShield runs on the player plane, when one exists, after each change to the gem
		// count.
		if (GameStage.getUserPlane() != null) {
			GameStage.getUserPlane().updateShield();
		}
		return gems;
	}

	public static int getHitCount () {
		return hitCount;
	}

	public static BossPlane getPlane () {
		return plane;
	}

	public static void setGems (int gemAmount) {
		gems = gemAmount;
		if (GameStage.getUserPlane() != null) {
			GameStage.getUserPlane().updateShield();
		}
	}

	/**
	 * The tip panel is hidden when bombs are in stock.
	 */
	public static void setHitCount (int hitCount) {
		GameData.hitCount = hitCount;
		// A count of 0 or less leaves the panel as it is; only a positive count hides it.
		if (GameOverlay.tipPanel != null && hitCount > 0) {
			GameOverlay.tipPanel.setVisible(false);
		}
	}

	public static void setPlane (BossPlane plane) {
		GameData.plane = plane;
	}

	public static int getLives () {
		return lives;
	}

	public static void readState (DataInputStream dis) throws IOException {
		savedByte = dis.readByte();
		bossMode = dis.readBoolean();
		MenuScreen.startYear = dis.readInt();
		MenuScreen.startMonth = dis.readInt();
		MenuScreen.startDay = dis.readInt();
		MenuScreen.giftIndex = dis.readByte();
		MenuScreen.lastClaimTime = dis.readLong();
		MenuScreen.musicEnabled = dis.readBoolean();
		level = dis.readByte();
		bombs = dis.readByte();
		lives = dis.readByte();
		killCount = dis.readInt();
		gems = dis.readShort();
		score = dis.readInt();
		totalScore = dis.readInt();
		distance = dis.readInt();
		hitCount = dis.readShort();
		dis.readFully(cardStates);
		dis.readFully(counters);
		for (int i = 0; i < PlaneSelectScreen.locked.length; i++) {
			PlaneSelectScreen.locked[i] = dis.readBoolean();
		}
		for (int i = 0; i < getSlotCount(); i++) {
			achieved[i] = dis.readBoolean();
		}
		// Sound is muted exactly when the loaded bossMode is true.
		SoundManager.setMuted(isBossMode());
	}

	public static void addScore (int score) {
		GameData.score += score;
		totalScore += score;
		if (totalScore >= 10000) {
			Achievement.unlock(13);
		}
		if (totalScore >= 50000) {
			Achievement.unlock(14);
		}
		if (totalScore >= 100000) {
			Achievement.unlock(15);
		}
	}

	public static void setAchieved (int index, boolean unlocked) {
		achieved[index] = unlocked;
	}

	public static void resetPower () {
		// basePowerLevel comes from initShield, so that method must have run for the reset to
		// reflect the upgrade.
		powerLevel = basePowerLevel;
		FormationTable.applyToPlane();
	}

	public static int computeShield (int powerLevel) {
		return (Math.max(0, Math.min(5, powerLevel)) / 2) * 50;
	}

	public static void setPowerLevel (int powerLevel) {
		// Only the upper bound is enforced: 7 becomes 4, while negative values pass through
		// unchanged.
		powerLevel = Math.min(powerLevel, 4);
		if (GameData.powerLevel != powerLevel) {
			GameData.powerLevel = powerLevel;
			FormationTable.applyToPlane();
		}
	}

	public static int getPowerLevel () {
		return powerLevel;
	}

	public static void setUpgradeSlots (int slots) {
		upgradeSlots = slots;
	}

	public static void incrementLevel () {
		level++;
	}

	public static void setBombs (int bombCount) {
		bombs = bombCount;
	}

	public static void setLives (int lifeCount) {
		lives = lifeCount;
	}

	public static void setScore (int scoreAmount) {
		score = scoreAmount;
	}

	public static void setShieldPool (int shieldPool) {
		GameData.shieldPool = shieldPool;
	}

	public static int getKillCount () {
		return killCount;
	}

	// boss-challenge stage picked on the level-select screen, 1..12
	private static int speedLevel = 1;

	public static int getSpeedLevel () {
		return speedLevel;
	}

	public static void setSpeedLevel (int level) {
		speedLevel = level;
	}

	// boss mode is free once the campaign is complete
	public static boolean hasCompletedIntro () {
		// Returns the gameOver flag, which writeState raises when it saves a level above 12.
		return isGameOver();
	}
	
}
