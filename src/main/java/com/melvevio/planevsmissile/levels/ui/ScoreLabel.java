package com.melvevio.planevsmissile.levels.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.planevsmissile.GameAssets;

// the HUD's count of collected stars, wide enough for the count to grow
public class ScoreLabel extends Label {
	public ScoreLabel() {
		super("", new LabelStyle(GameAssets.font, Color.GOLD));
		setFontScale(2.0F);
		setSize(80.0F, getPrefHeight());
	}
}
