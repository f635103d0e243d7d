/*
 * Checks how a star is collected, with its count, its indicator and the particles it bursts into,
 * and how an edge indicator tracks an off-screen target. The star is moved onto the plane or away
 * from it, and the level is then stepped.
 */
package com.melvevio.planevsmissile.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.melvevio.planevsmissile.levels.ui.Indicator;
import com.melvevio.planevsmissile.levels.ui.ScoreLabel;

public class StarTest extends LevelTest {
	@Test
	public void flyingIntoAStarCountsItAndBurstsIntoFadingParticles() {
		step(level, 0.1F);
		Star star = find(world, Star.class);
		Indicator indicator = star.getIndicator();
		star.setPosition(level.getPlayer().getX(), level.getPlayer().getY());
		step(level, 0.1F);
		// Collecting the star removes both the star and its indicator.
		assertNull(star.getParent());
		assertNull(indicator.getParent());
		assertEquals("1", find(overlay, ScoreLabel.class).getText().toString());
		// Five particles appear, and all of them are gone within the next second.
		assertEquals(5, findAll(world, Particle.class).size);
		step(level, 1.0F);
		assertEquals(0, findAll(world, Particle.class).size);
	}

	@Test
	public void anIndicatorPointsAtItsTargetFromTheScreenEdgeUntilTheTargetIsInView() {
		step(level, 0.1F);
		Star star = find(world, Star.class);
		PlayerPlane player = level.getPlayer();
		// 1000 units to the right puts the star off screen, so its indicator sits on the right
		// edge at x 768 and at mid height (240 of 480), and it points right at 0 degrees.
		star.setPosition(player.getX() + 1000.0F, player.getY());
		step(level, 0.3F);
		Indicator indicator = star.getIndicator();
		assertTrue(indicator.isVisible());
		assertEquals(768.0F, indicator.getX(), 0.0F);
		assertEquals(240.0F, indicator.getY(), 1.0F);
		assertEquals(0.0F, indicator.getRotation(), 1.0F);

		// At 100 units the star is in view, and one frame is enough to hide its indicator.
		star.setPosition(player.getX() + 100.0F, player.getY());
		level.render(1.0F / 60.0F);
		assertFalse(indicator.isVisible());
	}
}
