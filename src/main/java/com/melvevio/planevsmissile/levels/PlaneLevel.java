/*
 * Runs an endless scrolling level in which a plane dodges missiles and collects stars and
 * power-ups. show() lays out the first block area, creates the player, joystick, HUD and result
 * dialog, and sets the state to playing. act() then drives each frame: it moves objects, follows
 * the player with the camera, adds block strips as the view reaches the filled edges, spawns by
 * difficulty stage and checks collisions. The addActor and removeActor overrides keep the
 * gameObjects, stars, missiles and indicators lists in step with the stage and hand objects back
 * to their pools. On death a delayed event shows the result and saves the score.
 */
package com.melvevio.planevsmissile.levels;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.melvevio.MessageListener;
import com.melvevio.games.GameStage;
import com.melvevio.games.PoolUtil;
import com.melvevio.planevsmissile.GameAssets;
import com.melvevio.planevsmissile.GameObject;
import com.melvevio.planevsmissile.PauseButton;
import com.melvevio.planevsmissile.levels.ui.Indicator;
import com.melvevio.planevsmissile.levels.ui.Joystick;
import com.melvevio.planevsmissile.levels.ui.PauseDialog;
import com.melvevio.planevsmissile.levels.ui.ResultDialog;
import com.melvevio.planevsmissile.levels.ui.ScoreLabel;
import com.melvevio.planevsmissile.levels.ui.StarLabel;

public class PlaneLevel extends GameStage{
	/**
	 * Action codes passed to callAction. The result dialog sends RESUME, QUIT and NEXT for its
	 * buttons 1 to 3, and the pause dialog sends QUIT for its button 2.
	 */
	public static final int ACTION_RESUME = 1;
	public static final int ACTION_QUIT = 2;
	public static final int ACTION_NEXT = 3;

	private final static String LEVEL_NAME="Level";
	/**
	 * Sent by showResult once the result dialog is on screen and the score has been saved.
	 */
	public static final int ACTION_RESULT = 4;
	/**
	 * Pause only leaves playing and resume only leaves paused. Ending is entered in onPlayerDied,
	 * and in this class only show() sets playing again.
	 */
	private final static int STATE_PLAYING = 1;
	private final static int STATE_PAUSED = 2;
	private final static int STATE_ENDING = 3;

	
	private PlayerPlane player;

	/**
	 * Size of the first block area, and the depth of each strip that scrollLevel adds.
	 */
	private float levelWidth = 2000.0F;
	private float levelHeight = 2000.0F;
	/**
	 * Set in show to the middle of the first area. Spawners compare the player's offset from it
	 * against 4000 to push new items back toward the centre.
	 */
	private Vector2 levelCenter = new Vector2();

	// edges of the area already filled with blocks
	private float scrollTop;
	private float scrollBottom;
	private float scrollRight;
	private float scrollLeft;

	/**
	 * Ranges from 0 to 6 and is derived from elapsedTime. It picks spawn weights, missile speed
	 * and how many missiles act keeps alive.
	 */
	private int difficultyStage = 0;

	private ScoreLabel scoreLabel;
	/**
	 * Holds elapsedSeconds; act sets it only when the whole-second value changes.
	 */
	private StarLabel secondsLabel;
	private int starCount;
	private int elapsedSeconds; 
	private Joystick joystick;
	
	/**
	 * Static, so it is shared by every level and can be set before show. It is taken off the HUD's
	 * y and off the indicator area's height.
	 */
	private static float hudOffset=0.0F;
	private Group hud;
	private ResultDialog resultDialog;
	
	private int state;
	private float elapsedTime;
	
	/**
	 * Stars, missiles, homing missiles, power-ups and orbiters are freed back to their pools in
	 * removeActor. Smoke, Spark and Particle are not freed there; each of them receives its own
	 * pool in its constructor instead.
	 */
	private Pool<Star> starPool = new Pool<Star>() {
		@Override
		protected Star newObject() {
			return new Star(PlaneLevel.this);
		}
	};

	private Pool<Indicator> indicatorPool = new Pool<Indicator>() {
		@Override
		protected Indicator newObject() {
			return new Indicator();
		}
	};

	private Pool<Smoke> smokePool = new Pool<Smoke>() {
		@Override
		protected Smoke newObject() {
			return new Smoke(smokePool);
		}
	};

	private Pool<Missile> missilePool = new Pool<Missile>() {
		@Override
		protected Missile newObject() {
			return new Missile(PlaneLevel.this);
		}
	};

	private Pool<HomingMissile> homingMissilePool = new Pool<HomingMissile>() {
		@Override
		protected HomingMissile newObject() {
			return new HomingMissile(PlaneLevel.this);
		}
	};

	/**
	 * Static and shared by every level. dispose returns this level's blocks, and show refills the
	 * pool only when fewer than 100 blocks are free.
	 */
	private static Pool<Block> blockPool = new Pool<Block>() {
		@Override
		protected Block newObject() {
			return new Block();
		}
	};

	private Pool<Spark> sparkPool = new Pool<Spark>() {
		@Override
		protected Spark newObject() {
			return new Spark(sparkPool);
		}
	};

	private Pool<Particle> particlePool = new Pool<Particle>() {
		@Override
		protected Particle newObject() {
			return new Particle(PlaneLevel.this, particlePool);
		}
	};

	private Pool<PowerUp> powerUpPool = new Pool<PowerUp>() {
		@Override
		protected PowerUp newObject() {
			return new PowerUp(PlaneLevel.this);
		}
	};
	
	private Pool<Orbiter> orbiterPool = new Pool<Orbiter>() {
		@Override
		protected Orbiter newObject() {
			return new Orbiter(PlaneLevel.this);
		}
	};

	/**
	 * act runs checkCollisions when this falls below zero and then resets it to 2. From 0 the
	 * first check comes on the second frame and after that on every fourth frame.
	 */
	private int collisionCounter;
	private int lastShownSeconds;
	/**
	 * World-space edges of the camera view, recomputed in act on each playing frame. Spawning and
	 * visibility tests use them.
	 */
	private float boundLeft; 
	private float boundRight;
	private float boundBottom;
	private float boundTop;
	/**
	 * Counts down to the next power-up attempt and is re-rolled between min and max SpawnInterval
	 * after each attempt.
	 */
	private float spawnTimer;
	/**
	 * Every block laid out by this level, so dispose can free them. spawnedBlocks holds only the
	 * current layoutBlocks call's blocks for overlap tests.
	 */
	private Array<Block> blocks;
	private Array<Block> spawnedBlocks = new Array<Block>();
	/**
	 * Makes the first missile of the level come straight down from above the player.
	 */
	private boolean firstMissile=true;
	private float minSpawnInterval = 14.0F;
	private float maxSpawnInterval = 14.0F;
	/**
	 * Pick 0 gives a shield power-up (type 1) and pick 1 gives an orbiter power-up (type 2).
	 */
	private WeightedPicker powerUpWeights = new WeightedPicker();
	private Array<GameObject> targets = new Array<GameObject>();

	protected PlayerPlane getPlayer() {
		return player;
	}

	/**
	 * Rebuilds and returns the same reused array on every call, holding each Orbiter followed by
	 * the player, so the next call overwrites what a caller holds.
	 */
	protected Array<GameObject> getTargets() {
		targets.clear();
		for (int i = 0; i < gameObjects.size; i++) {
			GameObject target = gameObjects.get(i);
			if (target instanceof Orbiter) {
				targets.add(target);
			}
		}
		targets.add(player);
		return targets;
	}
	
	private int targetMissileCount;
	private WeightedPicker missileWeights = new WeightedPicker();
	/**
	 * A single timer shared by all indicators. Each off-screen indicator subtracts delta from it,
	 * and when it goes negative the indicator being checked is repositioned and the timer restarts
	 * at 0.2 s.
	 */
	private float indicatorCooldown;
	private Rectangle indicatorBounds = new Rectangle();
	
	/**
	 * Every GameObject added through addActor, kept in add order and free of duplicates. Updates
	 * and collision checks walk it.
	 */
	private final Array<GameObject> gameObjects =  new Array<GameObject>();
	private final Array<Star> stars =  new Array<Star>();
	private final Array<Indicator> indicators =  new Array<Indicator>();
	private final Array<Missile> missiles =  new Array<Missile>();

	/**
	 * Compares squared distances against 10000, which means within 100 world units of any star now
	 * tracked.
	 */
	private boolean isNearStar(float x, float y) {
		for (Star star : stars) {
			float dx = star.getX() - x;
			float dy = star.getY() - y;
			if (dx * dx + dy * dy < 10000.0F) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Pairs that include the player go to collect with the other object. Two missiles both
	 * explode, and a missile hitting an orbiter explodes and takes the orbiter off. Any other pair
	 * is ignored.
	 */
	private void handleCollision(GameObject a, GameObject b) {
		if (a == player) {
			collect(b);
		} else if (b == player) {
			collect(a);
		} else if ((a instanceof Missile) && (b instanceof Missile)) {
			((Missile)a).explode();
			((Missile)b).explode();
		} else if ((a instanceof Missile) && (b instanceof Orbiter)) {
			((Missile)a).explode();
			removeActor(b);
		} else if ((b instanceof Missile) && (a instanceof Orbiter)) {
			((Missile)b).explode();
			removeActor(a);
		}
	}

	/**
	 * Lowers the music to 0.4 and stops game logic in act. Dialog button 1 resumes and removes the
	 * dialog, and button 2 quits.
	 */
	private void pause(boolean dialog) {
		if (state != STATE_PLAYING) {
			return;
		}
		state = STATE_PAUSED;
		GameAssets.audio.setMusicVolume("music2.ogg", 0.4F);
		if (dialog) {
			final PauseDialog dialogPane = new PauseDialog();
			addOverlayChild(dialogPane);
			centerActor(dialogPane);
			dialogPane.setListener(new MessageListener() {
				@Override
				protected void onMessage(int index, Actor button) {
					if (index == 2) {
						callAction(ACTION_QUIT);
					} else if (index == 1) {
						resume();
						removeOverlayChild(dialogPane);
					}
				}
			});
		}
	}
	
	/**
	 * A missile hit ends the run unless the player has a shield. In that case the shield is used
	 * up and the player lives.
	 */
	private void collect(GameObject gameObject) {
		if (gameObject instanceof Star) {
			removeActor(gameObject);
			starCount++;
			scoreLabel.setText("" + starCount);
			spawnParticles(gameObject.getX(), gameObject.getY());
			GameAssets.audio.playSound("star.mp3");
		} else if (gameObject instanceof Missile) {
			((Missile)gameObject).explode();
			if (!player.hasShield()) {
				onPlayerDied();
			} else {
				player.setShield(false);
			}
		} else if (gameObject instanceof PowerUp) {
			// Type 1 grants a shield and type 2 spawns three orbiters at the pickup point.
			PowerUp power = (PowerUp)gameObject;
	
			removeActor(power);
			spawnParticles(gameObject.getX(), gameObject.getY());
			if (power.getType() == 1) {
				player.setShield(true);
			} else if (power.getType() == 2) {
				spawnOrbiters(gameObject.getX(), gameObject.getY());
			}
			GameAssets.audio.playSound("powerup.mp3");
		}
	}
	
	/**
	 * Restarts the music with playMusic after pause lowered its volume.
	 */
	private void resume() {		
		if (state != STATE_PAUSED) {
			return;
		}
		state = STATE_PLAYING;
		GameAssets.audio.playMusic("music2.ogg");
	}	
	
	public static void setHudOffset(float offset) {
		PlaneLevel.hudOffset=offset;
	}
	
	/**
	 * Score is stars times 10 plus seconds, so 7 stars in 95 seconds saves 165.
	 */
	private void showResult() {
		resultDialog.setResult(starCount,elapsedSeconds);
		addOverlayChild(resultDialog);
		centerActor(resultDialog);
		int score = (starCount*10)+elapsedSeconds;
		GameAssets.data.saveScore(score);
		GameAssets.data.addStars(starCount);
		callAction(ACTION_RESULT);
	}
	
	/**
	 * Moves every game object by velocity times delta and updates it, then places the indicators.
	 * It runs while ending as well as while playing, so debris keeps flying after death.
	 */
	private void updateObjects(float delta) {
		for (GameObject gameObject : gameObjects) {
			Vector2 velocity = gameObject.velocity;
			gameObject.moveBy(velocity.x * delta, velocity.y * delta);
			gameObject.update(delta);
		}

		for (Indicator indicator : indicators) {
			Actor followActor = indicator.getTarget();
			// Hidden while the target is within 32 units of the view, or when it has no target.
			if ((followActor == null) || (isVisible(followActor, 32.0F))) {
				indicator.setVisible(false);
			} else {
				indicator.setVisible(true);

				indicatorCooldown -= delta;
				if (indicatorCooldown < 0.0F) {
					indicatorCooldown = 0.2F;

					// The target is converted to screen space so it can be clamped to the screen
					// in placeIndicator.
					float x = worldToScreenX(followActor.getX());
					float y = worldToScreenY(followActor.getY());

					placeIndicator(indicator, x, y);
					// Points from the clamped position toward the target and converts to degrees
					// with 3.14 as pi. A target straight above gives an angle near 90.
					float rotation = MathUtils.atan2(y - indicator.getY(), x - indicator.getX());
					rotation = rotation * 180.0F / 3.14F;

					indicator.setAngle(rotation);
				}
			}
		}
	}
	
	// keeps the indicator inside the screen, below the HUD
	private void placeIndicator(Indicator indicator, float x, float y) {
		// On a 480 by 800 stage with no HUD offset, x is kept within 32 to 448 and y within 32 to
		// 688, which leaves 112 units free under the top edge.
		indicatorBounds.x = 32.0F;
		indicatorBounds.y = 32.0F;
		indicatorBounds.width = (getStageWidth() - 64.0F);
		indicatorBounds.height = (getStageHeight() - 32.0F - 80.0F - hudOffset);
		if (x < indicatorBounds.x) {
			x = indicatorBounds.x;
		} else if (x > indicatorBounds.x + indicatorBounds.width) {
			x = indicatorBounds.x + indicatorBounds.width;
		}
		if (y > indicatorBounds.y + indicatorBounds.height) {
			y = indicatorBounds.y + indicatorBounds.height;
		} else if (y < indicatorBounds.y) {
			y = indicatorBounds.y;
		}
		indicator.setPosition(x, y);
	}
	
	private void spawnSpark(float x, float y) {
		Spark spark = sparkPool.obtain();
		spark.setPosition(x, y);
		addActor(spark);
	}
	
	/**
	 * Makes five particles, each nudged up to 10 units on both axes, and launches each at speed 50
	 * along its nudge away from the point.
	 */
	private void spawnParticles(float x, float y) {
		int i = 5;
		while (i-- > 0) {
			Particle particle = particlePool.obtain();
			particle.setPosition(x, y);
			particle.moveBy(MathUtils.random(-10, 10), MathUtils.random(-10, 10));

			addActor(particle);
			particle.launch(50.0F, MathUtils.atan2(particle.getY() - y, particle.getX() - x));
		}
	}
	
	/**
	 * Tests each unordered pair once. Two objects collide when their centres are closer than the
	 * sum of their radii; radii of 20 and 12 hit below 32 units, a squared distance under 1024.
	 */
	private void checkCollisions() {
		for (int i = 0; i < gameObjects.size; i++) {
			GameObject gameObject1 = gameObjects.get(i);
			// Objects without a parent are skipped, so an object already taken off is not tested
			// again.
			for (int j = i + 1; (j < gameObjects.size) && (gameObject1.getParent() != null); j++) {
				GameObject gameObject2 = gameObjects.get(j);
				if (gameObject2.getParent() != null) {
					float dx = gameObject1.getX() - gameObject2.getX();
					float dy = gameObject1.getY() - gameObject2.getY();
					float distance2 = dx * dx + dy * dy;
					float r = gameObject1.getRadius() + gameObject2.getRadius();
					if (r * r > distance2) {
						handleCollision(gameObject1, gameObject2);
					}
				}
			}
		}
	}
	
	/**
	 * Maps time to a stage: under 15 s is stage 1, under 45 s stage 2, under 90 s stage 3, under
	 * 150 s stage 4, under 200 s stage 5, and anything later stage 6. At 100 s the stage is 4.
	 * Weights are applied again only when the stage changes.
	 */
	private void updateDifficulty() {
		int lastDifficulty = difficultyStage;
		if (elapsedTime < 0.0F) {
			difficultyStage = 0;
		} else if (elapsedTime < 15.0F) {
			difficultyStage = 1;
		} else if (elapsedTime < 45.0F) {
			difficultyStage = 2;
		} else if (elapsedTime < 90.0F) {
			difficultyStage = 3;
		} else if (elapsedTime < 150.0F) {
			difficultyStage = 4;
		} else if (elapsedTime < 200.0F) {
			difficultyStage = 5;
		} else {
			difficultyStage = 6;
		}
		if (difficultyStage != lastDifficulty) {
			applySpawnWeights();
		}
	}

	/**
	 * Places at most one power-up at a time and returns early when one already exists.
	 */
	private void spawnPowerUp() {
		for (GameObject gameObject : gameObjects) {
			if (gameObject instanceof PowerUp) {
				return;
			}
		}
		// The power-up's type must be set before addActor, because addActor reads it to choose the
		// indicator icon.
		int type = powerUpWeights.pick();

		PowerUp power = powerUpPool.obtain();

		if (type == 0) {
			power.setType(1);
		} else if (type == 1) {
			power.setType(2);
		}
		float x;
		float y;
		// Chooses a spot 32 to 200 units outside the view on a random side. If the player is more
		// than 4000 units from the centre on an axis, the side facing the centre is used. It
		// retries until the spot is not within 100 units of a star.
		do {
			if (player.getX() - levelCenter.x > 4000.0F) {
				x = MathUtils.random(boundLeft - 200.0F, boundLeft - 32.0F);
			} else if (player.getX() - levelCenter.x < -4000.0F) {
				x = MathUtils.random(boundRight + 200.0F, boundRight + 32.0F);
			} else {
				boolean left = MathUtils.randomBoolean();
				if (left) {
					x = MathUtils.random(boundLeft - 200.0F, boundLeft - 32.0F);
				} else {
					x = MathUtils.random(boundRight + 200.0F, boundRight + 32.0F);
				}
			}
			if (player.getY() - levelCenter.y > 4000.0F) {
				y = MathUtils.random(boundBottom - 32.0F, boundBottom - 200.0F);
			} else if (player.getY() - levelCenter.y < -4000.0F) {
				y = MathUtils.random(boundTop + 32.0F, boundTop + 200.0F);
			} else {
				boolean bottom = MathUtils.randomBoolean();
				if (bottom) {
					y = MathUtils.random(boundBottom - 32.0F, boundBottom - 200.0F);
				} else {
					y = MathUtils.random(boundTop + 32.0F, boundTop + 200.0F);
				}
			}
		} while (isNearStar(x, y));
		power.setPosition(x, y);
		addActor(power);
	}
	
	/**
	 * Edges are compared inclusively, so blocks that only touch count as overlapping.
	 */
	private boolean overlapsAnyBlock(Array<Block> placedBlocks, Block probe) {
		for (Block placed : placedBlocks) {
			if ((placed.getRight() >= probe.getX()) && (placed.getX() <= probe.getRight()) && (placed.getTop() >= probe.getY()) && (placed.getY() <= probe.getTop())) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isOnScreen(Actor actor) {
		return isVisible(actor, 0.0F);
	}
	
	/**
	 * Returns false only when the actor lies fully outside the last computed view bounds widened
	 * by margin on every side.
	 */
	protected boolean isVisible(Actor actor, float margin) {
		if (actor.getRight() + margin < boundLeft) {
			return false;
		}
		if (actor.getX() - margin > boundRight) {
			return false;
		}
		if (actor.getY() - margin > boundTop) {
			return false;
		}
		if (actor.getTop() + margin < boundBottom) {
			return false;
		}
		return true;
	}
	
	private void layoutBlocks(float startX, float startY, float width, float height, boolean surfaceOnly) {
		// One block per 160000 square units: the first 2000 by 2000 area gets 25 blocks and a 2000
		// by 4000 strip gets 50.
		final int COUNT = (int)(width * height / 160000.0F); 
		int i = COUNT;
		while (i-- > 0) {
			Block b = blockPool.obtain();
			addActor(b);
			// Retries random centres inside the area, tested only against blocks placed in this
			// same call.
			do {
				b.setX(startX + MathUtils.random(width) - b.getWidth() / 2.0F);
				b.setY(startY + MathUtils.random(height) - b.getHeight() / 2.0F);
			} while (overlapsAnyBlock(spawnedBlocks, b));
			blocks.add(b);
			spawnedBlocks.add(b);

			// Blocks that land inside the current view are hidden so they do not appear on screen.
			if (surfaceOnly && (isOnScreen(b))) {
				b.setVisible(false);
			}
		}
		spawnedBlocks.clear();

		// re-add so the game objects are drawn above the new blocks
		for (GameObject child : gameObjects) {
			addActor(child);
		}
		// player is null while the first area is laid out and again after death.
		if (player != null) {
			addActor(player);
		}
	}
	
	
	/**
	 * Three orbiters are spaced 120 degrees apart from a random start angle, pushed 10 units out
	 * and given an orbit of 100. A start of 30 gives 270, 150 and 30 degrees.
	 */
	private void spawnOrbiters(float x, float y) {
		final int COUNT = 3;
		float startA = MathUtils.random(360);
		int i = COUNT;
		while (i-- > 0) {
			Orbiter orbiter = orbiterPool.obtain();
			orbiter.setPosition(x, y);

			float d = startA + (360 * i / COUNT);
			float r = d * 3.14F / 180.0F;

			orbiter.moveBy(10.0F * MathUtils.cos(r), 10.0F * MathUtils.sin(r));
			orbiter.setOrbit(100.0F, d);

			addActor(orbiter);
		}
	}
	
	private void spawnMissile() {
		// No missiles appear in the first three seconds.
		if (elapsedTime < 3.0F) {
			return;
		}
		float x;
		float y;
		// Picks a spot 32 to 200 units beyond a random horizontal and a random vertical edge,
		// which puts it near one of the view's corners.
		if (MathUtils.randomBoolean()) {
			x = MathUtils.random(boundLeft - 200.0F, boundLeft - 32.0F);
		} else {
			x = MathUtils.random(boundRight + 200.0F, boundRight + 32.0F);
		}
		if (MathUtils.randomBoolean()) {
			y = MathUtils.random(boundBottom - 32.0F, boundBottom - 200.0F);
		} else {
			y = MathUtils.random(boundTop + 32.0F, boundTop + 200.0F);
		}

		if (firstMissile) {
			firstMissile = false;
			x = player.getX();
			y = boundTop + 100.0F;
		}
		// Pick 0 gives a plain missile and pick 1 a homing one. Any other pick spawns nothing.
		int type = missileWeights.pick();

		Missile missile = null;
		if (type == 0) {
			missile = missilePool.obtain();
		} else if (type == 1) {
			missile = homingMissilePool.obtain();
		}
		if (missile != null) {
			missile.setPosition(x, y);
			// Aims the missile at the player. 57.32484 is 180 divided by 3.14, which turns radians
			// into degrees.
			missile.setRotation(MathUtils.atan2(player.getY() - missile.getY(), player.getX() - missile.getX()) * 57.32484F);
			addActor(missile);

			// Stages 0 to 2 use speed 0, stage 3 uses 1, stage 4 uses 2, and stages 5 and 6 use 3.
			if (difficultyStage <= 2) {
				missile.setSpeedLevel(0);
			} else if (difficultyStage == 3) {
				missile.setSpeedLevel(1);
			} else if (difficultyStage == 4) {
				missile.setSpeedLevel(2);
			} else {
				missile.setSpeedLevel(3);
			}
			missile.start();
		}
	}
	
	/**
	 * Adds one to three stars with the same placement rule as spawnPowerUp. act calls it whenever
	 * one star or fewer is left.
	 */
	private void spawnStars() {
		int count = MathUtils.random(1, 3);
		while (count-- > 0) {
			float x;
			float y;
			do {
				if (player.getX() - levelCenter.x > 4000.0F) {
					x = MathUtils.random(boundLeft - 200.0F, boundLeft - 32.0F);
				} else if (player.getX() - levelCenter.x < -4000.0F) {
					x = MathUtils.random(boundRight + 200.0F, boundRight + 32.0F);
				} else {
					boolean left = MathUtils.randomBoolean();
					if (left) {
						x = MathUtils.random(boundLeft - 200.0F, boundLeft - 32.0F);
					} else {
						x = MathUtils.random(boundRight + 200.0F, boundRight + 32.0F);
					}
				}
				if (player.getY() - levelCenter.y > 4000.0F) {
					y = MathUtils.random(boundBottom - 32.0F, boundBottom - 200.0F);
				} else if (player.getY() - levelCenter.y < -4000.0F) {
					y = MathUtils.random(boundTop + 32.0F, boundTop + 200.0F);
				} else {
					boolean bottom = MathUtils.randomBoolean();
					if (bottom) {
						y = MathUtils.random(boundBottom - 32.0F, boundBottom - 200.0F);
					} else {
						y = MathUtils.random(boundTop + 32.0F, boundTop + 200.0F);
					}
				}
			} while (isNearStar(x, y));
			Actor star = starPool.obtain();
			star.setPosition(x, y);
			addActor(star);
		}
	}
	
	/**
	 * Sets only the values that change at each stage, and the rest carry over. Stage 4 keeps stage
	 * 3's 20 to 40 s interval and its 1 to 1 power-up split. Stage 0 leaves the 14 s defaults in
	 * place, so the first power-up try comes after 14 s.
	 */
	private void applySpawnWeights() {
		if (difficultyStage == 0) {
			missileWeights.setWeights(1.0F, 0.0F, 0.0F);

			powerUpWeights.setWeights(1.0F, 0.0F, 0.0F);
		} else if (difficultyStage == 1) {
			minSpawnInterval = 15.0F;
			maxSpawnInterval = 20.0F;
		} else if (difficultyStage == 2) {
			minSpawnInterval = 20.0F;
			maxSpawnInterval = 30.0F;

			powerUpWeights.setWeights(3.0F, 1.0F, 0.0F);
		} else if (difficultyStage == 3) {
			minSpawnInterval = 20.0F;
			maxSpawnInterval = 40.0F;

			powerUpWeights.setWeights(1.0F, 1.0F, 0.0F);
			missileWeights.setWeights(4.0F, 1.0F, 0.0F);
		} else if (difficultyStage == 4) {
			missileWeights.setWeights(3.0F, 2.0F, 0.0F);
		} else if (difficultyStage == 5) {
			missileWeights.setWeights(1.0F, 1.0F, 0.0F);
		} else if (difficultyStage == 6) {
			missileWeights.setWeights(1.0F, 3.0F, 0.0F);
		}
	}
		
	/**
	 * Runs only once, while playing. It scatters the plane's debris outward at speed 200, clears
	 * player and schedules the result 0.75 s later.
	 */
	private void onPlayerDied() {		
		if (state != STATE_PLAYING) {
			return;
		}
		state = STATE_ENDING;
		removeActor(player);
		joystick.setVisible(false);
		for (Debris debris : player.getDebris()) {
			debris.setPosition(player.getX(), player.getY());
			debris.moveBy(MathUtils.random(-10.0F, 10.0F), MathUtils.random(-10.0F, 10.0F));
			debris.setRotation(MathUtils.random(360.0F));

			addActor(debris);
			debris.launch(200.0F, MathUtils.atan2(debris.getY() - player.getY(), debris.getX() - player.getX()));
		}
		// From here on act returns before any code that reads player.
		player = null;
		delayCall(EVENT_SHOW_RESULT, 0.75F);
		GameAssets.audio.setMusicVolume("music2.ogg", 0.8F);
	}
	
	// fills the strip uncovered in the given direction with blocks and extends the filled area
	private void scrollLevel(int direction) {
		float newX;
		float newY;
		float newWidth;
		float newHeight;
		// Direction 0 adds a strip above the filled area across its full width, 2 adds one below,
		// 1 adds one to the left across its full height, and any other value adds one to the
		// right. From 0 to 2000 on both axes, direction 0 fills y 2000 to 4000 and sets scrollTop
		// to 4000.
		if (direction == 0) {
			newX = scrollLeft;
			newY = scrollTop;
			newWidth = scrollRight - scrollLeft;
			newHeight = levelHeight;
			scrollTop += levelHeight;
		} else if (direction == 2) {
			newX = scrollLeft;
			newY = scrollBottom - levelHeight;
			newWidth = scrollRight - scrollLeft;
			newHeight = levelHeight;
			scrollBottom = newY;
		} else if (direction == 1) {
			newX = scrollLeft - levelWidth;
			newY = scrollBottom;
			newWidth = levelWidth;
			newHeight = scrollTop - scrollBottom;
			scrollLeft = newX;
		} else {
			newX = scrollRight;
			newY = scrollBottom;
			newWidth = levelWidth;
			newHeight = scrollTop - scrollBottom;
			scrollRight += levelWidth;
		}
		layoutBlocks(newX, newY, newWidth, newHeight, true);
	}
	
	private static final String EVENT_SHOW_RESULT="show_result";

	/**
	 * Shows the spark and plays the sound only when the missile is on screen, but always takes the
	 * missile off.
	 */
	public void onMissileExplode(Missile missile) {
		if (isOnScreen(missile)) {
			spawnSpark(missile.getX(), missile.getY());
			GameAssets.audio.playSound("explosion.mp3");
		}
		removeActor(missile);
	}

	@Override
	protected void onEvent(String event) {
		if (event.equals(EVENT_SHOW_RESULT)) {
			showResult();
		}
	}

	
	/**
	 * Detaches the indicator and updates the star and missile lists and pools only inside the
	 * IndicatedObject branch. Orbiters are freed after leaving gameObjects.
	 */
	@Override
	public void removeActor(Actor actor) {
		if (actor instanceof IndicatedObject) {
			IndicatedObject object = (IndicatedObject)actor;
			Indicator indicator = object.getIndicator();
			if (indicator != null) {
				removeIndicator(indicator);
				object.setIndicator(null);
			}
			if ((actor instanceof Star)) {
				stars.removeValue((Star)actor, true);
				starPool.free(((Star)actor));
			} else if ((actor instanceof Missile)) {
				missiles.removeValue((Missile)actor, true);
				if ((actor instanceof HomingMissile)) {
					homingMissilePool.free(((HomingMissile)actor));
				} else {
					missilePool.free(((Missile)actor));
				}
			} else if ((actor instanceof PowerUp)) {
				powerUpPool.free(((PowerUp)actor));
			}
		}
		if ((actor instanceof GameObject)) {
			gameObjects.removeValue((GameObject)actor, true);
			if ((actor instanceof Orbiter)) {
				orbiterPool.free((Orbiter)actor);
			}
		}
		super.removeActor(actor);
	}

	protected void removeIndicator(Indicator indicator) {
		removeOverlayChild(indicator);
		indicators.removeValue(indicator, true);

		indicatorPool.free(indicator);
	}
	
	@Override
	protected void act(float delta) {
		// Objects keep moving while ending, so debris flies after death. Everything below runs
		// only while playing.
		if (state != STATE_PAUSED) {
			updateObjects(delta);
		}
		if (state != STATE_PLAYING) {
			return;
		}
		elapsedTime += delta;
		
		elapsedSeconds = (int)elapsedTime;
		if (elapsedSeconds != lastShownSeconds) {
			secondsLabel.setValue(elapsedSeconds);
		}
		lastShownSeconds = elapsedSeconds;
		
		spawnTimer -= delta;
		if (spawnTimer < 0.0F) {
			spawnTimer = MathUtils.random(minSpawnInterval, maxSpawnInterval);
			spawnPowerUp();
		}
		camera.position.x = player.getX();
		camera.position.y = player.getY();

		// The view is half the viewport scaled by zoom on each side. A 480 by 800 viewport at zoom
		// 1 centred on 1000, 1000 gives left 760, right 1240, bottom 600 and top 1400.
		boundBottom = camera.position.y - camera.viewportHeight / 2.0F * camera.zoom;
		boundTop = camera.position.y + camera.viewportHeight / 2.0F * camera.zoom;
		boundLeft = camera.position.x - camera.viewportWidth / 2.0F * camera.zoom;
		boundRight = camera.position.x + camera.viewportWidth / 2.0F * camera.zoom;
		if (joystick.isActive()) {
			float angle = joystick.getAngle();
			player.steer(angle);
		}
		// At most one vertical and one horizontal strip are added per frame; any remaining gap is
		// filled on later frames.
		if (boundTop > scrollTop) {
			scrollLevel(0);
		} else if (boundBottom < scrollBottom) {
			scrollLevel(2);
		}
		if (boundLeft < scrollLeft) {
			scrollLevel(1);
		} else if (boundRight > scrollRight) {
			scrollLevel(3);
		}
		if (stars.size <= 1) {
			spawnStars();
		}
		updateDifficulty();

		if (difficultyStage == 0) {
			targetMissileCount = 0;
		} else if (difficultyStage == 1) {
			targetMissileCount = 1;
		} else if (difficultyStage == 2) {
			targetMissileCount = 2;
		} else if (difficultyStage == 3) {
			targetMissileCount = 3;
		} else {
			targetMissileCount = 4;
		}
		// At most one missile is added per frame until the stage's target count is reached.
		if (missiles.size < targetMissileCount) {
			spawnMissile();
		}
		if (collisionCounter-- < 0) {
			collisionCounter = 2;
			checkCollisions();
		}
	}
	
	@Override
	public void dispose() {
		// Returns this level's blocks to the static pool so later levels can reuse them.
		blockPool.freeAll(blocks);

		super.dispose();
	}
	
	@Override
	public void addActor(final Actor actor) {
		if ((actor instanceof GameObject)) {
			GameObject gameObject = (GameObject)actor;
			// The identity check makes re-adding an existing object only move it in draw order, so
			// it is not registered twice.
			if (!gameObjects.contains(gameObject, true)) {
				gameObjects.add(gameObject);

				if ((gameObject instanceof IndicatedObject)) {
					// Each IndicatedObject gets a hidden overlay indicator. Its type is 1 for a
					// star, 2 for a missile, 3 for a shield power-up and 4 for an orbiter
					// power-up.
					Indicator indicator = indicatorPool.obtain();
					IndicatedObject indicatedObject = (IndicatedObject)gameObject;
					indicatedObject.setIndicator(indicator);
	
					indicator.setTarget(indicatedObject);

					indicators.add(indicator);
					indicator.setVisible(false);
					addOverlayChild(indicator);
					
					// Reset so that the next off-screen indicator is placed on the very next
					// update.
					indicatorCooldown = 0.0F;
	
					if ((gameObject instanceof Star)) {
						stars.add((Star)gameObject);
						indicator.setType(1);
					} else if ((gameObject instanceof Missile)) {
						missiles.add((Missile)gameObject);
						indicator.setType(2);
					} else if ((gameObject instanceof PowerUp)) {
						PowerUp power = (PowerUp)gameObject;
						if (power.getType() == 1) {
							indicator.setType(3);
						} else if (power.getType() == 2) {
							indicator.setType(4);
						}
					}
				}
			}
		}
		super.addActor(actor);
	}
	
	public void spawnSmoke(Missile missile) {
		Smoke smoke = smokePool.obtain();
		// Places the smoke 25 units behind the missile along its heading and centres it on that
		// point.
		float r = missile.getRotation() * 3.14F / 180.0F;
		float dx = MathUtils.cos(r) * -25.0F;
		float dy = MathUtils.sin(r) * -25.0F;

		smoke.setPosition(missile.getX() + dx - smoke.getWidth() / 2.0F, missile.getY() + dy - smoke.getHeight() / 2.0F);
		addActor(smoke);
	}
	
	public void positionHud() {
		if (hud != null) {
			hud.setY(getStageHeight() - hud.getHeight()-hudOffset);
		}
	}
	
	@Override
	public boolean keyDown(int keyCode) {
		// Android BACK and ESCAPE both pause with the dialog; SPACE toggles pause without it.
		if ((keyCode == Keys.BACK) || (keyCode == Keys.ESCAPE)) {
			pause(true);
			return true;
		}

		// SPACE pauses while playing and otherwise resumes; resume does nothing while ending. The
		// key then still goes to super.
		if (keyCode == Keys.SPACE)
			if (state == STATE_PLAYING) {
				pause(false);
			} else {
				resume();
			}
		return super.keyDown(keyCode);
	}

	
	@Override
	protected void show() {
		setBackground(GameAssets.getRegion("bg/level_bg"), true, true);

		// The scroll edges must match the first area before layoutBlocks, or act would add strips
		// over it right away.
		scrollBottom = 0.0F;
		scrollLeft = 0.0F;
		scrollRight = levelWidth;
		scrollTop = levelHeight;
	
		if (blockPool.getFree() < 100) {
			PoolUtil.fill(500,blockPool);
		}
		PoolUtil.fill(3, sparkPool);
		PoolUtil.fill(200, smokePool);

		blocks = new Array<Block>();

		// The player is created after this call, so it is added above the first blocks.
		layoutBlocks(0.0F, 0.0F, levelWidth, levelHeight, false);
		
		levelCenter.x = (levelWidth / 2.0F);
		levelCenter.y = (levelHeight / 2.0F);
		int planeType = GameAssets.data.getPlaneType();
		if (planeType == 0) {
			player = new PlayerPlane(this);
		} else if (planeType == 1) {
			player = new AlternatePlayerPlane(this);
		} else {
			player = new ArmoredPlayerPlane(this);
		}
		addActor(player);
		player.setPosition(levelWidth / 2.0F, levelHeight / 2.0F);

		joystick = new Joystick();
		addOverlayChild(joystick);
		centerActorX(joystick);
		joystick.setY(80.0F);

		hud = new Group();
		hud.setTransform(false);
		hud.setSize(getStageWidth(), 70.0F);
		addOverlayChild(hud);
		// Sits at the top of the stage, and positionHud then lowers it by hudOffset.
		hud.setY(getStageHeight() - hud.getHeight());
		positionHud();

		
		scoreLabel = new ScoreLabel();
		hud.addActor(scoreLabel);
		scoreLabel.setX(12.0F);
		scoreLabel.setY((hud.getHeight() - scoreLabel.getHeight()) / 2.0F);
		scoreLabel.setText("0");
		
		secondsLabel = new StarLabel();
		hud.addActor(secondsLabel);
		secondsLabel.setX(12.0F + scoreLabel.getRight());
		secondsLabel.setY((hud.getHeight() - secondsLabel.getHeight()) / 2.0F);
		secondsLabel.setValue(0);
		
		Actor pauseButton = new PauseButton();
		hud.addActor(pauseButton);
		pauseButton.setX(getStageWidth() - pauseButton.getWidth()-10.0F);
		pauseButton.setY(13.0F);

		resultDialog = new ResultDialog();
		resultDialog.setListener(new MessageListener() {
			@Override
			protected void onMessage(int index, Actor button) {
				if (index == 1) {
					callAction(ACTION_RESUME);
				} else if (index == 2) {
					callAction(ACTION_QUIT);
				} else if (index == 3) {
					callAction(ACTION_NEXT);	
				}
			}
		});
		// Runs before applySpawnWeights, so it uses the 14 to 14 field defaults.
		spawnTimer = MathUtils.random(minSpawnInterval, maxSpawnInterval);
		applySpawnWeights();
		state = STATE_PLAYING;
	}
	
}
