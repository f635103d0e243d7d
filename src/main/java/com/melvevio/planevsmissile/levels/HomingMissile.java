/*
 * Missile variant with its own image that turns 120 degrees per second and picks its target on
 * each update from the level's target list.
 */
package com.melvevio.planevsmissile.levels;

import com.badlogic.gdx.utils.Array;
import com.melvevio.planevsmissile.GameObject;

// turns faster than a plain missile, toward the nearest orbiter or the player
public class HomingMissile extends Missile {
	public HomingMissile(PlaneLevel level) {
		super(level, "missiles/homing");
		turnRate = 120.0F;
	}

	@Override
	protected GameObject getTarget() {
		Array<GameObject> targets = level.getTargets();
		GameObject nearest = null;
		float nearestDistance = Float.MAX_VALUE;
		for (int i = 0; i < targets.size; i++) {
			GameObject target = targets.get(i);
			if (target != null) {
				float dx = target.getX() - getX();
				float dy = target.getY() - getY();
				// Squared distance is enough to compare; null entries are skipped, and with none
				// left the result is null, so the missile keeps its heading.
				float distance = dx * dx + dy * dy;
				if (distance < nearestDistance) {
					nearestDistance = distance;
					nearest = target;
				}
			}
		}
		return nearest;
	}
}
