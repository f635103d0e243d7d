package com.melvevio.planevsmissile.levels;

import com.badlogic.gdx.utils.Pool;

// the flash of an explosion: it fades like smoke, only quicker
public class Spark extends Smoke {
	public Spark(Pool<Spark> pool) {
		super(pool, "fx/spark", 0.3F);
	}
}
