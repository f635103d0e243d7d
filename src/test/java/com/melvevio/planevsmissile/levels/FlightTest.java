package com.melvevio.planevsmissile.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.badlogic.gdx.utils.Array;

public class FlightTest extends LevelTest {
	@Test
	public void heldJoystickTurnsThePlaneTheShorterWayAndReleasingKeepsItsHeading() {
		PlayerPlane player = level.getPlayer();
		player.setRotation(170.0F);
		// the joystick's centre is at (400, 144) on the stage; this points it at -170 degrees
		level.touchDown(400 - 59, 480 - 144 + 10, 0, 0);
		step(level, 0.5F);
		assertEquals(190.0F, player.getRotation(), 1.0F);
		float x = player.getX();
		level.touchUp(400 - 59, 480 - 144 + 10, 0, 0);
		step(level, 0.5F);
		assertEquals(190.0F, player.getRotation(), 1.0F);
		assertEquals(x - 100.0F * 0.985F, player.getX(), 3.0F);
	}

	@Test
	public void flyingPastTheFilledAreaLaysBlocksBeyondIt() {
		step(level, 0.1F);
		level.getPlayer().setPosition(1000.0F, 1900.0F);
		level.render(1.0F / 60.0F);
		Array<Block> blocks = findAll(world, Block.class);
		assertEquals(50, blocks.size);
		// the new strip lies above the old area, and what lands in view stays hidden
		for (int i = 25; i < 50; i++) {
			Block block = blocks.get(i);
			assertTrue(block.getY() > 2000.0F - 75.0F && block.getY() < 4000.0F);
			assertEquals(level.isOnScreen(block), !block.isVisible());
		}
	}
}
