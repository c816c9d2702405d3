/*
 * Holds a flight game's play field as static state: one fixed group per kind of flyer or effect,
 * which enterStage hangs onto the sprite and effect layers of SceneManager, and which updateAll
 * then updates each frame unless the stage is frozen. Particle effects are registered by short
 * name in loadedPages, through resetEffects, loadPack or clearEffects, and playEffectAt looks them
 * up there before creating an instance in a chosen group. ensureUserPlane must run before
 * enterStage or clearStage, since both use the player plane without a null check. clearStage
 * destroys the flyers, releases particles and undoes the camera shift.
 */
package app.hud;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.bullet.BaseBullet;
import com.cylaza.flight.gameLogic.flyer.bullet.BlendBullet;
import com.cylaza.flight.gameLogic.flyer.goods.GoodsEnum;
import com.cylaza.flight.gameLogic.flyer.goods.GoodsFlyer;
import com.cylaza.flight.gameLogic.flyer.plane.BombPlane;
import com.cylaza.flight.gameLogic.flyer.plane.Plane;
import com.cylaza.flight.gameLogic.flyer.plane.PlaneEnum;
import com.cylaza.flight.gameLogic.flyer.plane.PlayerPlane;

import app.action.BlinkAction;
import app.action.CheckFinishedAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import app.core.AssetLoader;
import app.core.BaseScreen;
import app.core.Log;
import app.core.SceneManager;
import app.core.SoundManager;
import app.flight.data.GameData;
import app.flight.data.GameDataLoader;
import app.flight.data.Waypoint;
import app.particle.ParticleActor;
import app.particle.Texture2;
import app.ui.ShapeActor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SnapshotArray;

import java.util.HashMap;

public class GameStage {
	/**
	 * Set false by enterStage and true by spawnGoods; it can also be set directly through
	 * setBattleOver.
	 */
	private static boolean battleOver;
	private static BaseScreen screen;
	/**
	 * While true, updateAll returns at once and the three scene layers are frozen too.
	 */
	private static boolean frozen;
	private static boolean ready;
	/** 背景图层 */
	private static Group background = new Group();
	/** 结果显示图层 */
	private static Group overlay = new Group();
	/** 中下图层 */
	private static Group decor = new Group();
	/** 爆炸图层 */
	private static BlendBullet sparks = new BlendBullet();
	/** 水晶爆炸图层 */
	private static BlendBullet crystalEffects = new BlendBullet();
	/** 闪电图层 */
	private static BlendBullet flashes = new BlendBullet();
	/** 特殊飞机图层 */
	private static Group specialPlanes = new Group();
	/** 物品图层 */
	private static Group goods = new Group();
	/** 敌机图层 */
	private static Group enemyPlanes = new Group();
	/** 普通子弹图层 */
	private static Group normalBullets = new Group();
	/** 追踪子弹图层 */
	private static Group homingBullets = new Group();

	/**
	 * Full-height rectangle on the effect layer, hidden on entry and driven by tweenBackground.
	 */
	private static ShapeActor uiStage = new ShapeActor();
	/**
	 * Folder prefix for each row of pel; ppn gives the atlas base name and loops the loop flag for
	 * the same row index.
	 */
	private static String[] pn = { "p0", "p0_2", "p1", "p2", "p" };
	private static String[] ppn = { "p/particleAtlas0", "p/particleAtlas0", "p/particleAtlas1", "p/particleAtlas2", "p/tuhaojin" };
	private static boolean[] loops = { true, false, false, false, false };
	/**
	 * Each row is read as (name, Integer count) pairs, so its length must be even and every odd
	 * slot an Integer, or the cast in resetEffects throws. Row i goes with pn[i], ppn[i] and
	 * loops[i], so all four arrays must keep the same length and order.
	 */
	private static Object[][] pel = { { "baoxian", 8, "bombup", 1, "boom_m", 10, "boom_s", 10, "boss_fire1", 50, "boss_fire2", 50, "bossdeath", 13, "dianqiu", 1, "diaobao", 17, "diji06", 10, "fireball", 50, "fireball_boom", 30, "gaonengball", 20, "getcrystal", 20, "goods", 3, "hited", 50, "hurt", 5, "laser_fire", 12, "laser_hited", 1, "laser_hited_red", 10, "laser_hited_red2", 10, "lifeup", 1, "lightball1", 20, "lightball1_jz", 20, "lightball2", 20, "lightball2_jz", 20, "lock", 40, "mission", 1, "powermax", 1, "powerup", 5, "shieldup", 3, "super", 1, "super2", 1, "super3", 1, "tocrystal", 50, "transform", 1, "user_fire", 5, "user_firedian", 5, "user_hited", 1, "user3boom", 20, "useshield", 2, "victory", 1 }, { "tishi", 1, "tishi2", 1, "ui_addmoney", 1, "ui_baoshi", 1, "ui_bigbutton", 3, "ui_choose_text", 1, "ui_countdown", 1, "ui_fanguang", 3, "ui_fanji", 1, "ui_guangyun", 1, "ui_magic_blue", 1, "ui_magic_bluepao", 1, "ui_magic_green", 1, "ui_magic_greenpao", 1, "ui_magic_lanenergy", 1, "ui_magic_porengergy", 3, "ui_magic_red", 1, "ui_magic_redpao", 1, "ui_payscan", 1, "ui_payshine", 1, "ui_plat_light", 1, "ui_plat_smoke", 1, "ui_rank_scan", 1, "ui_rank_shine", 1, "ui_ruqin", 1, "ui_strengthen", 1, "ui_strenth_dianci", 1, "ui_strenth_uplevel", 5, "ui_strenth_uplevel1", 1, "ui_tishi1", 1, "ui_tishi2", 1, "ui_tishi3", 1, "ui_libao", 1, "ui_shanguanggift", 1 }, { "shield", 1, "transforming1", 2, "transforming2", 2, "transforming3", 2, "transforming4", 2, "ui_current_rank", 1, "ui_rank_suipian", 1 }, { "ui_leftarrow", 1, "ui_rightarrow", 1 }, { "tuhaojin", 1 } };

	/**
	 * Maps a short effect name to its .p path; findParticle resolves names only through this map,
	 * and registering a name again replaces its path.
	 */
	public static HashMap<String, String> loadedPages = new HashMap<String, String>();
	private static PlayerPlane up;

	/**
	 * With user true it returns child 0 of specialPlanes, which must exist and be a PlayerPlane;
	 * ensureUserPlane adds the player there. Otherwise it picks an enemy at random, since
	 * MathUtils.random(n) includes n and so covers every index, or returns null when there are no
	 * enemies.
	 */
	public static Flyer pickTarget(boolean user) {
		if (user) {
			Array f = specialPlanes.getChildren();
			return (PlayerPlane) f.get(0);
		} else {
			Array f = enemyPlanes.getChildren();
			return f.size > 0 ? (Plane) f.get(MathUtils.random(f.size - 1)) : null;
		}
	}

	public static Group getHomingBullets() {
		return homingBullets;
	}

	public static PlayerPlane getUserPlane() {
		return up;
	}

	public static boolean isOnScreen(Flyer pb) {
		// Both bounds are half-open: getX() may equal 0 but not 680, and getY() must be below
		// GMain.viewHeight.
		return (pb.getX() >= 0 && pb.getX() < 680 && pb.getY() >= 0 && pb.getY() < GMain.viewHeight);
	}

	/**
	 * Precondition: ensureUserPlane has already run, because up is used below.
	 */
	public static void enterStage(BaseScreen screen) {
		GameStage.screen = screen;
		GameStage.battleOver = false;
		setReady(true);
		SoundManager.resumeMusic();
		SceneManager.addActor(GLayer.sprite, enemyPlanes);
		SceneManager.addActor(GLayer.sprite, decor);
		SceneManager.addActor(GLayer.sprite, homingBullets);
		SceneManager.addActor(GLayer.sprite, sparks);
		SceneManager.addActor(GLayer.sprite, background);
		SceneManager.addActor(GLayer.sprite, specialPlanes);
		SceneManager.addActor(GLayer.sprite, goods);
		SceneManager.addActor(GLayer.sprite, normalBullets);
		SceneManager.addActor(GLayer.sprite, crystalEffects);
		SceneManager.addActor(GLayer.sprite, overlay);
		SceneManager.addActor(GLayer.effect, flashes);
		uiStage.setColor(com.badlogic.gdx.graphics.Color.WHITE);
		uiStage.setRect(true, 0, 0, 480, GMain.viewHeight);
		uiStage.setVisible(false);
		SceneManager.addActor(GLayer.effect, uiStage);

		// The player starts 100 units below the view at x 340; for that x, centerCamera sets the
		// sprite layer to -100 (340*200/680) and the map layer to -20 (340*40/680).
		up.setPosition(340, GMain.viewHeight + 100);
		GameData.initPower();
		up.reset(GameData.getLives());
		centerCamera(up);

		up.startSpecial();
		// Removes the friendly bullets left from an earlier run, because addBullet puts friendly
		// bullets into homingBullets.
		explodeHomingBullets();
		up.setShieldTimer(0);
		up.updateShield();

		SoundManager.playSoundLoop("entry.ogg");
		GMain.screenManager.refresh();
	}

	/**
	 * Ends the battle: the player is frozen in place with its super effect on, and each waypoint
	 * gets a goods item placed 5500 units above its target and then dropped in.
	 */
	public static void spawnGoods() {
		battleOver = true;
		PlayerPlane up = getUserPlane();

		up.setSuperEffect(true);
		up.setActive(false);
		Waypoint[] dps = Waypoint.getPoints();
		// The value is the layer's getX(), despite the variable name; subtracting it below cancels
		// the camera shift.
		float baseY = SceneManager.getGroup(GLayer.sprite).getX();
		// ds is indexed by waypoint id, and px and py by selected index and then id, so ids must
		// be 0 to 4 and the selected index 0 or 1. Example: id 0, index 0 gives init(6), x =
		// -baseY + dp.x + 20, y = dp.y + 19 - 5500.
		int[] ds = { 6, 7, 8, 5, 3 };
		int[][] px = { { 20, 46, 45, 38, 38 }, { 58, 62, 78, 78, 78 } };
		int[][] py = { { 19, 38, 43, 38, 38 }, { 22, 29, 37, 38, 38 } };
		GoodsFlyer g;
		int t;
		int si = Waypoint.getSelectedIndex();
		for (Waypoint dp : dps) {
			t = dp.getId();
			g = (GoodsFlyer) Flyer.obtain(GoodsEnum.goods);
			g.init(ds[t]);
			// Subtracts the sprite layer's current getX() so the result does not depend on how far
			// centerCamera or scrollCamera has shifted that layer.
			g.setX(-baseY + dp.getX() + px[si][t]);
			g.setY(dp.getY() + py[si][t] - 5500);
			g.dropIn(0, 100, 1200);
			// After dropping in, each item moves 6000 units along y over 8 seconds before the
			// finish check runs.
			g.setFloatAction(Actions.sequence(Actions.moveBy(0, 6000, 8), CheckFinishedAction.obtain()));
			goods.addActor(g);
		}
	}

	/**
	 * Loads the loading particle at once and registers it only if the name does not already
	 * resolve, so an existing registration is kept.
	 */
	public static void clearEffects() {
		AssetLoader.loadParticle("p/loading.p", "p/loading.pack");
		AssetLoader.finishLoading();
		if (findParticle("loading") == null) {
			loadedPages.put("loading", "p/loading.p");
			new Texture2("p/loading.p", "p/loading.pack", 1, 1).setPersistent(false);
		}
	}

	/**
	 * Registers every pel entry. Example: row 0, ("baoxian", 8) gives path p0/baoxian.p, pack
	 * p/particleAtlas0.pack, a Texture2 with 8 for both counts, and looping on.
	 */
	public static void resetEffects() {
		Texture2 t;
		for (int i = 0; i < pn.length; i++) {
			String P = pn[i];
			Object[] Las = pel[i];
			String pack = ppn[i] + ".pack";
			boolean loop = loops[i];
			for (int j = 0; j < Las.length; j += 2) {
				String name = Las[j].toString();
				int l = (Integer) Las[j + 1];
				String p = P + "/" + name + ".p";
				loadedPages.put(name, p);
				t = new Texture2(p, pack, l, l);
				t.setLoop(loop);
			}
		}
	}

	/**
	 * Loads the atlas and particle synchronously; like clearEffects it leaves a name alone if it
	 * already resolves, unlike resetEffects, which always overwrites.
	 */
	public static void loadPack(String pName, String pPath, String pack) {
		AssetLoader.loadAtlas(pack);
		AssetLoader.loadParticle(pPath, pack);
		AssetLoader.finishLoading();
		if (findParticle(pName) == null) {
			loadedPages.put(pName, pPath);
			new Texture2(pPath, pack, 1, 1).setPersistent(false);
		}
	}

	public static boolean isBattleOver() {
		return battleOver;
	}

	public static boolean isFrozen() {
		return frozen;
	}

	public static boolean isReady() {
		return ready;
	}

	public static void queueStageAssets() {
		for (int i = 0; i < pn.length; i++) {
			String P = pn[i];
			Object[] Las = pel[i];
			String pack = ppn[i] + ".pack";
			boolean loop = loops[i];
			// Builds the same paths as resetEffects but only queues them. Nothing here waits for
			// loading to finish.
			for (int j = 0; j < Las.length; j += 2) {
				String name = Las[j].toString();
				String p = P + "/" + name + ".p";
				AssetLoader.loadParticle(p, pack);
			}
		}
		// Bullet textures are queued together with the particles.
		GameDataLoader.loadTextures(GameDataLoader.bulletNames);
	}

	/**
	 * Both offsets scale with the actor's x, so x from 0 to 680 moves the sprite layer from 0 to
	 * -200 and the map layer from 0 to -40, with the map moving a fifth as far.
	 */
	public static void centerCamera(Actor pa) {
		float hx = pa.getX() * 200 / 680;
		float hy = pa.getX() * 40 / 680;
		SceneManager.getGroup(GLayer.map).setX(-hy);
		SceneManager.getGroup(GLayer.sprite).setX(-hx);
	}

	/**
	 * Targets the same positions as centerCamera but animates to them over t seconds; moveBy is
	 * relative, so the target minus the current x is passed. The layer lands on target only if
	 * nothing else moves it in the meantime.
	 */
	public static void scrollCamera(Actor pa, float t) {
		float hx = pa.getX() * 200 / 680;
		float hy = pa.getX() * 40 / 680;
		Actor bg = SceneManager.getGroup(GLayer.map);
		Actor sky = SceneManager.getGroup(GLayer.sprite);
		bg.addAction(Actions.moveBy(-hy - bg.getX(), 0, t));
		sky.addAction(Actions.moveBy(-hx - sky.getX(), 0, t));
	}

	/**
	 * The flag is pushed to the map, sprite and effect layers, so isFrozen and those layers stay
	 * in step.
	 */
	public static void setFrozen(boolean v) {
		frozen = v;
		SceneManager.getGroup(GLayer.map).setFrozen(frozen);
		SceneManager.getGroup(GLayer.sprite).setFrozen(frozen);
		SceneManager.getGroup(GLayer.effect).setFrozen(frozen);
		if (!frozen) {
			// On unfreeze, a pending popup is removed once and the reference is dropped so a later
			// unfreeze skips it.
			Actor b = AdConfig.popup;
			if (b != null) {
				b.remove();
				AdConfig.popup = null;
			}
		}

	}

	/**
	 * Order per frame: planes, then bullets, then goods, then the bomb timer.
	 */
	public static void updateAll() {
		if (frozen)
			return;
		updatePlanes();
		updateBullets();
		updateGoods();
		BombPlane.updateBombTimer();
	}

	/**
	 * Loops run from the last child down, so a child that removes itself during update does not
	 * shift the ones still to be visited.
	 */
	public static void updateBullets() {
		Array f = normalBullets.getChildren();
		for (int i = f.size - 1; i >= 0; i--)
			((BaseBullet) f.get(i)).update();
		f = homingBullets.getChildren();
		for (int i = f.size - 1; i >= 0; i--)
			((BaseBullet) f.get(i)).update();
	}

	private static void updateGoods() {
		Array f = goods.getChildren();
		for (int i = f.size - 1; i >= 0; i--)
			((GoodsFlyer) f.get(i)).update();
	}

	public static void updatePlanes() {
		Array f = specialPlanes.getChildren();
		for (int i = f.size - 1; i >= 0; i--)
			((Plane) f.get(i)).update();
		f = enemyPlanes.getChildren();
		for (int i = f.size - 1; i >= 0; i--)
			((Plane) f.get(i)).update();
	}

	public static void setBattleOver(boolean battleOver) {
		GameStage.battleOver = battleOver;
	}

	public static void setReady(boolean ready) {
		GameStage.ready = ready;
	}

	/**
	 * Routing depends only on isFriendly: friendly bullets go to homingBullets, which
	 * explodeHomingBullets clears, and all others go to normalBullets, which explodeBullets and
	 * crystalizeBullets act on.
	 */
	public static void addBullet(BaseBullet pb) {
		if (pb.isFriendly()) {
			homingBullets.addActor(pb);
		} else {
			normalBullets.addActor(pb);
		}
	}

	private static void addEnemyPlane(Plane pl) {
		enemyPlanes.addActor(pl);
	}

	public static void addGoods(GoodsFlyer ge) {
		goods.addActor(ge);
	}

	public static ParticleActor playEffect(String name, Group container, float x, float y, boolean loop) {
		return playEffectAt(name, container, x, y, loop, false);
	}

	/**
	 * Returns null, creating nothing, when the name is not registered or the container is null
	 * (both logged), or when auto is set and the effect reports zero particles.
	 */
	public static ParticleActor playEffectAt(String name, Group container, float x, float y, boolean loop, boolean auto) {
		Texture2 t = findParticle(name);
		if (t != null) {
			if (container != null) {
				// 预先判断粒子数量是否为0，这样可以避免创建不需要的粒子实例
				if (auto && t.getParticleCount() == 0) {
					return null;
				}
				ParticleActor p = t.create(container, x, y);
				p.setLoop(loop);
				// Containers of type BlendBullet get extra setup: blending off, emitters
				// restarted, position set again and the emitter flag set.
				if (container instanceof BlendBullet) {
					p.setBlendEnabled(false);
					p.restartEmitters(false);
					p.setEffectPosition(x, y);
					p.setEmitterFlag(true);
				}
				return p;
			} else {
				Log.error("GScene", "group======null");
			}
		} else {
			Log.error("GScene", "can't find partical " + name + "!!");
		}
		return null;
	}

	public static void addPlane(Plane pl) {
		if (pl.isFriendly())
			addSpecialPlane(pl);
		else
			addEnemyPlane(pl);
	}

	private static void addSpecialPlane(Plane pl) {
		specialPlanes.addActor(pl);
	}

	/**
	 * Only bullets inside isOnScreen become goods of kind 6 with a tocrystal effect; bullets off
	 * screen are kept. Because auto is true, an effect with zero particles is skipped without an
	 * error log.
	 */
	public static void crystalizeBullets() {
		BaseBullet pb;
		Group bi = normalBullets;
		Array f = bi.getChildren();
		for (int i = f.size - 1; i >= 0; i--) {
			pb = (BaseBullet) f.get(i);
			if (isOnScreen(pb)) {
				GoodsFlyer g = (GoodsFlyer) Flyer.obtain(GoodsEnum.goods);
				g.init(6);
				g.floatUp(0.5f, 30);
				g.dropIn(1.5f, -1, 1200);
				g.setPosition(pb.getX(), pb.getY());
				addGoods(g);
				playEffectAt("tocrystal", crystalEffects, pb.getX(), pb.getY(), false, true);
				pb.destroy();
			}
		}
	}

	public static void explodeBullets() {
		Array f = normalBullets.getChildren();
		for (int i = f.size - 1; i >= 0; i--)
			((BaseBullet) (f.get(i))).destroy();
	}

	public static void explodeHomingBullets() {
		Array f = homingBullets.getChildren();
		for (int i = f.size - 1; i >= 0; i--)
			((BaseBullet) (f.get(i))).destroy();
	}

	/**
	 * Creates the player only once, so later calls keep the same plane and its state.
	 */
	public static void ensureUserPlane() {
		if (up == null) {
			addSpecialPlane(up = (PlayerPlane) Flyer.obtain(PlaneEnum.user));
			up.init(GameData.getLives());
		}
	}

	/**
	 * Waits d1 seconds, then runs BlinkAction with d2, d3 and c on uiStage.
	 */
	public static void tweenBackground(float d1, float d2, float d3, int c) {
		ParallelAction a = Actions.sequence(Actions.delay(d1), BlinkAction.obtain(d2, d3,
				c));
		uiStage.addAction(a);
	}

	/**
	 * Destroys goods, enemies and both bullet groups but keeps specialPlanes, resetting the player
	 * instead. Only the sprite and effect layers are moved back to 0,0; the map layer keeps its
	 * camera offset.
	 */
	public static void clearStage() {
		Group b;
		disposeGroup(goods);
		disposeGroup(enemyPlanes);
		disposeGroup(normalBullets);
		disposeGroup(homingBullets);
		BombPlane.clearBombs();
		up.removeShieldEffect();
		up.resetState();
		up.setSuperEffect(false);
		b = SceneManager.getGroup(GLayer.sprite);
		releaseParticles(b);
		b = SceneManager.getGroup(GLayer.effect);
		releaseParticles(b);
		SceneManager.getGroup(GLayer.sprite).setPosition(0, 0);
		SceneManager.getGroup(GLayer.effect).setPosition(0, 0);
	}

	/**
	 * Iterating between begin() and end() of the snapshot lets destroy change the children safely;
	 * every child must be a Flyer or the cast throws.
	 */
	public static void disposeGroup(Group g) {
		SnapshotArray ax = g.getChildren();
		Actor[] arr = (Actor[]) ax.begin();
		for (int i = ax.size - 1; i >= 0; i--) {
			Flyer pb = (Flyer) arr[i];
			pb.destroy();
		}
		ax.end();
	}

	/** 释放所有粒子 */
	public static void releaseParticles(Group g) {
		SnapshotArray ax = g.getChildren();
		Actor[] arr = (Actor[]) ax.begin();
		Actor a;
		for (int i = ax.size - 1; i >= 0; i--) {
			a = arr[i];
			if (a instanceof ParticleActor) {
				((ParticleActor) a).notifyDone();
			} else if (a instanceof Group) {
				releaseParticles((Group) a);
			}
		}
		ax.end();
	}

	public static Group getBackground() {
		return background;
	}

	public static Group getOverlay() {
		return overlay;
	}

	public static Group getNormalBullets() {
		return normalBullets;
	}

	public static Group getEnemyPlanes() {
		return enemyPlanes;
	}

	public static Actor getUiStage() {
		return uiStage;
	}

	public static Group getDecor() {
		return decor;
	}

	public static BlendBullet getSparks() {
		return sparks;
	}

	public static BlendBullet getCrystalEffects() {
		return crystalEffects;
	}

	public static BlendBullet getFlashes() {
		return flashes;
	}

	/**
	 * Resolves in two steps: name to path through loadedPages, then path to Texture2; a name that
	 * was never registered gives null.
	 */
	public static Texture2 findParticle(String name) {
		String p = loadedPages.get(name);
		if (p != null) {
			Texture2 t = Texture2.get(p);
			return t;
		}
		return null;
	}

	public static Group getSpecialPlanes() {
		return specialPlanes;
	}

}
