/*
 * On-screen stick: a listener moves the knob offset while the stick is pressed, and its owner
 * polls isActive and getAngle. The knob is drawn at the base's centre plus that offset.
 */
package com.melvevio.planevsmissile.levels.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.melvevio.planevsmissile.GameAssets;

/**
 * While it is held, the knob follows the pointer and the angle is the direction from the centre
 * to the pointer, in degrees.
 */
public class Joystick extends Actor {
	private final TextureRegion base = GameAssets.getRegion("ui/joystick");
	private final TextureRegion knob = GameAssets.getRegion("ui/knob");
	private final Vector2 knobOffset = new Vector2();
	private boolean active;

	public Joystick() {
		setSize(base.getRegionWidth(), base.getRegionHeight());
		addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				active = true;
				// Reusing the drag handler puts the knob under the finger at once; returning true
				// makes the stage send this pointer's drags and release here.
				touchDragged(event, x, y, pointer);
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				// Local coordinates are made relative to the centre and capped at half the width:
				// on a 100-wide stick an offset of (60, 80) becomes (30, 40).
				knobOffset.set(x - getWidth() / 2.0F, y - getHeight() / 2.0F).limit(getWidth() / 2.0F);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				active = false;
				knobOffset.setZero();
			}
		});
	}

	public boolean isActive() {
		return active;
	}

	public float getAngle() {
		// After release the offset is zero and atan2 gives 0.
		return MathUtils.atan2(knobOffset.y, knobOffset.x) * MathUtils.radiansToDegrees;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.setColor(Color.WHITE);
		batch.draw(base, getX(), getY());
		batch.draw(knob, getX() + getWidth() / 2.0F + knobOffset.x - knob.getRegionWidth() / 2.0F, getY() + getHeight() / 2.0F + knobOffset.y - knob.getRegionHeight() / 2.0F);
	}
}
