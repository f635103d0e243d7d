package com.melvevio.planevsmissile.levels;

import org.junit.After;
import org.junit.Before;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.IntArray;
import com.melvevio.MessageListener;
import com.melvevio.planevsmissile.HeadlessTest;

/**
 * Starts a level as the start class does and records the actions it hands on.
 */
public abstract class LevelTest extends HeadlessTest {
	protected final IntArray actions = new IntArray();
	protected PlaneLevel level;
	protected Group world;
	protected Group overlay;

	@Before
	public void startLevel() {
		level = new PlaneLevel();
		level.setActionListener(new MessageListener() {
			@Override
			protected void onMessage(int action, Actor button) {
				actions.add(action);
			}
		});
		level.start();
		world = level.getPlayer().getParent();
		overlay = overlay(level);
	}

	@After
	public void disposeLevel() {
		level.dispose();
		PlaneLevel.setHudOffset(0.0F);
	}

	// a missile set off at the point, as the level sets one off
	protected Missile missileAt(float x, float y) {
		Missile missile = new Missile(level);
		missile.setPosition(x, y);
		level.addActor(missile);
		missile.start();
		return missile;
	}
}
