/*
 * Pooled spark that fades linearly and, when its time is up, takes itself out of the level and
 * returns to its pool.
 */
package com.melvevio.planevsmissile.levels;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.planevsmissile.GameObject;

// a spark of a pick-up that fades out within a second
public class Particle extends GameObject {
	private static final float LIFETIME = 0.8F;
	private final PlaneLevel level;
	private final Pool<Particle> pool;
	private float age;

	public Particle(PlaneLevel level, Pool<Particle> pool) {
		super("items/particle", 0.0F);
		this.level = level;
		this.pool = pool;
	}

	public void launch(float speed, float angleRadians) {
		velocity.set(MathUtils.cos(angleRadians) * speed, MathUtils.sin(angleRadians) * speed);
		age = 0.0F;
		// Resetting age and alpha lets a particle taken back from the pool start fresh.
		getColor().a = 1.0F;
	}

	@Override
	public void update(float delta) {
		age += delta;
		if (age >= LIFETIME) {
			level.removeActor(this);
			pool.free(this);
		} else {
			// Example: at age 0.4 the alpha is 1 - 0.4 / 0.8 = 0.5.
			getColor().a = 1.0F - age / LIFETIME;
		}
	}
}
