/*
 * Opens a fixed 800x480 window, loads the shared assets and keeps one level live at a time.
 * startLevel disposes any previous level, builds a new one whose action listener restarts or
 * exits, makes it the input processor and starts the music; render forwards each frame's delta to
 * the current level.
 */
package com.melvevio.planevsmissile;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.melvevio.MessageListener;
import com.melvevio.planevsmissile.levels.PlaneLevel;

/**
 * The start: opens the window, loads the assets and runs one level at a time.
 */
public class DesktopLauncher extends ApplicationAdapter {
	/**
	 * Package-visible so tests can read the current level.
	 */
	PlaneLevel level;

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Plane vs Missile");
		config.setWindowedMode(800, 480);
		config.setResizable(false);
		new Lwjgl3Application(new DesktopLauncher(), config);
	}

	@Override
	public void create() {
		GameAssets.load();
		startLevel();
	}

	private void startLevel() {
		if (level != null) {
			level.dispose();
		}
		level = new PlaneLevel();
		level.setActionListener(new MessageListener() {
			@Override
			protected void onMessage(int action, Actor button) {
				if (action == PlaneLevel.ACTION_NEXT) {
					startLevel();
				} else if (action == PlaneLevel.ACTION_QUIT) {
					Gdx.app.exit();
				}
			}
		});
		// Without this the new level's overlay would get no touches or keys.
		Gdx.input.setInputProcessor(level);
		level.start();
		GameAssets.audio.playMusic("music2.ogg");
	}

	@Override
	public void render() {
		level.render(Gdx.graphics.getDeltaTime());
	}

	@Override
	public void dispose() {
		level.dispose();
	}
}
