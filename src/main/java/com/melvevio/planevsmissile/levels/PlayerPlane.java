package com.melvevio.planevsmissile.levels;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.melvevio.planevsmissile.GameAssets;
import com.melvevio.planevsmissile.GameObject;

/**
 * Flies forward at a steady speed and turns toward the angle it is steered to, in degrees.
 */
public class PlayerPlane extends GameObject {
	protected float speed = 200.0F;
	protected float turnRate = 180.0F;
	private final TextureRegion shieldRegion = GameAssets.getRegion("plane/shield");
	private boolean shield;
	private boolean steering;
	private float steerAngle;

	public PlayerPlane(PlaneLevel level) {
		this("plane/plane1");
	}

	protected PlayerPlane(String regionName) {
		super(regionName, 16.0F);
	}

	// the turn is made on the next update, and only while the plane is steered
	public void steer(float angle) {
		steerAngle = angle;
		steering = true;
	}

	@Override
	public void update(float delta) {
		fly(speed, steering ? steerAngle : getRotation(), turnRate * delta);
		steering = false;
	}

	public boolean hasShield() {
		return shield;
	}

	public void setShield(boolean shield) {
		this.shield = shield;
	}

	public Array<Debris> getDebris() {
		Array<Debris> debris = new Array<Debris>();
		for (int i = 0; i < 4; i++) {
			debris.add(new Debris());
		}
		return debris;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (shield) {
			batch.draw(shieldRegion, getX() - shieldRegion.getRegionWidth() / 2.0F, getY() - shieldRegion.getRegionHeight() / 2.0F);
		}
	}
}
