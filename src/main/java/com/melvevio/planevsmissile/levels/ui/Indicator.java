/*
 * Edge arrow actor: its owner sets the target, the type and the angle, and draw renders the chosen
 * image turned to that angle.
 */
package com.melvevio.planevsmissile.levels.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melvevio.planevsmissile.GameAssets;

/**
 * An arrow centred on its position that points at its target; its look shows the target's type:
 * 1 star, 2 missile, 3 shield, 4 orbiters.
 */
public class Indicator extends Actor {
	private Actor target;
	private TextureRegion region;

	public Actor getTarget() {
		return target;
	}

	public void setTarget(Actor target) {
		this.target = target;
	}

	public void setType(int type) {
		// Each type loads ui/indicator plus the number, and the arrow takes that image's size.
		region = GameAssets.getRegion("ui/indicator" + type);
		setSize(region.getRegionWidth(), region.getRegionHeight());
	}

	public void setAngle(float degrees) {
		setRotation(degrees);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// Drawn about its centre, so setPosition places the arrow's middle and the rotation turns
		// it in place.
		batch.draw(region, getX() - getWidth() / 2.0F, getY() - getHeight() / 2.0F, getWidth() / 2.0F, getHeight() / 2.0F, getWidth(), getHeight(), 1.0F, 1.0F, getRotation());
	}
}
