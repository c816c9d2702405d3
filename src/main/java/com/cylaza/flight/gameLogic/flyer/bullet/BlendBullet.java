/*
 * Group that draws its children with additive blending (source alpha, one), then restores normal
 * alpha blending; transform is off, so no group matrix is applied to the children.
 */
package com.cylaza.flight.gameLogic.flyer.bullet;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

public class BlendBullet extends Group
{
	public BlendBullet()
	{
		setTransform(false);
	}

	// 以叠加混合绘制子节点
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, 1);
		super.drawChildren(batch, parentAlpha);
		batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

}
