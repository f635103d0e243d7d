/*
 * Base for tests that run the game without a window: once per JVM it starts a headless
 * application, swaps in a mocked GL and an 800x480 screen and loads the assets. Before each test
 * it clears the saved data and seeds the random generator, and the helpers step a stage frame by
 * frame, search actor trees and click through the stage's own input.
 */
package com.melvevio.planevsmissile;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;

import org.junit.Before;
import org.junit.BeforeClass;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.melvevio.games.GameStage;

/**
 * Runs the game on the headless backend with a mocked GL and an 800x480 screen.
 */
public abstract class HeadlessTest {
	@BeforeClass
	public static void startHeadless() {
		// Gdx.app is static, so a second test class reuses the first setup.
		if (Gdx.app == null) {
			new HeadlessApplication(new ApplicationAdapter() {
			});
			GL20 gl = mock(GL20.class);
			when(gl.glCreateShader(anyInt())).thenReturn(1);
			when(gl.glCreateProgram()).thenReturn(1);
			// Shaders and programs report success so a batch's shader can be built; the program
			// query answers 1 only for link status.
			doAnswer(call -> ((IntBuffer)call.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
			doAnswer(call -> ((IntBuffer)call.getArgument(2)).put(0, (int)call.getArgument(1) == GL20.GL_LINK_STATUS ? 1 : 0)).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
			Gdx.gl = Gdx.gl20 = gl;
			Gdx.graphics = mock(Graphics.class);
			when(Gdx.graphics.getWidth()).thenReturn(800);
			when(Gdx.graphics.getHeight()).thenReturn(480);
			GameAssets.load();
		}
	}

	@Before
	public void clearSavedData() {
		preferences().clear();
		// A fixed seed gives every test the same random numbers.
		MathUtils.random.setSeed(7);
	}

	protected static Preferences preferences() {
		return Gdx.app.getPreferences("planevsmissile");
	}

	protected static void step(GameStage stage, float seconds) {
		for (float time = 0.0F; time < seconds; time += 1.0F / 60.0F) {
			// Fixed 1/60 s frames; summed floats make one second about 60 frames.
			stage.render(1.0F / 60.0F);
		}
	}

	protected static Group overlay(GameStage stage) {
		// Relies on the overlay being the first processor GameStage adds.
		return ((Stage)stage.getProcessors().first()).getRoot();
	}

	protected static <T extends Actor> Array<T> findAll(Group group, Class<T> type) {
		Array<T> found = new Array<T>();
		for (Actor actor : group.getChildren()) {
			if (type.isInstance(actor)) {
				found.add(type.cast(actor));
			}
			if (actor instanceof Group) {
				found.addAll(findAll((Group)actor, type));
			}
		}
		return found;
	}

	protected static <T extends Actor> T find(Group group, Class<T> type) {
		Array<T> found = findAll(group, type);
		return found.size == 0 ? null : found.first();
	}

	// presses and releases the pointer on the actor's centre, through the stage's input
	protected static void click(GameStage stage, Actor actor) {
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2.0F, actor.getHeight() / 2.0F));
		// Touch y grows downward from the top of the 480-pixel-high screen, and stage units equal
		// pixels on the mocked screen.
		stage.touchDown((int)point.x, 480 - (int)point.y, 0, 0);
		stage.touchUp((int)point.x, 480 - (int)point.y, 0, 0);
	}
}
