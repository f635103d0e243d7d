/*
 * Pooled image that ages in act; Spark reuses it with another image and a shorter lifetime.
 */
package com.melvevio.planevsmissile.levels;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.planevsmissile.GameAssets;

/**
 * A puff that fades out, removes itself and goes back to its pool.
 */
public class Smoke extends Image {
	@SuppressWarnings("rawtypes")
	private final Pool pool;
	private final float lifetime;
	private float age;

	public Smoke(Pool<Smoke> pool) {
		this(pool, "fx/smoke", 1.0F);
	}

	@SuppressWarnings("rawtypes")
	protected Smoke(Pool pool, String regionName, float lifetime) {
		super(GameAssets.getRegion(regionName));
		this.pool = pool;
		this.lifetime = lifetime;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void act(float delta) {
		super.act(delta);
		age += delta;
		if (age >= lifetime) {
			// Age is reset before the puff goes back to the pool, so the alpha set below is 1 and
			// a reused puff starts opaque; halfway through a 1 second life the alpha is 0.5.
			age = 0.0F;
			remove();
			pool.free(this);
		}
		getColor().a = 1.0F - age / lifetime;
	}
}
