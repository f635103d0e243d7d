/*
 * Satellite that circles the player's plane: setOrbit sets its distance and starting angle, and
 * each update moves it 180 degrees per second around the plane's centre, a full circle every two
 * seconds; with no player it stays where it is.
 */
package com.melvevio.planevsmissile.levels;

import com.badlogic.gdx.math.MathUtils;
import com.melvevio.planevsmissile.GameObject;

// circles the player's plane and takes a missile with it when they touch
public class Orbiter extends GameObject {
	private static final float SPEED = 180.0F;
	private final PlaneLevel level;
	private float orbitRadius;
	private float angle;

	public Orbiter(PlaneLevel level) {
		super("items/orbiter", 9.0F);
		this.level = level;
	}

	public void setOrbit(float radius, float degrees) {
		orbitRadius = radius;
		angle = degrees;
	}

	@Override
	public void update(float delta) {
		PlayerPlane player = level.getPlayer();
		if (player != null) {
			angle += SPEED * delta;
			setPosition(player.getX() + orbitRadius * MathUtils.cosDeg(angle), player.getY() + orbitRadius * MathUtils.sinDeg(angle));
		}
	}
}
