/*
 * HUD label in white at twice the font size, showing a number of seconds followed by s, for
 * example 12s.
 */
package com.melvevio.planevsmissile.levels.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.planevsmissile.GameAssets;

// the HUD's whole seconds played
public class StarLabel extends Label {
	public StarLabel() {
		super("", new LabelStyle(GameAssets.font, Color.WHITE));
		setFontScale(2.0F);
		setSize(80.0F, getPrefHeight());
	}

	public void setValue(int seconds) {
		setText(seconds + "s");
	}
}
