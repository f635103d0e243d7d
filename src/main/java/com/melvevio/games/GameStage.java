/*
 * Runs one screen of a game as two scene2d stages that share an 800x480 extended viewport size: a
 * world stage viewed through the protected camera and an overlay stage with its own fixed view.
 * Each render calls the subclass hook act, steps both stages, clears the screen, draws the
 * optional background through the camera, then draws the world and the overlay on top. Subclasses
 * react through the show, act and onEvent hooks and report outcomes to the action listener by
 * number.
 */
package com.melvevio.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.melvevio.MessageListener;

/**
 * A world layer that scrolls with the camera and a fixed overlay layer above it. It is the input
 * processor of the program: touches go to the overlay, keys to keyDown.
 */
public class GameStage extends InputMultiplexer implements Disposable {
	protected OrthographicCamera camera = new OrthographicCamera();
	/**
	 * Only this stage is built on the camera field, so moving or zooming the camera scrolls the
	 * world and leaves the overlay where it is.
	 */
	private final Stage world = new Stage(new ExtendViewport(800.0F, 480.0F, camera));
	private final Stage overlay = new Stage(new ExtendViewport(800.0F, 480.0F));
	private TextureRegion background;
	private boolean tileX;
	private boolean tileY;
	private MessageListener actionListener;

	public GameStage() {
		addProcessor(overlay);
	}

	public void setActionListener(MessageListener actionListener) {
		this.actionListener = actionListener;
	}

	public void start() {
		show();
	}

	protected void show() {
	}

	protected void act(float delta) {
	}

	protected void onEvent(String event) {
	}

	public void render(float delta) {
		act(delta);
		world.act(delta);
		overlay.act(delta);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		if (background != null) {
			camera.update();
			Batch batch = world.getBatch();
			batch.setProjectionMatrix(camera.combined);
			// The world batch is shared with every actor's draw, which leaves its own tint on it,
			// so the colour is reset before the background goes down.
			batch.setColor(Color.WHITE);
			batch.begin();
			drawBackground(batch);
			batch.end();
		}
		world.draw();
		overlay.draw();
	}

	// tiles the background over the view in each direction that tiles, and stretches it in the others
	private void drawBackground(Batch batch) {
		float width = camera.viewportWidth * camera.zoom;
		float height = camera.viewportHeight * camera.zoom;
		float left = camera.position.x - width / 2.0F;
		float bottom = camera.position.y - height / 2.0F;
		float tileWidth = tileX ? background.getRegionWidth() : width;
		float tileHeight = tileY ? background.getRegionHeight() : height;
		// Tiled starts snap down to a whole multiple of the tile size, so tiles stay fixed in the
		// world while the camera moves, and floor keeps this right left of zero. Example: a view
		// 800 wide centred at x 1000, zoom 1, gives left 600; with 256-wide tiles startX is 2 *
		// 256 = 512 and columns are drawn at 512, 768, 1024 and 1280, covering up to 1400.
		float startX = tileX ? MathUtils.floor(left / tileWidth) * tileWidth : left;
		float startY = tileY ? MathUtils.floor(bottom / tileHeight) * tileHeight : bottom;
		for (float x = startX; x < left + width; x += tileWidth) {
			for (float y = startY; y < bottom + height; y += tileHeight) {
				batch.draw(background, x, y, tileWidth, tileHeight);
			}
		}
	}

	protected void setBackground(TextureRegion background, boolean tileX, boolean tileY) {
		this.background = background;
		this.tileX = tileX;
		this.tileY = tileY;
	}

	public void addActor(Actor actor) {
		world.addActor(actor);
	}

	public void removeActor(Actor actor) {
		actor.remove();
	}

	protected void addOverlayChild(Actor actor) {
		overlay.addActor(actor);
	}

	protected void removeOverlayChild(Actor actor) {
		actor.remove();
	}

	protected void centerActor(Actor actor) {
		actor.setPosition((getStageWidth() - actor.getWidth()) / 2.0F, (getStageHeight() - actor.getHeight()) / 2.0F);
	}

	protected void centerActorX(Actor actor) {
		actor.setX((getStageWidth() - actor.getWidth()) / 2.0F);
	}

	protected float getStageWidth() {
		return overlay.getWidth();
	}

	protected float getStageHeight() {
		return overlay.getHeight();
	}

	// both layers share one viewport size, so a world unit is an overlay unit at zoom 1
	protected float worldToScreenX(float x) {
		// Example: camera at x 1000, zoom 1, overlay 800 wide: world x 1100 maps to 100 + 400 =
		// 500.
		return (x - camera.position.x) / camera.zoom + getStageWidth() / 2.0F;
	}

	protected float worldToScreenY(float y) {
		return (y - camera.position.y) / camera.zoom + getStageHeight() / 2.0F;
	}

	protected void delayCall(final String event, float seconds) {
		world.addAction(Actions.delay(seconds, Actions.run(new Runnable() {
			@Override
			public void run() {
				onEvent(event);
			}
		})));
	}

	protected void callAction(int action) {
		if (actionListener != null) {
			actionListener.send(action, null);
		}
	}

	@Override
	public void dispose() {
		world.dispose();
		overlay.dispose();
	}
}
