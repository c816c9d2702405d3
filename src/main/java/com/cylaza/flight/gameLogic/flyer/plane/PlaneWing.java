/*
 * Sets up a player-side wingman plane: initWing gives it a skin, health from the shield value, a
 * bullet pattern and a mirror flag, and the constructor leaves a single empty hit-box row.
 */
package com.cylaza.flight.gameLogic.flyer.plane;

import com.cylaza.flight.gameLogic.flyer.base.FlyerPart;

import app.flight.data.BulletPattern;
import app.flight.data.GameData;

/**
 * 僚机（子机）：跟随主机移动并发射子弹。
 */
public class PlaneWing extends Plane {

    /**
     * 僚机构造：碰撞框为 1 行 4 列（空框，不参与碰撞）。
     */
    public PlaneWing() {
        super();
        playerSide = true;
        this.hitBoxes = new int[1][4];
    }

    /**
     * 僚机样式初始化：设置动画、子弹样式、镜像与部件偏移。
     * @param skinIndex 机型索引
     * @param mirrored 是否镜像
     */
    public void initWing(int skinIndex, boolean mirrored) {
        // 通用初始化
        init(skinIndex);
        // 僚机特例——启用；替换动画资源；更新弹道样式；设置镜像与部件偏移
        enabled = true;
        int variant = skinIndex + 1;

        setMaxHealth(GameData.getShieldValue());
        setAnimations("wing" + variant, "g_0");

        // Skin index 0 (variant 1) picks its style by mirroring, "liao1zuo" when mirrored and
        // "liao1you" otherwise, while skin 2 gives "liao3".
        String styleKey = (variant == 1) ? ("liao1" + (mirrored ? "zuo" : "you")) : ("liao" + variant);
        setPattern(BulletPattern.getPattern(styleKey));

        setMirrored(mirrored, false);
        for (int i = 0; i < children.size; i++) {
            ((FlyerPart)children.get(i)).shift(-20);
        }
    }

}
