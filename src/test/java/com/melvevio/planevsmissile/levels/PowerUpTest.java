/*
 * Checks power-ups by dropping one onto the plane: type 1 gives a shield that takes one hit, and
 * type 2 gives orbiters. Orbiters circle the plane, come before it in the level's target list,
 * draw homing missiles and are lost to missiles in place of the plane.
 */
package com.melvevio.planevsmissile.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.melvevio.planevsmissile.GameObject;

public class PowerUpTest extends LevelTest {
	/**
	 * The power-up is placed right on the plane and 0.1 s is stepped. The removal check shows it
	 * was collected before the test goes on.
	 */
	private void pickUp(int type) {
		PowerUp powerUp = new PowerUp(level);
		powerUp.setType(type);
		powerUp.setPosition(level.getPlayer().getX(), level.getPlayer().getY());
		level.addActor(powerUp);
		step(level, 0.1F);
		assertNull(powerUp.getParent());
	}

	@Test
	public void aShieldAbsorbsOneMissileHitAndNotASecond() {
		pickUp(1);
		PlayerPlane player = level.getPlayer();
		assertTrue(player.hasShield());
		// A missile on a shielded plane is removed, while the same plane lives on and loses its
		// shield.
		Missile missile = missileAt(player.getX(), player.getY());
		step(level, 0.1F);
		assertNull(missile.getParent());
		assertSame(player, level.getPlayer());
		assertFalse(player.hasShield());
		missileAt(player.getX(), player.getY());
		step(level, 0.1F);
		// Without a shield the second hit kills the plane, and getPlayer returns null.
		assertNull(level.getPlayer());
	}

	@Test
	public void orbitersCircleThePlaneAndGoWithTheMissileThatTouchesThem() {
		pickUp(2);
		PlayerPlane player = level.getPlayer();
		Array<Orbiter> orbiters = findAll(world, Orbiter.class);
		assertEquals(3, orbiters.size);
		for (Orbiter orbiter : orbiters) {
			assertEquals(100.0F, Vector2.dst(orbiter.getX(), orbiter.getY(), player.getX(), player.getY()), 5.0F);
		}
		Array<GameObject> targets = level.getTargets();
		// Three orbiters come first and the plane comes last.
		assertEquals(4, targets.size);
		assertTrue(targets.get(0) instanceof Orbiter);
		assertSame(player, targets.peek());

		Orbiter hit = orbiters.first();
		// a homing missile beyond an orbiter goes for it rather than the plane behind it
		HomingMissile homing = new HomingMissile(level);
		// This reflects the plane through the orbiter, so the orbiter lies midway on the line
		// between them. With the plane at (1000, 1000) and the orbiter at (1100, 1000), the
		// missile sits at (1200, 1000).
		homing.setPosition(2.0F * hit.getX() - player.getX(), 2.0F * hit.getY() - player.getY());
		assertSame(hit, homing.getTarget());

		Missile missile = missileAt(hit.getX(), hit.getY());
		// the missile is kept on the orbiter until a frame that checks collisions
		for (int i = 0; i < 4 && missile.getParent() != null; i++) {
			missile.setPosition(hit.getX(), hit.getY());
			level.render(1.0F / 60.0F);
		}
		assertNull(missile.getParent());
		assertNull(hit.getParent());
		// Only the orbiter that was hit is lost, and the plane survives.
		assertEquals(2, findAll(world, Orbiter.class).size);
		assertSame(player, level.getPlayer());
	}
}
