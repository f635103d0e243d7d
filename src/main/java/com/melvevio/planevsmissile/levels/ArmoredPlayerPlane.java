package com.melvevio.planevsmissile.levels;

// plane type 2: slower, and starts with its shield on
public class ArmoredPlayerPlane extends PlayerPlane {
	public ArmoredPlayerPlane(PlaneLevel level) {
		super("plane/plane3");
		speed = 170.0F;
		setShield(true);
	}
}
