package com.melvevio.planevsmissile;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A world object whose position is its centre. The level moves it by its velocity and then
 * updates it, and tests hits as circles of its radius.
 */
public class GameObject extends Actor {
	public Vector2 velocity = new Vector2();
	private TextureRegion region;
	private final float radius;

	public GameObject(String regionName, float radius) {
		this.radius = radius;
		setRegion(regionName);
	}

	protected void setRegion(String regionName) {
		region = GameAssets.getRegion(regionName);
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	public float getRadius() {
		return radius;
	}

	public void update(float delta) {
	}

	/**
	 * Turns toward the angle (degrees) by at most maxTurn degrees, the shorter way round, and
	 * sets the velocity along the new heading.
	 */
	protected void fly(float speed, float angle, float maxTurn) {
		float turn = ((angle - getRotation()) % 360.0F + 540.0F) % 360.0F - 180.0F;
		rotateBy(MathUtils.clamp(turn, -maxTurn, maxTurn));
		velocity.set(speed, 0.0F).rotate(getRotation());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(region, getX() - getWidth() / 2.0F, getY() - getHeight() / 2.0F, getWidth() / 2.0F, getHeight() / 2.0F, getWidth(), getHeight(), 1.0F, 1.0F, getRotation());
	}
}
