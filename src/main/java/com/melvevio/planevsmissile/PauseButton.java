package com.melvevio.planevsmissile;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * A click pauses the level with its dialog, the same way the Back key does.
 */
public class PauseButton extends Image {
	public PauseButton() {
		super(GameAssets.getRegion("ui/pause"));
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Gdx.input.getInputProcessor().keyDown(Keys.BACK);
			}
		});
	}
}
