/*
 * Checks what start builds: the plane class picked from the saved plane type, the plane's starting
 * point, 25 blocks and zeroed labels. It also checks that a second level reuses the first level's
 * blocks and shows all of them again.
 */
package com.melvevio.planevsmissile.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.utils.Array;
import com.melvevio.planevsmissile.levels.ui.ScoreLabel;
import com.melvevio.planevsmissile.levels.ui.StarLabel;

public class ShowTest extends LevelTest {
	@Test
	public void showBuildsTheLevelOfTheSavedPlaneType() {
		// With no plane type saved, start builds a plain PlayerPlane at (1000, 1000).
		assertEquals(PlayerPlane.class, level.getPlayer().getClass());
		assertEquals(1000.0F, level.getPlayer().getX(), 0.0F);
		assertEquals(1000.0F, level.getPlayer().getY(), 0.0F);
		Array<Block> firstBlocks = findAll(world, Block.class);
		assertEquals(25, firstBlocks.size);
		assertEquals("0", find(overlay, ScoreLabel.class).getText().toString());
		assertEquals("0s", find(overlay, StarLabel.class).getText().toString());

		// a new level takes the blocks the last one returned to the shared pool, all shown again
		firstBlocks.first().setVisible(false);
		level.dispose();
		// Plane type 2 builds an armored plane, which starts with a shield.
		preferences().putInteger("planeType", 2);
		startLevel();
		assertTrue(level.getPlayer() instanceof ArmoredPlayerPlane);
		assertTrue(level.getPlayer().hasShield());
		for (Block block : findAll(world, Block.class)) {
			// Passing true compares by identity, so each block must be the very object the first
			// level used.
			assertTrue(firstBlocks.contains(block, true));
			assertTrue(block.isVisible());
		}
	}
}
