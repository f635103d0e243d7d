/*
 * Plays a level until it ends, clicks the result dialog's first button and checks that the
 * launcher has built a new level whose HUD counters start at zero.
 */
package com.melvevio.planevsmissile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.melvevio.planevsmissile.levels.Missile;
import com.melvevio.planevsmissile.levels.PlaneLevel;
import com.melvevio.planevsmissile.levels.ui.ResultDialog;
import com.melvevio.planevsmissile.levels.ui.ScoreLabel;
import com.melvevio.planevsmissile.levels.ui.StarLabel;

public class DesktopLauncherTest extends HeadlessTest {
	@Test
	public void playAgainInTheResultDialogStartsAFreshLevel() {
		DesktopLauncher launcher = new DesktopLauncher();
		launcher.create();
		PlaneLevel first = launcher.level;
		step(first, 1.0F);
		// the plane starts at the level's centre and flies right
		Missile missile = new Missile(first);
		// The test relies on this missile ending the run within the next second; otherwise find
		// returns null and the click fails.
		missile.setPosition(1200.0F, 1000.0F);
		first.addActor(missile);
		step(first, 1.0F);
		ResultDialog dialog = find(overlay(first), ResultDialog.class);
		// The first button is Play again, which ResultDialog adds first.
		click(first, findAll(dialog, TextButton.class).first());

		assertNotSame(first, launcher.level);
		assertEquals("0", find(overlay(launcher.level), ScoreLabel.class).getText().toString());
		assertEquals("0s", find(overlay(launcher.level), StarLabel.class).getText().toString());
		launcher.dispose();
	}
}
