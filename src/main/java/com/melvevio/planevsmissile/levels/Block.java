package com.melvevio.planevsmissile.levels;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.melvevio.planevsmissile.GameAssets;

/**
 * Scenery of a random size, at most 150 by 150, drawn from its bottom-left corner.
 */
public class Block extends Actor implements Poolable {
	private final TextureRegion region = GameAssets.getRegion("bg/block");

	public Block() {
		setSize(MathUtils.random(40.0F, 150.0F), MathUtils.random(40.0F, 150.0F));
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(getColor());
		batch.draw(region, getX(), getY(), getWidth(), getHeight());
	}

	// a block laid out in view of the player was hidden, so a reused one shows again
	@Override
	public void reset() {
		setVisible(true);
	}
}
