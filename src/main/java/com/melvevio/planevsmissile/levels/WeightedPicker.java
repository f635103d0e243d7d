package com.melvevio.planevsmissile.levels;

import com.badlogic.gdx.math.MathUtils;

/**
 * Picks index i with the chance weight i / sum of the weights; a zero weight is never picked.
 */
public class WeightedPicker {
	private float[] weights = {};

	public void setWeights(float... weights) {
		this.weights = weights;
	}

	public int pick() {
		float sum = 0.0F;
		for (float weight : weights) {
			sum += weight;
		}
		float r = MathUtils.random(sum);
		int last = -1;
		for (int i = 0; i < weights.length; i++) {
			if (weights[i] > 0.0F) {
				last = i;
				if (r < weights[i]) {
					return i;
				}
				r -= weights[i];
			}
		}
		// reached only through rounding: the last index that can be picked
		return last;
	}
}
