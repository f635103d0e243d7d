package com.melvevio.planevsmissile.levels;

import com.melvevio.planevsmissile.GameObject;
import com.melvevio.planevsmissile.levels.ui.Indicator;

/**
 * A game object that an arrow at the screen edge points at while it is out of view.
 */
public abstract class IndicatedObject extends GameObject {
	private Indicator indicator;

	public IndicatedObject(String regionName, float radius) {
		super(regionName, radius);
	}

	public Indicator getIndicator() {
		return indicator;
	}

	public void setIndicator(Indicator indicator) {
		this.indicator = indicator;
	}
}
