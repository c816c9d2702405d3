/*
 * Holds the UI texture atlases as static fields. The six atlases with initializers are loaded when
 * the class is first initialized. The rest are loaded and released in screen-sized groups by
 * matching load and unload methods. Each pair must use the same pack paths, since unloading goes
 * by path through AssetLoader.
 */
package app.flight.data;

import app.core.AssetLoader;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class UiPacks {

	public static TextureAtlas about = AssetLoader.loadPack("ui/kf_about.pack");

	public static TextureAtlas publicPack = AssetLoader.loadPack("ui/public.pack");
	
	public static TextureAtlas publicBg = AssetLoader.loadPack("ui/public_bg.pack");
	/** 充值UI */
	public static TextureAtlas pay = AssetLoader.loadPack("ui/pay.pack");
	/** 开局UI */
	public static TextureAtlas open = AssetLoader.loadPack("ui/open.pack");
	/** 商店UI */
	public static TextureAtlas shopping = AssetLoader.loadPack("ui/shopping.pack");

	/**
	 * Empty, but calling it triggers class initialization, which loads the six atlases declared
	 * with initializers.
	 */
	public static void loadEmpty() {
	}

	public static void loadAchievement() {
		achievement = AssetLoader.loadPack("ui/achievement.pack");
	}

	public static void loadCg() {
		cg = AssetLoader.loadPack("ui/cg.pack");
		cgButton = AssetLoader.loadPack("ui/cgbutton.pack");
	}

	public static void loadEvaluation() {
		evaluation = AssetLoader.loadPack("ui/evaluation.pack");
	}

	public static void loadMenu() {
		menu = AssetLoader.loadPack("ui/menu.pack");
		get = AssetLoader.loadPack("ui/get.pack");
	}

	public static void loadPlane() {
		plane = AssetLoader.loadPack("ui/plane.pack");
	}

	public static void loadPlayPause() {
		play = AssetLoader.loadPack("ui/play.pack");
		pause = AssetLoader.loadPack("ui/pause.pack");
	}

	public static void loadRank() {
		rank = AssetLoader.loadPack("ui/rank.pack");
		rankBg = AssetLoader.loadPack("ui/rank_bg.pack");
	}

	public static void loadSupply() {
		supply = AssetLoader.loadPack("ui/supply.pack");
	}

	public static void loadUpgrade() {
		upgrade = AssetLoader.loadPack("ui/upgrade.pack");
	}

	/**
	 * Releases the pack by path only; the achievement field keeps its reference, so call
	 * loadAchievement again before using it after this.
	 */
	public static void unloadAchievement() {
		AssetLoader.unloadPack("ui/achievement.pack");
	}

	public static void unloadCg() {
		AssetLoader.unloadPack("ui/cg.pack");
		AssetLoader.unloadPack("ui/cgbutton.pack");
	}

	public static void unloadEvaluation() {
		AssetLoader.unloadPack("ui/evaluation.pack");
	}

	public static void unloadMenu() {
		AssetLoader.unloadPack("ui/menu.pack");
		AssetLoader.unloadPack("ui/get.pack");
	}

	
	public static void unloadPlane() {
		AssetLoader.unloadPack("ui/plane.pack");
	}

	public static void unloadPlayPause() {
		AssetLoader.unloadPack("ui/play.pack");
		AssetLoader.unloadPack("ui/pause.pack");
	}

	public static void unloadRank() {
		AssetLoader.unloadPack("ui/rank.pack");
		AssetLoader.unloadPack("ui/rank_bg.pack");
	}

	public static void unloadSupply() {
		AssetLoader.unloadPack("ui/supply.pack");
	}

	public static void unloadUpgrade() {
		AssetLoader.unloadPack("ui/upgrade.pack");
	}

	/**
	 * Null until their own load method runs.
	 */
	public static TextureAtlas cg, cgButton, menu, get, achievement, evaluation,
			plane, upgrade, rank, rankBg, play, pause, supply;
}
