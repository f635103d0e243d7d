/*
 * Spinning plane fragment with no hit radius; launch sets its speed and direction, and each update
 * turns it by its own fixed spin.
 */
package com.melvevio.planevsmissile.levels;

import com.badlogic.gdx.math.MathUtils;
import com.melvevio.planevsmissile.GameObject;

// a piece of the broken plane that flies off spinning
public class Debris extends GameObject {
	/**
	 * Degrees per second, chosen once per piece.
	 */
	private final float spin = MathUtils.random(-360.0F, 360.0F);

	public Debris() {
		super("plane/debris", 0.0F);
	}

	public void launch(float speed, float angleRadians) {
		velocity.set(MathUtils.cos(angleRadians) * speed, MathUtils.sin(angleRadians) * speed);
	}

	@Override
	public void update(float delta) {
		rotateBy(spin * delta);
	}
}
