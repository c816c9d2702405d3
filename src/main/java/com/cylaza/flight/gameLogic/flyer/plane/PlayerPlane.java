/*
 * Controls the player's plane: it builds a formation of wingmen, keeps moves inside screen bounds,
 * runs per-frame timers for power, invincibility, shield blink and the scripted re-entry, and
 * reacts to collected goods. Every move of the main plane, through move or setPosition, is summed
 * into static deltas; update pushes that sum into a ten-slot ring buffer and moves each wing by an
 * older slot, so the wings trail behind. A per-plane Group follows the plane each update and
 * carries its particle effects. init must run before update, setEnabled, fire or clearEffects,
 * because it creates the group and, through reset, the wings those methods dereference.
 */
package com.cylaza.flight.gameLogic.flyer.plane;

import com.cylaza.flight.GMain;
import com.cylaza.flight.core.util.GLayer;
import com.cylaza.flight.gameLogic.flyer.bullet.BlendBullet;
import com.cylaza.flight.gameLogic.flyer.goods.GoodsFlyer;
import game.animation.AnimationManager;
import app.core.SceneManager;
import app.core.SoundManager;
import app.core2.GdxHolder;
import app.flight.data.BulletPattern;
import app.flight.data.FormationTable;
import app.flight.data.GameData;
import app.flight.data.Upgrade;
import app.hud.GameOverlay;
import app.hud.GameStage;
import app.hud.StageController;
import app.particle.ParticleActor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;

public class PlayerPlane extends Plane {
    // 机型配置（根据 type 动态加载）
    public static final String[] PLANE_NAMES = { "airplane", "airplane2", "airplane3", "zuheji" };

    /**
     * 副翼相对主机的偏移位置，共 6 个副翼。
     */
    private static final int[] wingOffsetX = { -60, 60, -80, 80, -45, 45};
    /**
     * Paired with wingOffsetX by index, so wing 0 sits at (x-60, y-15) and wing 5 at (x+45, y+55);
     * these two tables and wingDelay hold six entries each.
     */
    private static final int[] wingOffsetY = { -15, -15, 25, 25, 55, 55};

    /**
     * 子机移动延时（多少帧前的位移）
     * 说明：共 6 组延时，用于在跟随主机位移时对历史位移做延迟采样。
     */
    private static final int[] wingDelay = { 2, 2, 4, 4, 3, 3};

    // 延时采样参数（最近10次位移记录）
    private static int shotIndex = 0;
    /**
     * Static, like the buffers below, so every PlayerPlane shares one trail; historyIndex is the
     * next ring slot to write and shotIndex counts updates since the last reset, capped at 10.
     */
    private static int historyIndex = 0;
    private static float[] historyDeltaX = new float[10];
    private static float[] historyDeltaY = new float[10];

    // 特效挂载对象
    protected static BlendBullet bulletTemplate = new BlendBullet();

    /**
     * Sum of all main-plane moves since the last updateWingHistory; recordMove adds to it and each
     * update clears it.
     */
    private static float moveDeltaX = 0;
    private static float moveDeltaY = 0;

    // 火力增强计时（秒）
    protected float powerTimer;
    // 无敌/护盾计时（秒）
    protected float invincibleTimer;
    // 变身特效计时（秒）
    protected float transformTimer;
    // 护盾剩余时间（秒）
    protected float shieldTimer;

    protected float savedX = 0.0F;
    protected float savedY = 0.0F;

    // 发射编号
    protected int[] fireIds;

    // 跟随主机的特效组
    protected com.badlogic.gdx.scenes.scene2d.Group planeGroup;
    // 子机数组
    protected PlaneWing[] wings;
    // 是否允许开火
    protected boolean active = true;

    // 特效句柄
    protected ParticleActor shieldEffect;
    protected ParticleActor superEffect;
    protected ParticleActor transformEffectA;
    protected ParticleActor transformEffectB;
    protected ParticleActor centerEffect;

    // 变身中状态
    protected static boolean transforming;
    /**
     * Per instance, unlike the static transforming; only setTransformed sets it true, never for
     * type 3, and it selects the transformed clip set in moveWithBounds.
     */
    protected boolean transformed;

    public PlayerPlane() {
        super();
        playerSide = true;
        // 预先为 super.hitBoxes 分配一个槽位，后续在 reset(int) 中填充当前阵型的碰撞框
        this.hitBoxes = new int[1][];
    }

    /**
     * Refreshes the plane and its wings, then plays a fire sound for types 0 and 1 only; fireIds
     * must hold at least one id, which reset assigns before its own call.
     */
    private void fireShot() {
        refresh();
        resetFireState();
        switch (type) {
            case 0:
                playSound("user_fire", fireIds[ 0]);
                break;
            case 1:
                playSound("user_firedian", fireIds[ 0]);
                break;
            default:
                break;
        }
    }

    private void updatePowerTimer() {
        // While inactive the power timer is frozen and the level never decays.
        if (!active) return;
        if (powerTimer > 0) {
            powerTimer -= GdxHolder.graphics.getDeltaTime();
        } else if (GameData.getPowerLevel() == 4) {
            GameData.setPowerLevel(3);
            setTransformed(false);
        }
    }

    /**
     * Because of the early return, setPaused(true) is sent once, on the update that
     * crosses zero.
     */
    private void updateInvincibleTimer() {
        if (invincibleTimer <= 0) return;
        // Runs on every update while the timer is positive, not just once.
        GameStage.crystalizeBullets();
        invincibleTimer -= GdxHolder.graphics.getDeltaTime();
        if (invincibleTimer <= 0) {
            StageController.setPaused(true);
        }
    }

    private void updateTransformTimer() {
        // The flag is static, so this countdown is shared; it ends startSpecial's entry and fires
        // once when it crosses zero.
        if (!transforming) return;
        transformTimer -= GdxHolder.graphics.getDeltaTime();
        if (transformTimer <= 0) {
            transforming = false;
            fire();
        }
    }

    public void setTransformed(boolean transformed) {
        // 组合机（type=3）不切换变身状态，直接开火
        if (type == 3) {
            fireShot();
            fire();
        } else {
            this.transformed = transformed;
        }
        if (transformed) {
            if (type != 3) {
                // 进入变身
                playAnim("g_13", (byte) 2);
                setDefaultAnim("g_8");
            }
            GameStage.playEffect("transform", bulletTemplate, 0, 0, false);
            SoundManager.playSoundLoop("transform.ogg");
            String eff = "transforming" + (type + 1);
            transformEffectA = GameStage.playEffect(eff, planeGroup, 0, 0, true);
            transformEffectB = GameStage.playEffect(eff, planeGroup, 0, 0, true);
            // Two copies of one effect, the second at speed -1; A and B are always set and cleared
            // together, so later code checks A only.
            transformEffectB.setSpeed(-1);
        } else {
            if (type != 3) {
                // 退出变身
                playAnim("g_13", (byte) 3);
                // 恢复默认动画为 g_3（待机）
                setDefaultAnim("g_3");
            }
            if (transformEffectA != null) {
                transformEffectA.notifyDone();
                transformEffectB.notifyDone();
                transformEffectA = null;
                transformEffectB = null;
            }
        }
    }

    @Override
    public void fire() {
        // Does nothing while inactive or before isLoaded reports true; wings fire only when the
        // main plane does.
        if (!active || !isLoaded()) return;
        super.shoot(fireIds);
        for (PlaneWing wing : wings) {
            wing.fire();
        }
    }

    public void applyMove(float deltaX, float deltaY) {
        move(deltaX, deltaY);
    }

    public void updateShield() {
        // Keeps at most one shield effect: it is created only when gems are positive and none
        // exists, and removed once gems reach zero.
        if (GameData.getGems() > 0 && shieldEffect == null) {
            shieldEffect = GameStage.playEffect("shield", planeGroup, 0, 0, true);
        } else if (GameData.getGems() <= 0) {
            removeShieldEffect();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        if (wings != null) {
            for (PlaneWing wing : wings) wing.refresh();
        }
    }

    public void playShieldUse() {
        GameStage.playEffect("useshield", bulletTemplate, 0, 0, false);
    }

    @Override
    public void setPosition(float x, float y) {
        // The delta is taken before super.setPosition so it measures the jump from the old
        // position, and recordMove lets the wings trail even jumps.
        float dx = x - getX();
        float dy = y - getY();
        super.setPosition(x, y);
        recordMove(dx, dy);
    }

    @Override
    public void setPosition(float x, float y, int align) {
        float dx = x - getX();
        float dy = y - getY();
        super.setPosition(x, y, align);
        recordMove(dx, dy);
    }

    @Override
    public void init(int which) {
        enabled = true;
        transforming = false;
        transformed = false;
        // This position change is recorded as a move, but reset clears the pending delta before
        // any update reads it.
        setPosition(240 + 100, 600);
        createGroup();
        reset(which);
        setMaxHealth(GameData.getMaxHealth());
        setHealth(100);
        maxHealth = health;
        // 变身动画播放完毕后开火，并恢复默认动画
        setCompleteListener(new AnimationManager.AnimationListener() {
            @Override
            public void onFinished(com.badlogic.gdx.scenes.scene2d.Actor actor) {
                if (((PlayerPlane) actor).getAnimation().equals("g_13")) {
                    PlayerPlane.this.fireShot();
                    PlayerPlane.this.fire();
                }
                PlayerPlane.this.playDefaultAnim();
            }
        });
    }

    /**
     * 覆写 setEnabled：在切换主机生效状态时，同步更新所有子翼（PlaneWing）的启用状态。
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // wings must be non-null here, so this works only after createWings; reset calls it last.
        for (PlaneWing wing : wings) {
            wing.setEnabled(enabled);
        }
    }

    public void createCenterEffect() {
        // Removing first keeps at most one center effect.
        removeCenterEffect();
        centerEffect = GameStage.playEffect("center", planeGroup, 0, 0, true);
    }

    public boolean isActive() {
        return active;
    }

    public void reset(int which) {
        setFlag(which);
        this.active = true;
        // which indexes PLANE_NAMES, so it must be 0 to 3.
        setAnimations(PLANE_NAMES[ which], "g_3");
        // Fills the slot the constructor reserved with the current formation's coordinates.
        hitBoxes[ 0] = FormationTable.getCoords();
        // Wings are rebuilt, not reused, so a changed count or type takes effect;
        // resetWingPositions then repeats the placement and clears the trail state.
        destroyWings();
        createWings();
        resetWingPositions();
        // Pattern keys are 1-based: which 0 gives "user1", which 3 gives "user4".
        setPattern(BulletPattern.getPattern("user" + (which + 1)));
        fireIds = FormationTable.getIds();
        // fireShot reads fireIds[0], so it must follow the assignment above.
        fireShot();
        stopActions();
        transformed = false;
        animation = null;
        // A shieldTimer of 5 gives each reset 5 seconds of blinking with
        // isShielded true.
        setShieldTimer(5);
        setColor(com.badlogic.gdx.graphics.Color.WHITE);
        setEnabled(true);
    }

    public void removeCenterEffect() {
        if (centerEffect != null) {
            centerEffect.notifyDone();
            centerEffect = null;
        }
    }

    public void removeShieldEffect() {
        if (shieldEffect != null) {
            shieldEffect.notifyDone();
            shieldEffect = null;
        }
    }

    @Override
    public boolean recycle() {
        // Effects go first while planeGroup still exists; then the wings are recycled and the
        // array is dropped.
        clearEffects();
        destroyWings();
        return super.recycle();
    }

    public float getPowerTimer() {
        return powerTimer;
    }

    public void setPowerTimer(float powerTimer) {
        this.powerTimer = powerTimer;
    }

    @Override
    public void clearEffects() {
        // Requires createGroup to have run; the group is taken off the stage, and the next
        // createGroup replaces it.
        GameStage.releaseParticles(planeGroup);
        planeGroup.remove();
        if (shieldEffect != null) {
            shieldEffect.notifyDone();
            shieldEffect = null;
        }
        if (transformEffectA != null) {
            transformEffectA.notifyDone();
            transformEffectB.notifyDone();
            transformEffectA = null;
            transformEffectB = null;
        }
        setSuperEffect(false);
    }

    public void onGoodsPickup(GoodsFlyer goods) {
        // Goods are ignored when health is zero or canCollect refuses.
        if (health > 0 && canCollect()) {
            // The result picks the reward: 1 and 2 raise power, 3 adds gems, 4 adds bombs, 5 adds
            // to the hit count, and 6 to 8 add score.
            int result = goods.collectAction();
            BlendBullet flash = GameStage.getCrystalEffects();
            switch (result) {
                case 1:
                    {
                        // At level 4 a pickup only refills the timer with the bullet level;
                        // reaching 4 also transforms, while a lower level fires with the new
                        // power.
                        if (GameData.getPowerLevel() == 4) {
                            powerTimer = GameData.getBulletLevel();
                        } else if (GameData.nextPowerLevel() == 4) {
                            powerTimer = GameData.getBulletLevel();
                            setTransformed(true);
                            GameStage.playEffect("powermax", GameStage.getFlashes(), 240, GMain.viewHeight / 2, false);
                            SoundManager.playSoundLoop("levelmax" + com.badlogic.gdx.math.MathUtils.random(1, 2) + ".ogg");
                        } else {
                            fireShot();
                            fire();
                            GameStage.playEffect("powerup", flash, getX(), getY(), false);
                            SoundManager.playSoundLoop("powerup.ogg");
                        }
                        break;
                    }
                case 2:
                    // Kind 2 jumps straight to level 3; from 3 it goes to 4 as kind 1 does, and at
                    // 4 it refills the timer.
                    if (GameData.getPowerLevel() < 3) {
                        GameData.setPowerLevel(3);
                        fireShot();
                        fire();
                    } else if (GameData.getPowerLevel() == 3) {
                        GameData.setPowerLevel(4);
                        powerTimer = GameData.getBulletLevel();
                        GameStage.playEffect("powermax", GameStage.getFlashes(), 240, GMain.viewHeight / 2, false);
                        SoundManager.playSoundLoop("levelmax" + com.badlogic.gdx.math.MathUtils.random(1, 2) + ".ogg");
                        setTransformed(true);
                        SoundManager.playSoundLoop("powerup.ogg");
                    } else if (GameData.getPowerLevel() == 4) {
                        powerTimer = GameData.getBulletLevel();
                    }
                    break;
                case 3:
                    GameStage.playEffect("shieldup", flash, getX(), getY(), false);
                    SoundManager.playSoundLoop("shield.ogg");
                    GameData.incrementGems();
                    break;
                case 4:
                    GameStage.playEffect("lifeup", flash, getX(), getY(), false);
                    SoundManager.playSoundLoop("life.ogg");
                    GameData.incrementBombs();
                    GameOverlay.rebuildStatusIcons();
                    break;
                case 5:
                    GameStage.playEffect("bombup", flash, getX(), getY(), false);
                    SoundManager.playSoundLoop("bomb.ogg");
                    GameData.incrementHitCount();
                    break;
                case 6:
                case 7:
                case 8:
                    SoundManager.playSoundLoop("crystal.ogg");
                    // Kinds 6, 7 and 8 map to rates 1, 2 and 3; for example, 7 calls
                    // addScoreWithRate(2).
                    GameData.addScoreWithRate(result - 5);
                    break;
                default:
                    break;
            }
            // Crystal kinds get their own pickup effect; every other result, unknown ones
            // included, plays the generic goods effect.
            if (result >= 6 && result <= 8) {
                GameStage.playEffectAt("getcrystal", bulletTemplate, 0, 0, false, true);
            } else {
                GameStage.playEffect("goods", bulletTemplate, 0, 0, false);
            }
        }
    }

    @Override
    public void update() {
        super.update();
        updatePowerTimer();
        // Flushes the delta summed so far, so it must come after the moves made earlier in the
        // frame.
        updateWingHistory();
        updateShieldEffect();
        updateInvincibleTimer();
        syncGroupPosition();
        updateTransformTimer();
    }

    /**
     * 初始化主机与控制组
     */
    public void createGroup() {
        // shadow goes on the background layer, while the plane's own effects reach the overlay
        // through planeGroup.
        GameStage.getBackground().addActor(shadow);
        planeGroup = new com.badlogic.gdx.scenes.scene2d.Group();
        planeGroup.setPosition(getX(), getY());
        // bulletTemplate is static and shared; adding it here takes it out of any earlier group,
        // so effects attached to it follow this plane.
        planeGroup.addActor(bulletTemplate);
        GameStage.getOverlay().addActor(planeGroup);
        updateShield();
        this.createCenterEffect();
    }

    /**
     * 按子机数量创建子机，并完成样式配置与定位。
     * - 组合机（type=3）：每两个子机共用一套样式（i / 2）；其他机型使用主机类型。
     * - 镜像：样式为 0 且序号为偶数（0,2,4）的子机镜像。
     * - 位置偏移：对每个子机应用 wingOffsetX/Y，再与主机坐标相加。
     */
    public void createWings() {
        // The pool size must not exceed 6, the length of the offset and delay tables.
        int cap = GameData.getShieldPool();
        wings = new PlaneWing[ cap];
        for (int i = 0; i < cap; i++) {
            wings[ i] = new PlaneWing();
            // Type 3 gives wings 0-1 skin 0, 2-3 skin 1 and 4-5 skin 2; other types use the
            // plane's type. Only skin-0 wings at even index mirror: for type 0 that is wings 0, 2
            // and 4, for type 3 only wing 0.
            int variant = (type == 3 ? i / 2 : type);
            wings[i].initWing(variant, variant == 0 && i % 2 == 0);
            float offsetX = wingOffsetX[ i];
            float offsetY = wingOffsetY[ i];
            float baseX = getX() + offsetX;
            float baseY = getY() + offsetY;
            wings[i].setPosition(baseX, baseY);
            getGroup().addActor(wings[i]);
        }
        shotIndex = 0;
        PlayerPlane.historyIndex = 0;  // 环形索引，从 0 起
        // 清空历史位移记录，避免残留数据
        moveDeltaX = 0;
        moveDeltaY = 0;
    }

    public boolean isTransforming() {
        return transforming;
    }

    public boolean isControllable() {
        // False during startSpecial's entry and while inactive.
        return !transforming && active;
    }

    public boolean isShielded() {
        return shieldTimer > 0;
    }

    /**
     * 在屏幕边界内移动与动画同步
     *
     * @param dx 水平移动量
     * @param dy 垂直移动量
     */
    public void moveWithBounds(float dx, float dy) {
        String animation = getAnimation();
        // 根据移动与状态切换动画
        if (animation.equals("g_3") || animation.equals("g_8")) {
            if (dx > 0) {
                playAnim(transformed ? "g_11" : "g_6", (byte) 2);
                setDefaultAnim(transformed ? "g_12" : "g_7");
            } else if (dx < 0) {
                playAnim(transformed ? "g_9" : "g_4", (byte) 2);
                setDefaultAnim(transformed ? "g_10" : "g_5");
            }
        } else if (animation.equals("g_5") || animation.equals("g_10")) {
            // While holding left, a stop or a rightward move replays the left bank clip in mode 3
            // and returns the default to idle; the right branch mirrors this.
            if (dx >= 0) {
                playAnim(transformed ? "g_9" : "g_4", (byte) 3);
                setDefaultAnim(transformed ? "g_8" : "g_3");
            }
        } else if (animation.equals("g_7") || animation.equals("g_12")) {
            if (dx <= 0) {
                playAnim(transformed ? "g_11" : "g_6", (byte) 3);
                setDefaultAnim(transformed ? "g_8" : "g_3");
            }
        } else {
            // Any other clip is replayed in mode 3 only when the plane is still, and never during
            // g_13.
            if (dx == 0 && dy == 0 && !animation.equals("g_13")) {
                playAnim(animation, (byte) 3);
                setDefaultAnim(transformed ? "g_8" : "g_3");
            }
        }

        // 应用边界约束
        float planeWidth = getX();
        float planeHeight = getY();
        float minX, maxX;
        if (GameStage.isBattleOver()) {
            float parentX = SceneManager.getGroup(GLayer.sprite).getX();
            // After battle the x range follows the sprite layer's scroll, keeping the new x within
            // [-parentX, 480 - parentX].
            minX = -parentX - planeWidth;
            maxX = 480 - parentX - planeWidth;
        } else {
            minX = -planeWidth;
            // During battle the new x stays within [0, 680]; at x = 650, a dx of 50 is cut to 30.
            maxX = 680 - planeWidth;
        }
        float constrainedX = Math.max(minX, Math.min(dx, maxX));
        // The new y stays within [0, viewHeight].
        float constrainedY = Math.max(-planeHeight, Math.min(dy, GMain.viewHeight - planeHeight));
        applyMove(constrainedX, constrainedY);
    }

    /**
     * 同步特效组与主机当前位置
     */
    public void syncGroupPosition() {
        planeGroup.setPosition(getX(), getY());
    }

    /**
     * 过场动画：先向下飞出画面，等待后从上方重新入场
     */
    public void playEnterAnimation() {
        // 240 plus the negated sprite group x; for a group at x = -100 that gives 340.
        int groupX = (int)-GLayer.sprite.getGroup().getX() + 240;
        // A zero move sends a held bank clip back toward idle before the plane flies out.
        moveWithBounds(0, 0);
        GameStage.setReady(false);
        stopActions();
        // Flies down to y = -150 in 1 s, waits 2.5 s, jumps to viewHeight + 100, then drops 382 in
        // 1 s, ending at viewHeight - 282.
        addAction(Actions.sequence(Actions.moveTo(getX(), -150, 1.0f, com.badlogic.gdx.math.Interpolation.pow2In), Actions.delay(2.5f), Actions.moveTo(groupX, GMain.viewHeight + 100), Actions.moveBy(0, -382, 1.0f, com.badlogic.gdx.math.Interpolation.pow3Out)));
    }

    /**
     * 退场动画
     */
    public void playExitAnimation() {
        GameStage.setReady(false);
        stopActions();
        addAction(Actions.moveTo(getX(), -500, 1.5f, com.badlogic.gdx.math.Interpolation.pow2In));
    }

    /**
     * 子机移动逻辑：根据历史位移进行延时采样，实现跟随效果
     */
    public void updateWingHistory() {
        // A wing follows only once shotIndex reaches its delay, so it never reads a slot written
        // before the last reset.
        if (shotIndex < 10) shotIndex++;
        historyDeltaX[ historyIndex] = moveDeltaX;
        historyDeltaY[ historyIndex] = moveDeltaY;
        // 清空当前步的位移记录，为下一步使用
        moveDeltaX = 0;
        moveDeltaY = 0;
        // 递增索引，实现环形缓冲
        int ring = 10;
        // After the increment, historyIndex points one past the slot just written.
        historyIndex = (historyIndex + 1) % ring;
        for (int j = 0; j < wings.length; j++) {
            int delay = wingDelay[ j];
            if (delay <= shotIndex) {
                // 历史索引 - 延时，并在环形范围内归一化，避免负数索引
                int idx = (historyIndex + ring - delay) % ring;
                wings[ j].move(historyDeltaX[ idx], historyDeltaY[ idx]);
            }
        }
    }

    /**
     * 记录一次帧移动的位移增量，供延时采样使用
     *
     * @param deltaX X 方向位移
     * @param deltaY Y 方向位移
     */
    public void recordMove(float deltaX, float deltaY) {
        // Summed, not replaced, so several moves within one update reach the wings as one step.
        moveDeltaX += deltaX;
        moveDeltaY += deltaY;
    }

    /**
     * 从屏幕上方重新入场
     */
    public void startSpecial() {
        // Static, so isControllable is false for every instance until updateTransformTimer clears
        // it.
        transforming = true;
        setEnabled(true);
        setHealth(100);
        GameData.resetPower();
        fireShot();
        setCurrentAnim("g_3");
        setDefaultAnim(null);
        resetTransform();
        // The moveBy below is computed from this position, so it is (0, -300) and ends at
        // viewHeight - 200.
        setPosition(240 + 100, GMain.viewHeight + 100);
        GameStage.scrollCamera(this, 1.0f);
        DelayAction delay = Actions.delay(1.0f);
        MoveByAction moveIn = Actions.moveBy(340 - getX(), GMain.viewHeight - 200 - getY(), 2.0f, com.badlogic.gdx.math.Interpolation.pow3Out);
        // 3 s equals the 1 s delay plus the 2 s move, so control and firing resume as the plane
        // arrives.
        transformTimer = 3;
        addAction(Actions.sequence(delay, moveIn));
        setShieldTimer(5);
    }

    public void destroyWings() {
        if (wings == null) return;
        // The array is nulled afterwards, so a second call returns at once.
        for (PlaneWing wing : wings) wing.recycle();
        wings = null;
    }

    public void applyShieldConfig() {
        // The gem count becomes the level of upgrade 4; level 0 gives zero gems, so updateShield
        // removes the shield effect.
        GameData.setGems(Upgrade.getUpgrade(4).getLevel());
        updateShield();
    }

    public void resetTransform() {
        // Unlike setTransformed(false), this plays no exit clip, and zeroing powerTimer makes the
        // next active update drop level 4 to 3.
        transformed = false;
        powerTimer = 0;
        if (transformEffectA != null) {
            transformEffectA.notifyDone();
            transformEffectB.notifyDone();
            transformEffectA = null;
            transformEffectB = null;
        }
    }

    public void resetWingPositions() {
        // Uses the same offsets as createWings and requires the wings to exist.
        for (int i = 0; i < wings.length; i++) {
            float offsetX = wingOffsetX[ i];
            float offsetY = wingOffsetY[ i];
            float baseX = getX() + offsetX;
            float baseY = getY() + offsetY;
            wings[i].setPosition(baseX, baseY);
        }
        shotIndex = 0;
        PlayerPlane.historyIndex = 0;
        moveDeltaX = 0;
        moveDeltaY = 0;
    }

    /**
     * 护盾期间主机闪烁
     */
    public void updateShieldEffect() {
        if (shieldTimer > 0) {
            shieldTimer -= GdxHolder.graphics.getDeltaTime();
            // Clamped so the last update restores full opacity below and isShielded turns false.
            shieldTimer = Math.max(0, shieldTimer);
            // Alpha steps every 0.05 s over a 0.5 s cycle: at 4.92, 98 % 10 = 8, |5 - 8| = 3,
            // alpha 0.8; values range from 0.5 to 1.0.
            int toggle = (int)(shieldTimer * 20) % 10;
            toggle = Math.abs(5 - toggle);
            if (shieldTimer > 0) {
                setColor(1, 1, 1, 0.5f + toggle / 10f);
            } else {
                setColor(1, 1, 1, 1);
            }
        }
    }

    /**
     * 覆盖基类移动：在完成基类位移后，记录此次位移增量，
     * 供子机延时采样与跟随效果使用。
     *
     * @param deltaX X 方向位移
     * @param deltaY Y 方向位移
     */
    @Override
    public void move(float deltaX, float deltaY) {
        // Wings are PlaneWing, so their own moves from updateWingHistory are not recorded here.
        super.move(deltaX, deltaY);
        recordMove(deltaX, deltaY);
    }

    public void setActive(boolean active) {
        this.active = active;
        // refresh also reaches each wing once they exist.
        refresh();
    }

    /**
     * The shield timer is the blink; setInvincibleTimer below writes invincibleTimer.
     */
    public void setShieldTimer(float timer) {
        this.shieldTimer = timer;
    }

    public void setFireIds(int[] ids) {
        this.fireIds = ids;
    }

    public void setSuperEffect(boolean enable) {
        if (enable) {
            // Creates at most one super effect; disabling twice does nothing more.
            if (superEffect == null) superEffect = GameStage.playEffect("super", bulletTemplate, 0, 0, true);
        } else {
            if (superEffect != null) superEffect.notifyDone();
            superEffect = null;
        }
    }

    public void setInvincibleTimer(float timer) {
        this.invincibleTimer = timer;
    }
}
