/*
 * Missile actor that the level moves by its velocity; on each update it aims at its target, turns
 * toward it by at most turnRate degrees per second, and asks the level for a smoke puff every
 * tenth of a second.
 */
package com.melvevio.planevsmissile.levels;

import com.badlogic.gdx.math.MathUtils;
import com.melvevio.planevsmissile.GameObject;

/**
 * Chases its target, turning at a limited rate, and trails smoke.
 */
public class Missile extends IndicatedObject {
	private static final float[] SPEEDS = { 230.0F, 260.0F, 290.0F, 320.0F };
	private static final float SMOKE_INTERVAL = 0.1F;
	protected final PlaneLevel level;
	protected float turnRate = 60.0F;
	private float speed = SPEEDS[0];
	private float smokeTimer;

	public Missile(PlaneLevel level) {
		this(level, "missiles/missile");
	}

	protected Missile(PlaneLevel level, String regionName) {
		super(regionName, 8.0F);
		this.level = level;
	}

	public void setSpeedLevel(int speedLevel) {
		// speedLevel must be 0 to 3, the indexes of SPEEDS.
		speed = SPEEDS[speedLevel];
	}

	public void start() {
		// A maximum turn of 0 keeps the heading and only sets the velocity along it.
		fly(speed, getRotation(), 0.0F);
		smokeTimer = SMOKE_INTERVAL;
	}

	protected GameObject getTarget() {
		return level.getPlayer();
	}

	@Override
	public void update(float delta) {
		GameObject target = getTarget();
		float angle = getRotation();
		if (target != null) {
			angle = MathUtils.atan2(target.getY() - getY(), target.getX() - getX()) * MathUtils.radiansToDegrees;
		}
		fly(speed, angle, turnRate * delta);
		smokeTimer -= delta;
		if (smokeTimer < 0.0F) {
			smokeTimer = SMOKE_INTERVAL;
			level.spawnSmoke(this);
		}
	}

	public void explode() {
		level.onMissileExplode(this);
	}
}
