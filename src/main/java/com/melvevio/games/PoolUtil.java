package com.melvevio.games;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class PoolUtil {
	/**
	 * Obtains count objects, taking free ones first, and frees them all, so at least count stay
	 * free.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void fill(int count, Pool pool) {
		Array objects = new Array(count);
		for (int i = 0; i < count; i++) {
			objects.add(pool.obtain());
		}
		pool.freeAll(objects);
	}
}
