/*
 * Uses the plane2 image and turns 240 degrees per second instead of 180.
 */
package com.melvevio.planevsmissile.levels;

// plane type 1: turns faster
public class AlternatePlayerPlane extends PlayerPlane {
	public AlternatePlayerPlane(PlaneLevel level) {
		super("plane/plane2");
		turnRate = 240.0F;
	}
}
