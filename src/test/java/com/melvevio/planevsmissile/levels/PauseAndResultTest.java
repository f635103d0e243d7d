/*
 * Checks pausing with Escape (which opens the dialog) and with Space (which doesn't), the result
 * that follows a fatal hit along with the saved best score and star total, and how the HUD offset
 * moves the HUD and the edge indicators down. Every test uses the level that LevelTest starts. The
 * last test sets the offset through a static setter, which LevelTest resets after each test.
 */
package com.melvevio.planevsmissile.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.melvevio.planevsmissile.levels.ui.Indicator;
import com.melvevio.planevsmissile.levels.ui.Joystick;
import com.melvevio.planevsmissile.levels.ui.PauseDialog;
import com.melvevio.planevsmissile.levels.ui.ResultDialog;
import com.melvevio.planevsmissile.levels.ui.ScoreLabel;

public class PauseAndResultTest extends LevelTest {
	@Test
	public void escapePausesWithTheDialogAndResumeGoesOnWhileSpaceTogglesWithout() {
		PlayerPlane player = level.getPlayer();
		step(level, 0.1F);
		level.keyDown(Keys.ESCAPE);
		float x = player.getX();
		step(level, 0.5F);
		// A tolerance of zero means the plane must not move at all while the game is paused.
		assertEquals(x, player.getX(), 0.0F);
		PauseDialog dialog = find(overlay, PauseDialog.class);
		// The first text button in the pause dialog resumes play and removes the dialog.
		click(level, findAll(dialog, TextButton.class).first());
		assertNull(dialog.getParent());
		step(level, 0.1F);
		// 20 units in 0.1 s means the plane goes on flying right at about 200 units a second once
		// play resumes.
		assertEquals(x + 20.0F, player.getX(), 1.0F);

		level.keyDown(Keys.SPACE);
		x = player.getX();
		step(level, 0.5F);
		assertEquals(x, player.getX(), 0.0F);
		// Space pauses the game just as Escape does, but it opens no dialog.
		assertNull(find(overlay, PauseDialog.class));
		level.keyDown(Keys.SPACE);
		step(level, 0.1F);
		assertEquals(x + 20.0F, player.getX(), 1.0F);
	}

	/**
	 * Lets the level run, sets off a missile at the plane's position, then steps 0.1 s so the hit
	 * can land.
	 */
	private void dieAfter(float seconds) {
		step(level, seconds);
		missileAt(level.getPlayer().getX(), level.getPlayer().getY());
		step(level, 0.1F);
	}

	@Test
	public void aFatalHitShowsTheResultAndSavesTheBestScoreAndTheStarTotal() {
		step(level, 0.1F);
		Star star = find(world, Star.class);
		star.setPosition(level.getPlayer().getX(), level.getPlayer().getY());
		// The level runs 0.1 + 2.0 + 0.1 = 2.2 s in all, which shows as 2 whole seconds, and one
		// star is taken before the hit.
		dieAfter(2.0F);
		assertNull(level.getPlayer());
		assertFalse(find(overlay, Joystick.class).isVisible());
		assertEquals(4, findAll(world, Debris.class).size);
		// The result dialog doesn't appear at the moment of death; it shows within the next 0.75
		// s.
		assertNull(find(overlay, ResultDialog.class));
		step(level, 0.75F);
		Array<Label> lines = findAll(find(overlay, ResultDialog.class), Label.class);
		assertEquals("Stars: 1", lines.get(0).getText().toString());
		assertEquals("Seconds: 2", lines.get(1).getText().toString());
		assertEquals("Score: 12", lines.get(2).getText().toString());
		// ACTION_RESULT has to be the last action passed to the listener.
		assertEquals(PlaneLevel.ACTION_RESULT, actions.peek());
		assertEquals(12, preferences().getInteger("bestScore"));
		assertEquals(1, preferences().getInteger("stars"));

		// The second run dies at once and takes no star, so it scores less: the best score stays
		// 12 and the saved star total stays 1.
		level.dispose();
		startLevel();
		dieAfter(0.0F);
		step(level, 0.75F);
		assertNotNull(find(overlay, ResultDialog.class));
		assertEquals(12, preferences().getInteger("bestScore"));
		assertEquals(1, preferences().getInteger("stars"));
	}

	@Test
	public void theHudOffsetMovesTheHudAndTheIndicatorsDown() {
		PlaneLevel.setHudOffset(30.0F);
		// The offset must be set before positionHud, because the HUD is placed from it.
		level.positionHud();
		Group hud = find(overlay, ScoreLabel.class).getParent();
		// 480 - 70 - 30 = 380.
		assertEquals(480.0F - 70.0F - 30.0F, hud.getY(), 0.0F);
		step(level, 0.1F);
		Star star = find(world, Star.class);
		// A star 1000 units straight above the plane is off screen, so its indicator sits at the
		// top edge, at 480 - 80 - 30 = 370, and points up at 90 degrees.
		star.setPosition(level.getPlayer().getX(), level.getPlayer().getY() + 1000.0F);
		step(level, 0.3F);
		Indicator indicator = star.getIndicator();
		assertEquals(480.0F - 80.0F - 30.0F, indicator.getY(), 0.0F);
		assertEquals(90.0F, indicator.getRotation(), 1.0F);
	}
}
