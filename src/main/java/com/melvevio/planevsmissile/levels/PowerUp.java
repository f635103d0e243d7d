package com.melvevio.planevsmissile.levels;

// type 1 turns the plane's shield on, type 2 sends out orbiters
public class PowerUp extends IndicatedObject {
	private int type = 1;

	public PowerUp(PlaneLevel level) {
		super("items/shield", 16.0F);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
		setRegion(type == 1 ? "items/shield" : "items/orbiters");
	}
}
