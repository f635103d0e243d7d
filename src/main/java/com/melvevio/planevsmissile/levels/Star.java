/*
 * Collectable star item with a radius of 16 and an edge arrow.
 */
package com.melvevio.planevsmissile.levels;

public class Star extends IndicatedObject {
	public Star(PlaneLevel level) {
		super("items/star", 16.0F);
	}
}
