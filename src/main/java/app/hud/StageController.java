/*
 * Runs one stage of play from asset loading to the exit screen, with most state in static fields
 * shared through a single instance. loadStage picks the map and packs from mode, stage and
 * difficulty and queues them, and the level-file callback builds the decoration Spawner. enter
 * resets counters, configures the Spawner and builds the scrolling background and hud image on the
 * map layer. update, called each frame, runs the intro timer, releases script waves and, through
 * checkProgress, plays the ending countdown and leaves the screen. unloadStage releases what
 * loadStage queued, and calls must follow that order on the getInstance object.
 */
package app.hud;

import com.badlogic.gdx.utils.JsonValue;
import com.cylaza.flight.GMain;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.gameLogic.flyer.base.Flyer;
import com.cylaza.flight.gameLogic.flyer.bullet.BlendBullet;
import com.cylaza.flight.gameLogic.flyer.plane.Plane;
import com.cylaza.flight.gameLogic.flyer.plane.PlaneEnum;
import com.cylaza.flight.gameLogic.flyer.plane.PlaneSpawner;
import com.cylaza.flight.gameLogic.flyer.plane.PlayerPlane;

import app.core.AssetLoader;
import app.core.BaseScreen;
import app.core.FileUtils;
import app.core.SceneManager;
import app.core.SoundManager;
import app.core2.GdxHolder;
import app.flight.data.Achievement;
import app.flight.data.EnemyData;
import app.flight.data.GameData;
import app.flight.data.GameDataLoader;
import app.flight.data.ScriptSection;
import app.flight.data.Waypoint;
import app.levelselect.LevelSelectScreen2;
import app.levelselect.MainMenuScreen;
import app.levelselect.MenuScreen;

import game.animation.AnimationManager;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;

import com.badlogic.gdx.files.FileHandle;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class StageController {
    /**
     * Index into the easy/normal/hard suffixes in loadStage, so 0 to 2 when mode is not 0;
     * advanceState records it plus one.
     */
    private static byte difficulty;
    /**
     * 0 picks the stage from LevelSelectScreen2.unlockedCount with plain map names; any other
     * value uses the speed level with a difficulty suffix and a shorter ending.
     */
    private static byte mode;
    /**
     * Counter raised by addTick; in mode 0 advanceState unlocks achievement 4 when it equals
     * score.
     */
    private static int tick;
    private static ScrollingLayer scrollBackground;
    private static String mapName;
    /**
     * Seconds of script time; it stops advancing while a wave waits or the player has no health,
     * which freezes the script timeline.
     */
    private static float elapsed;
    /**
     * Sum of getNum over every script entry released so far.
     */
    private static int score;
    private static Spawner spawner;
    private static ScriptSection[] waves;
    private static int stage;
    private static StageController instance = new StageController();
    /**
     * Set once the last entry is out and no enemy planes remain; it switches checkProgress to the
     * ending countdown.
     */
    static boolean finished;
    /**
     * Seconds left in the ending sequence: it starts at 23 in mode 0 and at 8 otherwise.
     */
    static float countdown;
    /**
     * One sixtieth of a second; elapsed / frameDuration turns seconds into the units compared with
     * ScriptSection.getPos, so 2.0 s gives tick 120.
     */
    private static float frameDuration = 0.0166666f;
    /**
     * Next script entry to release; entries go out in array order, so one with a later pos holds
     * back every entry after it.
     */
    private static int waveIndex = 0;
    public static int bonusCount = 0;

    private static BaseScreen listener;

    /**
     * Intro countdown in seconds, set to 6 by enter; waves start only once it reaches 0 or below.
     */
    public static float timer;

    private StageController () {
    }

    public static void addTick () {
        tick++;
    }

    /**
     * Records stage results. In mode 0 it unlocks achievements keyed by the current unlockedCount,
     * plus achievement 4 when tick equals score; otherwise it sets the countdown and stores the
     * best difficulty.
     */
    public static void advanceState () {
        if (mode == 0) {
            if (tick == score) Achievement.unlock(4);
            switch (LevelSelectScreen2.unlockedCount) {
                case 1:
                    Achievement.unlock(0);
                    break;
                case 6:
                    Achievement.unlock(2);
                    break;
                case 12:
                    Achievement.unlock(3);
                    break;
                case 5:
                    Achievement.unlock(5);
                    break;
            }
        } else {
            // Reached from checkProgress when the stage finishes in a mode other than 0, so the
            // ending runs from 8 and only the exit animation at 3 and the exit at 0 fire.
            countdown = 8;
            // Stores the best difficulty cleared, 1 to 3, for speed level N at slot N-1.
            GameData.setCardState(GameData.getSpeedLevel() - 1, Math.max(GameData.getCounter(GameData.getSpeedLevel() - 1), difficulty + 1));
        }
    }

    /**
     * Called once per frame from updateWorld after the wave loop. Before the stage finishes it
     * watches for the end of the script; afterwards it steps the countdown down by the frame
     * delta.
     */
    public static void checkProgress () {
        PlayerPlane p = GameStage.getUserPlane();
        if (finished) {
            BlendBullet bg = GameStage.getFlashes();
            float y = GMain.viewHeight / 2;
            // Comparing previous with the decremented value detects a crossing; the chain tests
            // lower thresholds first, so a frame whose delta spans two thresholds runs only the
            // lower one.
            float previous = countdown;
            // Mode 0 sequence counting down from 23: story 9 at 18.5 for the newest stage, victory
            // and advanceState at 18, map tint at 15, goods and ready state at 13, exit animation
            // at 3, leave at 0.
            countdown -= GdxHolder.graphics.getDeltaTime();
            // each branch fires once, when the countdown crosses its threshold
            if (countdown <= 0) {
                // Mode 1 returns to the level screen; any other mode advances GameData's level
                // only when the newest unlocked stage was played, then opens the shop.
                if (mode == 1)
                    listener.navigateTo(GMain.createLevelScreen());
                else {
                    if (GameData.getLevel() == LevelSelectScreen2.unlockedCount) {
                        GameData.incrementLevel();
                    }
                    GameStage.setBattleOver(false);
                    MainMenuScreen.fastMode = true;
                    listener.navigateTo(GMain.createShopScreen());
                    GMain.screenManager.show();
                }
            } else if (previous > 3 && countdown <= 3) {
                p.playExitAnimation();
            } else if (previous > 13 && countdown <= 13) {
                GameStage.setReady(true);
                GameStage.spawnGoods();
                GameStage.playEffect("super3", bg, 240, y, true);
                SoundManager.playSoundLoop("rush.ogg");
            } else if (previous > 15 && countdown <= 15) {
                applyMapTint();
                GameStage.playEffect("super2", bg, 240, y, false);
            } else if (previous > 18 && countdown <= 18) {
                p.playEnterAnimation();
                SoundManager.stopMusic();
                GameStage.playEffect("victory", bg, 240, y, false);
                SoundManager.playSoundLoop("mission_complete.ogg");
                advanceState();
            } else if (previous > 18.5f && countdown <= 18.5f) {
                if (mode == 0 && GameData.getLevel() == LevelSelectScreen2.unlockedCount) {
                    MenuScreen.showStory(9);
                }
            }
        } else if ((waveIndex >= waves.length)
            && (GameStage.getEnemyPlanes().getChildren().size == 0)) {
            // This branch runs only once, because later frames take the finished branch.
            finished = true;
            // Mode 0 gets the full 23-second sequence; other modes call advanceState, which sets
            // countdown to 8.
            if (mode == 0)
                countdown = 23;
            else
                advanceState();
            p.setActive(false);
            GMain.screenManager.setState(1);
        }
    }

    public static byte getDifficulty () {
        return difficulty;
    }

    public static byte getMode () {
        return mode;
    }

    /**
     * Maps stage 1 to 0, 4 to 3 and 5 back to 0, cycling through 0 to 3 to pick background packs,
     * level files and spawnYs; an input of 0 gives 3.
     */
    public static int previousIndex (int i) {
        return (i + 3) % 4;
    }

    public static StageController getInstance () {
        return instance;
    }

    /**
     * Must run after setMode and setDifficulty, and its queued loads must finish before enter,
     * which needs the Spawner built by loadCallback and the loaded map objects.
     */
    public static void loadStage () {
        mapName = "";

        if (mode == 0) {
            stage = LevelSelectScreen2.unlockedCount;
            // In mode 0, an unlockedCount of 13 or more replays stage 1.
            if (stage >= 13) stage = 1;
            mapName = stage + ".map";
        } else {
            stage = GameData.getSpeedLevel();
            String[] ss = new String[] {"easy", "normal", "hard"};
            // Speed level 3 on difficulty 1 gives "3normal.map", which is padded below to
            // "03normal.map".
            mapName = stage + ss[difficulty] + ".map";
        }
        // Stage 12 in mode 0 loads boss textures for bossNames 5 through 11; other stages load
        // only their own, so stage must be at least 1. unloadStage mirrors this choice.
        if (mode == 0 && stage == 12) {
            for (int i = 6; i <= 12; i++) {
                GameDataLoader.loadTextures(GameDataLoader.bossNames[i - 1]);
            }
        } else
            GameDataLoader.loadTextures(GameDataLoader.bossNames[stage - 1]);

        // Zero-pads single-digit stages, so stage 7 in mode 0 gives "07.map".
        if (stage < 10) {
            mapName = "0" + mapName;
        }

        int i = previousIndex(stage);
        AssetLoader.addPack("scene/bg" + i + ".pack");
        AssetLoader.addPack("scene/dec" + i + ".pack");
        AssetLoader.addPack("scene/bg_bonus.pack");

        AssetLoader.queueLoad(FileUtils.getMapPath(mapName), ScriptSection.LOADER);
        // The variant file and Waypoint selection alternate by stage parity: 0 for even stages, 1
        // for odd.
        String var = FileUtils.getVariantPath(stage % 2 + "");
        Waypoint.setSelectedIndex(stage % 2);
        AssetLoader.queueLoad(var, Waypoint.loader);
        // When the level file loads, loadCallback parses it into a fresh Spawner.
        AssetLoader.queueLoad(FileUtils.getLevelPath(i + ""), loadCallback);
        AssetLoader.queueMusic("bgm_boss.ogg");
    }

    /**
     * Replaces any previous Spawner, so each load starts with only the new file's sprites.
     */
    private static void loadData (FileHandle f) {
        spawner = new Spawner();
        spawner.parseSpawnData(f);
    }

    private static AssetLoader.LoadHandler loadCallback = new AssetLoader.LoadHandler() {

        @Override
        public Object onLoad (String key, FileHandle f) {
            loadData(f);
            return true;
        }
    };

    public static void setDifficulty (byte difficulty) {
        StageController.difficulty = difficulty;
    }

    public static void setMode (byte mode) {
        StageController.mode = mode;
    }

    /**
     * Passes flag straight to setVisible on the background and the Spawner, so true shows them;
     * both exist only after enter.
     */
    public static void setPaused (boolean flag) {
        scrollBackground.setVisible(flag);
        spawner.setVisible(flag);
    }

    /**
     * Overlays the bonus image on the view. The x offset cancels the map group's shift so the
     * image lines up with the screen, and the image fades in over 1 s. A sequence on the UI stage
     * root then waits 0.7 s, fades it out over 0.5 s and hides it. Reads instance.hud, so enter
     * must have run on the singleton.
     */
    public static void applyMapTint () {
        float offset = -SceneManager.getGroup(GLayer.map).getX();
        instance.hud.setPosition(offset, 0f);
        instance.hud.setVisible(true);
        instance.hud.setColor(1f, 1f, 1f, 0);
        instance.hud.addAction(Actions.fadeIn(1f));
        // Actions.sequence returns a SequenceAction, a ParallelAction subtype, so the added steps
        // still run one after another.
        ParallelAction parallel = Actions.sequence();
        parallel.addAction(Actions.delay(0.7f));
        parallel.addAction(Actions.setVisible(true));
        parallel.addAction(Actions.fadeOut(0.5f));
        parallel.addAction(Actions.setVisible(false));
        GameStage.getUiStage().addAction(parallel);

    }

    /**
     * Undoes loadStage and enter. The pack and path names must match the ones used there, and
     * stage and mapName must still hold loadStage's values.
     */
    public void unloadStage () {
        GLayer layer = GLayer.map;
        SceneManager.disposeLayer(layer);
        // applyMapTint reads this group's x, so the position is reset for the next stage.
        SceneManager.getGroup(layer).setPosition(0, 0);

        int i = previousIndex(stage);
        AssetLoader.releasePack("scene/bg" + i + ".pack");
        AssetLoader.releasePack("scene/dec" + i + ".pack");
        AssetLoader.releasePack("scene/bg_bonus.pack");

        AssetLoader.retainPack(FileUtils.getMapPath(mapName));
        AssetLoader.retainPack(FileUtils.getVariantPath(stage % 2 + ""));
        AssetLoader.retainPack(FileUtils.getLevelPath(i + ""));

        if (mode == 0 && stage == 12) {
            // Reuses i as the loop counter; its previousIndex value has no later use.
            for (i = 6; i <= 12; i++) {
                AnimationManager.unload(GameDataLoader.bossNames[i - 1]);
            }
        } else {
            AnimationManager.unload(GameDataLoader.bossNames[stage - 1]);
        }
        AssetLoader.clear();
        // update needs enter to reload waves before its next call.
        waves = null;
    }

    /**
     * Starts a run: it resets counters, builds the scene from the packs loadStage queued and
     * starts the game music. It sets instance fields that applyMapTint reads through the
     * singleton.
     */
    public void enter (BaseScreen listener) {
        StageController.listener = listener;
        waveTick = 0;
        elapsed = 0f;
        waveIndex = 0;
        finished = false;
        score = 0;
        tick = 0;

        int i = previousIndex(stage);
        bgAtlas = AssetLoader.loadPack("scene/bg" + i + ".pack");
        decAtlas = AssetLoader.loadPack("scene/dec" + i + ".pack");

        // The background's tiling period is the height of the "bg" region.
        scrollBackground = new ScrollingLayer(bgAtlas.findRegion("bg"));
        TextureAtlas atlas = AssetLoader.loadPack("scene/bg_bonus.pack");
        // The bonus overlay stays hidden until applyMapTint shows it, and it is sized to the full
        // view height.
        hud = new com.badlogic.gdx.scenes.scene2d.ui.Image(atlas.findRegion("0"));
        hud.setVisible(false);
        hud.setWidth(480);
        hud.setHeight(GMain.viewHeight);
        waves = (ScriptSection[])AssetLoader.loadObjects(FileUtils.getMapPath(mapName),
            ScriptSection.LOADER);
        // setAtlas must come before prepareSprites, which looks up each SpawnEntry's region in
        // that atlas by id; the wrap length comes from spawnYs for the background index.
        spawner.setAtlas(decAtlas);
        spawner.setWrap(spawnYs[i]);
        spawner.prepareSprites();

        // Added in this order, so the background draws under the decorations and the hud draws on
        // top.
        GLayer layer = GLayer.map;
        SceneManager.addActor(layer, scrollBackground);
        SceneManager.addActor(layer, spawner);
        SceneManager.addActor(layer, hud);
        timer = 6f;
        SoundManager.loadMusic("bgm_game.ogg");
        SoundManager.resumeMusic();
    }

    private TextureAtlas bgAtlas;

    private com.badlogic.gdx.scenes.scene2d.ui.Image hud;

    private TextureAtlas decAtlas;

    private int waveTick;

    /**
     * Spawner wrap length for each background index 0 to 3: decorations repeat every 2400 px for
     * the first three and every 800 px for the last.
     */
    int[] spawnYs = {2400, 2400, 2400, 800};

    public void update () {
        updateWorld();
    }

    /**
     * Runs only the intro while timer is positive. After that, and only while the player has
     * health, it releases due script entries and then runs checkProgress.
     */
    public void updateWorld () {
        if (timer > 0) {
            float t = timer;
            timer -= GdxHolder.graphics.getDeltaTime();
            // The non-short-circuit & evaluates both comparisons. Crossing 3.5 shows story 3 for
            // the newest mode 0 stage, and crossing 3 shows the mission; if one frame crosses
            // both, only the 3.5 branch runs.
            if (t >= 3.5f & timer < 3.5f) {
                if (mode == 0 && GameData.getLevel() == LevelSelectScreen2.unlockedCount) {
                    MenuScreen.showStory(2 + 1);
                }
            } else if (t >= 3f & timer < 3f) {
                GameOverlay.showMission();
                SoundManager.playSoundLoop("mission_start.ogg");
                if (mode == 0 && LevelSelectScreen2.unlockedCount == 2) {
                    Achievement.unlock(1);
                }
            }
            // Returning here keeps elapsed at 0 through the intro, so script time starts when the
            // intro ends.
            return;
        }
        if (GameStage.getUserPlane().getHealth() > 0) {
            // Elapsed 2.5 s gives waveTick 150, which releases every pending entry with getPos up
            // to 150.
            waveTick = (int)(elapsed / frameDuration);
            boolean pause = false;
            while (waveIndex < waves.length && waves[waveIndex].getPos() <= waveTick) {
                ScriptSection entry = waves[waveIndex];
                // A waitPrev entry holds while any enemy is alive. The pause also skips the
                // elapsed increment and checkProgress, so later entries wait too.
                if (entry.isWaitPrev() && GameStage.getEnemyPlanes().getChildren().size > 0) {
                    pause = true;
                    break;
                }
                int id = entry.getModel();
                EnemyData ship = EnemyData.get(id);
                // An EnemyData with isActive true spawns as a boss and triggers the warning, boss
                // music and player deactivation below.
                PlaneEnum type = ship.isActive() ? PlaneEnum.boss : PlaneEnum.enemy;
                score += entry.getNum();
                // Groups go through PlaneSpawner. A single plane is obtained from Flyer, placed at
                // its script position and given its script action after the entry's delay.
                if (entry.getNum() > 1) {
                    new PlaneSpawner().spawn(type, entry);
                } else {
                    Plane plane = (Plane)Flyer.obtain(type);
                    plane.init(id);
                    // Script x is scaled by 1.3076922, so x 100 lands at about 130.8.
                    plane.setX(entry.getX() * 1.3076922f);
                    plane.setY(entry.getY());
                    plane.addAction(Actions.sequence(Actions.delay(entry.getDelay()),
                        GameDataLoader.getAsset(entry.getAction())));
                    GameStage.addPlane(plane);
                }
                if (ship.isActive()) {
                    BlendBullet bg = GameStage.getFlashes();
                    float y = GMain.viewHeight / 2;
                    GameStage.playEffect("warning", bg, 240, y, false);
                    SoundManager.playSoundLoop("warning.ogg");
                    SoundManager.loadMusic("bgm_boss.ogg");
                    SoundManager.resumeMusic();
                    GameStage.getUserPlane().setActive(false);
                }
                waveIndex++;
            }
            if (pause) return;
            // Time advances after releasing, so an entry at pos 0 spawns on the first frame after
            // the intro.
            elapsed += GdxHolder.graphics.getDeltaTime();
            checkProgress();
        }
    }

    /**
     * One decoration sprite from the level file: position, rotation in degrees, flip bits in
     * transMode (1 mirrors x, 2 mirrors y) and an atlas region named after id.
     */
    public static class SpawnEntry {
        int x;
        int y;
        String extra;
        int rotation;
        int transMode;
        int id;
        TextureAtlas.AtlasRegion region;

        public TextureAtlas.AtlasRegion getRegion () {
            return region;
        }

        public int getRotation () {
            return rotation;
        }

        public int getTransMode () {
            return transMode;
        }

        public int getX () {
            return x;
        }

        public int getY () {
            return y;
        }

        public void setExtra (String s) {
            extra = s;
        }

        public void setId (int i) {
            id = i;
        }

        /**
         * Spawner.draw reads region, so prepareSprites must run this before the first draw.
         */
        public void loadRegion (TextureAtlas atlas) {
            region = atlas.findRegion(String.valueOf(id));
        }

        public void setRotation (int i) {
            rotation = i;
        }

        public void setTransMode (int i) {
            transMode = i;
        }

        public void setX (int i) {
            x = i;
        }

        public void setY (int i) {
            y = i;
        }
    }

    /**
     * Actor that draws the level's decoration sprites as a vertically repeating strip, scrolled at
     * scrollSpeed pixels per second with scrollWrap as the repeat length.
     */
    public static class Spawner extends com.badlogic.gdx.scenes.scene2d.Actor {
        SpawnEntry[] sprites;
        int scrollSpeed = 200;
        int scrollWrap = 800;
        float scrollOffset;
        TextureAtlas atlas;

        /**
         * Reads the "data" array; each element needs id, x, y, transMode, rotation and exDat.
         */
        private void parseSpawnData (FileHandle f) {
            JsonValue root = new com.badlogic.gdx.utils.JsonReader().parse(f);
            JsonValue children = root.get("data");
            sprites = new SpawnEntry[children.size];
            for (int i = 0; i < children.size; i++) {
                sprites[i] = new SpawnEntry();
                JsonValue e = children.get(i);
                sprites[i].setId(e.getInt("id"));
                sprites[i].setX(e.getInt("x"));
                sprites[i].setY(e.getInt("y"));
                sprites[i].setTransMode(e.getInt("transMode"));
                sprites[i].setRotation(e.getInt("rotation"));
                sprites[i].setExtra(e.getString("exDat"));
            }
        }

        @Override
        public void act (float delta) {
            super.act(delta);
            // With offset 790, delta 0.1 and wrap 800, the new offset is 810 % 800 = 10.
            scrollOffset = (scrollOffset + delta * scrollSpeed) % scrollWrap;
        }

        @Override
        public void draw (Batch batch, float parentAlpha) {
            // z starts one wrap below the offset and steps by the wrap until it passes the top, so
            // with wrap 800 and offset 10 the copies sit at -790, 10, 810 and so on.
            for (int z = (int) scrollOffset - scrollWrap; z < GMain.viewHeight; z += scrollWrap) {
                for (int i = 0; i < sprites.length; i++) {
                    TextureRegion region = sprites[i].getRegion();
                    int x = sprites[i].getX();
                    int y = sprites[i].getY() + z;
                    int w = region.getWidth();
                    int h = region.getHeight();
                    int rot = sprites[i].getRotation();
                    // A negative scale mirrors the sprite around its centre, which is also the
                    // rotation origin.
                    int scaleX = ((sprites[i].getTransMode() & 1) != 0 ? -1 : 1);
                    int scaleY = ((sprites[i].getTransMode() & 2) != 0 ? -1 : 1);
                    // Only sprites that overlap 0 to viewHeight vertically are drawn.
                    if (y + h >= 0 && y <= GMain.viewHeight) batch.draw(region, x, y, w / 2,
                        h / 2, w, h, scaleX, scaleY, rot);
                }
            }
            super.draw(batch, parentAlpha);
        }

        public void prepareSprites () {
            for (SpawnEntry spawnEntry : sprites) {
                spawnEntry.loadRegion(atlas);
            }
        }

        public void setAtlas (TextureAtlas a) {
            atlas = a;
        }

        public void setWrap (int i) {
            scrollWrap = i;
        }
    }

    /**
     * Inner class, so each instance belongs to a StageController. It tiles one image vertically
     * and scrolls it at speed pixels per second, using the image height as the period.
     */
    public class ScrollingLayer extends com.badlogic.gdx.scenes.scene2d.ui.Image {
        int speed = 100;
        float offset;
        int pageSize;

        public ScrollingLayer (TextureRegion img) {
            super(img);
            pageSize = img.getHeight();
        }

        @Override
        public void act (float delta) {
            super.act(delta);
            // The offset stays in the range 0 up to pageSize for non-negative delta.
            offset = (offset + delta * speed) % pageSize;
        }

        @Override
        public void draw (Batch batch, float parentAlpha) {
            // draws the image repeatedly to tile the view, then restores its position
            float startY = getY();
            // Starting one page below, plus the offset, makes the first copy cover the bottom edge
            // for any offset in that range.
            float y = startY - pageSize + offset;
            for (; y < GMain.viewHeight; y += pageSize) {
                setY(y);
                super.draw(batch, parentAlpha);
            }
            setY(startY);
        }
    }
}
