/*
 * Checks missiles in a running level: when the first one arrives, whether it homes on the plane,
 * what happens when two touch, and the weighted random choice. Each test steps the level through
 * time or renders single frames, then searches the world group for actors by class.
 */
package com.melvevio.planevsmissile.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;

public class MissileTest extends LevelTest {
	@Test
	public void theFirstMissileComesAfterThreeSecondsAndChasesThePlane() {
		// 2.9 s and then another 0.2 s bracket the three-second mark: no missile at 2.9 s, one by
		// 3.1 s.
		step(level, 2.9F);
		assertNull(find(world, Missile.class));
		step(level, 0.2F);
		Missile missile = find(world, Missile.class);
		PlayerPlane player = level.getPlayer();
		float distance = Vector2.dst(player.getX(), player.getY(), missile.getX(), missile.getY());
		// the plane flies on to the right, so the missile must turn to follow it
		step(level, 0.5F);
		Vector2 toPlane = new Vector2(player.getX() - missile.getX(), player.getY() - missile.getY());
		assertTrue(toPlane.len() < distance - 50.0F);
		// Adding 540, taking the remainder by 360 and subtracting 180 puts the heading error in
		// -180..180. For a bearing of 350 and a rotation of 10, that is (350 - 10 + 540) % 360 -
		// 180 = -20, so the two count as 20 degrees apart rather than 340.
		assertEquals(0.0F, (toPlane.angleDeg() - missile.getRotation() + 540.0F) % 360.0F - 180.0F, 10.0F);
		assertTrue(findAll(world, Smoke.class).size > 0);
	}

	@Test
	public void twoMissilesThatTouchBothExplodeAndANewOneComes() {
		step(level, 3.1F);
		Missile first = find(world, Missile.class);
		PlayerPlane player = level.getPlayer();
		// Moving the first missile off the plane means the hit being checked is the one between
		// the two missiles.
		first.setPosition(player.getX() + 200.0F, player.getY() + 100.0F);
		Missile second = missileAt(first.getX(), first.getY());
		// collisions are checked every fourth frame, and a new missile comes on the frame after
		for (int i = 0; i < 4 && first.getParent() != null; i++) {
			level.render(1.0F / 60.0F);
		}
		assertNull(first.getParent());
		assertNull(second.getParent());
		assertEquals(2, findAll(world, Spark.class).size);
		level.render(1.0F / 60.0F);
		assertNotNull(find(world, Missile.class));
	}

	@Test
	public void weightedPickerNeverPicksAZeroWeight() {
		WeightedPicker picker = new WeightedPicker();
		// The weights 1, 0 and 3 add up to 4, so index 2 should get three quarters of the 4000
		// picks (3000, with 150 allowed for chance) and index 1 should get none.
		picker.setWeights(1.0F, 0.0F, 3.0F);
		int[] picks = new int[3];
		for (int i = 0; i < 4000; i++) {
			picks[picker.pick()]++;
		}
		assertEquals(0, picks[1]);
		assertEquals(3000, picks[2], 150);
	}
}
