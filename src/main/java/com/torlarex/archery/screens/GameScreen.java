/*
 * Runs one play session of the chosen mode: it owns a GameWorld, draws a layered background, then
 * the world, then the UI and text for the current state, and finally an effect sprite over
 * everything. The state PAUSE, RUNNING or RETRY decides which buttons are drawn and take touches,
 * and whether the world advances. setState also moves the score text and home button and switches
 * the banner and icon through GBMain.callback. The constructor's order matters: loadUi and
 * setFonting must run before setState, and loading must run before setFonting. Buttons only give
 * sound feedback on touchDown; their actions happen on touchUp.
 */
package com.torlarex.archery.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.gartelix.aspect.GBAligner.ALIGN;
import com.gartelix.basic.GBScreen;
import com.gartelix.ui.GBElement;
import com.gartelix.ui.GBFonting;
import com.torlarex.archery.Assets;
import com.torlarex.archery.GBMain;
import com.torlarex.archery.pre.GamePreferences;
import com.torlarex.archery.world.Cloud;
import com.torlarex.archery.world.GameWorld;

public class GameScreen extends GBScreen {
	/**
	 * Static, so it counts constructions across all GameScreen instances rather than per screen.
	 */
	static int count;

	// states
	private final int PAUSE = 0, RUNNING = 1, RETRY = 2;
	/**
	 * Holds PAUSE, RUNNING or RETRY; change it through setState so that layout and callbacks
	 * follow.
	 */
	private int state;

	// world
	private GameWorld gameWorld;
	/**
	 * Each cloud gets the same sunRect and enmtEffect instances that this screen also draws.
	 */
	private Cloud[] clouds = new Cloud[2];

	// Assets
	Assets assets = Assets.getAssetInstance();
	private ShapeRenderer renderer = new ShapeRenderer();
	private GamePreferences gamePref = GamePreferences.getGamePrefInstance();

	// skeleton
	private Skeleton skeletonGrass;
	private SkeletonRenderer skeletonRendererGrass;
	private AnimationState animationStateGrass;

	private Skeleton skeletonShadow;
	private SkeletonRenderer skeletonRendererShadow;
	private AnimationState animationStateShadow;

	// fontting
	private GBFonting noOfArrowFonting;
	private GBFonting scoreFonting;
	private GBFonting bestScoreFonting;

	// sprite
	private Sprite bg;
	private Sprite log;
	private Sprite mushroomSprite;
	private Sprite shiningBG;
	private Sprite scoreboard;
	private Sprite mask;
	private Sprite enmtEffect;

	/**
	 * alpha and isShine drive the pulsing shine sprite in updateShiningAlpha; isShine true means
	 * alpha is falling.
	 */
	private float alpha;
	private boolean isShine;
	private float cX, cY;
	// ui
	private GBElement play, retry, pause, moregames, share, home, leaderboard;
	private int currentMode;

	/**
	 * sunRect is a fixed rectangle in GUI coordinates that is passed to every Cloud; renderShape
	 * draws both rectangles.
	 */
	private Rectangle sunRect, cloudRect;

	public GameScreen(int mode) {
		// Computed here because the cloud y values and skeleton x values below need the centre
		// before resize(0, 0) runs.
		cX = guiCam.getVirtualWidth() / 2;
		cY = guiCam.getVirtualHeight() / 2;
		gamePref.setCurrentMode(mode);
		this.currentMode = mode;
		sunRect = new Rectangle(700, 320, 120, 120);
		cloudRect = new Rectangle();

		bg = new Sprite(assets.bg);
		log = new Sprite(assets.log);
		mushroomSprite = new Sprite(assets.mushroom);
		shiningBG = new Sprite(assets.shining);
		scoreboard = new Sprite(assets.scoreboard);
		enmtEffect = new Sprite(assets.enmtEffect);
		enmtEffect.setAlpha(0f);

		// clouds
		float posX = 0;
		for (int i = 0; i < clouds.length; i++) {
			float x = posX, y;
			// The y value puts the cloud's top edge above the screen top: on a virtual height of
			// 480, a cloud 150 high gets y = 480 - 150 + 100 = 430, so 100 units stick out.
			if (i == 0)
				y = 2 * cY - assets.clouds[i].getHeight() + 100;
			else
				y = 2 * cY - assets.clouds[i].getHeight() + 200;

			clouds[i] = new Cloud(assets.clouds[i], assets.apearence[i],
					new Vector2(x, y), sunRect, enmtEffect);

			// Spacing grows with the index: cloud 0 sits at x = 0, and for a first cloud 300 wide,
			// cloud 1 sits at 1 * 300 + 200 = 500.
			posX += (i + 1) * assets.clouds[i].getWidth() + 200;
		}

		loadUi();
		loading();
		setFonting();
		animationBg();
		animationShadow();
		// A first small step poses both skeletons and computes their world transforms, so the
		// first frame does not draw them unposed.
		updatebgAnimation(0.1f);
		updateShadowAnimation(0.1f);

		setState(RUNNING);
		// Called with zeros only to recompute the centre and run align on the new sprites and
		// elements.
		resize(0, 0);
		GBMain.callback.showBanner(false);
		GBMain.callback.showIcon(true, 0);
		count++;
	}

	/**
	 * Grass runs at twice normal speed and loops its "animation" track; it is placed just left of
	 * the screen centre, near the bottom.
	 */
	private void animationBg() {
		AnimationStateData stateData = new AnimationStateData(
				assets.grassSkeltonData);
		animationStateGrass = new AnimationState(stateData);
		animationStateGrass.setTimeScale(2f);
		skeletonGrass = new Skeleton(assets.grassSkeltonData);
		skeletonGrass.setX(cX - 8);
		skeletonGrass.setY(-2);

		skeletonRendererGrass = new SkeletonRenderer();

		animationStateGrass.setAnimation(0, "animation", true);
	}

	/**
	 * The shadow loops "shadow" at half speed, 3 units lower than the grass, so the two skeletons
	 * move out of step.
	 */
	private void animationShadow() {
		AnimationStateData stateData = new AnimationStateData(
				assets.grassShadowSkeltonData);
		animationStateShadow = new AnimationState(stateData);
		animationStateShadow.setTimeScale(0.5f);
		skeletonShadow = new Skeleton(assets.grassShadowSkeltonData);
		skeletonShadow.setX(cX - 8);
		skeletonShadow.setY(-5);
		skeletonRendererShadow = new SkeletonRenderer();
		animationStateShadow.setAnimation(0, "shadow", true);
	}

	/**
	 * Each element gets its offset from an anchor here; the real placement happens later in align,
	 * or in setState for home.
	 */
	private void loadUi() {
		mask = new Sprite(assets.mask);
		mask.setSize(800, 480);

		retry = new GBElement(assets.retry, "retry");
		retry.setElementInitPosition(0, -30);
		retry.setDefaultDownSprite();

		pause = new GBElement(assets.pause, "pause");
		pause.setElementInitPosition(-30, -30);
		pause.setDefaultDownSprite();

		play = new GBElement(assets.play, "play");
		play.setElementInitPosition(-50, 0);
		play.setDefaultDownSprite();

		leaderboard = new GBElement(assets.leaderboard, "leaderboard");
		leaderboard.setElementInitPosition(-200, -120);
		leaderboard.setDefaultDownSprite();

		moregames = new GBElement(assets.moregames, "moregames");
		moregames.setElementInitPosition(-100, -120);
		moregames.setDefaultDownSprite();

		share = new GBElement(assets.share, "share");
		share.setElementInitPosition(100, -120);
		share.setDefaultDownSprite();

		home = new GBElement(assets.home, "home");
		home.setElementInitPosition(50, 0);
		home.setDefaultDownSprite();
	}

	/**
	 * Reads gameWorld, so createGame must already have run; the texts are refreshed each frame in
	 * renderUiAndFonting.
	 */
	private void setFonting() {
		noOfArrowFonting = new GBFonting(assets.lithosPro26, "Arrows:"
				+ gameWorld.getRemArrow());

		scoreFonting = new GBFonting(assets.lithosPro50, "S:"
				+ gameWorld.getScore());

		bestScoreFonting = new GBFonting(assets.lithosPro50, ""
				+ gamePref.getHighScore(currentMode));

	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		switch (state) {
		// Handles PAUSE and any other value, and puts home back at its pause offset, because RETRY
		// moves it to (200, -120).
		default: // pause screen
			home.setElementInitPosition(50, 0);
			home.setDefaultDownSprite();
			GBMain.callback.showBanner(true, "");
			GBMain.callback.showIcon(true, 1);
			break;

		// The score font sits in the top-left corner while playing and in the centre of the
		// scoreboard on RETRY. Play hides the banner and pause icon again, as a new round does.
		case RUNNING: // running
			assets.aligner.font(scoreFonting, ALIGN.LEFT, ALIGN.TOP, cX, cY,
					100, -80);
			GBMain.callback.showBanner(false, "");
			GBMain.callback.showIcon(true, 0);
			break;

		case RETRY:
			assets.aligner.font(scoreFonting, ALIGN.CENTER, ALIGN.CENTER, cX,
					cY, 60, 125);
			home.setElementInitPosition(200, -120);
			home.setDefaultDownSprite();
			GBMain.callback.showBanner(false, "");
			GBMain.callback.showIcon(true, 0);
			break;
		}
		// home is aligned here rather than in align because its offset depends on the state that
		// was just set.
		assets.aligner.element(home, ALIGN.CENTER, ALIGN.CENTER, cX, cY);
	}

	public void loading() {
		createGame();
	}

	private void createGame() {
		gameWorld = new GameWorld(currentMode);
	}

	@Override
	public void update(float deltaTime) {
		updateCloudsPos();
		updateShiningAlpha();

		// Clouds and the shine keep moving in every state, but the world advances only while
		// RUNNING, so a pause freezes play.
		switch (state) {
		case RUNNING:
			// Runs before the world update, so a game over set during one frame's update is acted
			// on at the start of the next.
			checkForGameOver();
			gameWorld.update(deltaTime);
			break;
		}

		for (int i = 0; i < clouds.length; i++) {
			clouds[i].update();
		}
	}

	private void updateCloudsPos() {
		for (int i = 0; i < clouds.length; i++) {
			// Cloud 0 moves 0.1 and cloud 1 moves 0.2 per call; the step is per frame and ignores
			// deltaTime.
			float moveX = (i + 1) / 10f;
			clouds[i].updateCloudsPos(moveX);
		}
	}

	/**
	 * Steps alpha by 0.01 per frame between about 0 and 1: starting at 0 it rises for 98 frames to
	 * 0.98, then falls to 0.02, so the pulse speed depends on the frame rate.
	 */
	private void updateShiningAlpha() {
		if (isShine) {
			if (alpha > 0.02f)
				alpha -= 0.01f;
			else
				isShine = false;
		} else {
			if (alpha < 0.98f)
				alpha += 0.01f;
			else
				isShine = true;
		}
		shiningBG.setAlpha(alpha);
	}

	private void updatebgAnimation(float deltaTime) { // grass update
		// The pose is applied before time advances, so the drawn pose is the one from before this
		// frame's delta; updateWorldTransform must follow apply, or bones keep their old
		// placement.
		animationStateGrass.apply(skeletonGrass);
		animationStateGrass.update(deltaTime);
		skeletonGrass.updateWorldTransform();
	}

	private void updateShadowAnimation(float deltaTime) { // grass shadow update
		animationStateShadow.apply(skeletonShadow);
		animationStateShadow.update(deltaTime);
		// Set on every update, so the shadow always draws at half opacity whatever colour the
		// skeleton data gives.
		skeletonShadow.getColor().a = 0.5f;
		skeletonShadow.updateWorldTransform();
	}

	/**
	 * Groups modes in pairs for the high-score slot: modes 0 and 1 map to 0, modes 2 and 3 to 1,
	 * and anything else to 2, so mode 3 saves under slot 1.
	 */
	private int getTempMode() {
		int temp;
		if (currentMode == 0 || currentMode == 1)
			temp = 0;
		else if (currentMode == 2 || currentMode == 3)
			temp = 1;
		else
			temp = 2;
		return temp;
	}

	/**
	 * Switching to RETRY stops both world updates and this check, so the score is saved once per
	 * round until retry resets the game-over flag.
	 */
	private void checkForGameOver() {
		if (gameWorld.isGameOver()) {
			gamePref.setHighScore(gameWorld.getScore(), getTempMode());
			gamePref.setCurrentMode(currentMode);
			setState(RETRY);
		}
	}

	@Override
	public void present(float deltaTime) {
		Gdx.gl.glClearColor(0.1f, 0.4f, 0.7f, 0.1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// renderBgSprite ends its batch before gameWorld.render gets the same batch.
		renderBgSprite(deltaTime);
		gameWorld.render(batch, deltaTime);
		renderUiAndFonting();
		renderEnmtEffect();
	}

	/**
	 * GBGame calls this as the transition away starts; present, which the fade-out still calls,
	 * uses neither shape renderer.
	 */
	@Override
	public void dispose() {
		renderer.dispose();
		gameWorld.dispose();
	}

	private void renderShape() {
		renderer.setProjectionMatrix(guiCam.combined);
		renderer.begin(ShapeType.Filled);
		renderer.rect(sunRect.x, sunRect.y, sunRect.width, sunRect.height);
		renderer.rect(cloudRect.x, cloudRect.y, cloudRect.width,
				cloudRect.height);
		renderer.end();
	}

	/**
	 * Draws back to front; the skeletons advance here with the frame delta, so the grass keeps
	 * moving in PAUSE and RETRY too.
	 */
	private void renderBgSprite(float deltaTime) {
		batch.setProjectionMatrix(guiCam.combined);
		batch.begin();
		bg.draw(batch);
		assets.sundark.draw(batch);
		renderClouds(batch);
		log.draw(batch);

		updatebgAnimation(deltaTime);
		updateShadowAnimation(deltaTime);

		skeletonRendererGrass.draw(batch, skeletonGrass);
		skeletonRendererShadow.draw(batch, skeletonShadow);

		mushroomSprite.draw(batch);
		shiningBG.draw(batch);
		batch.end();
	}

	/**
	 * A separate pass after the UI so the effect covers buttons and text; its alpha starts at 0 in
	 * the constructor.
	 */
	private void renderEnmtEffect() {
		batch.setProjectionMatrix(guiCam.combined);
		batch.begin();
		enmtEffect.draw(batch);
		batch.end();
	}

	private void renderClouds(SpriteBatch batch) {
		for (int i = 0; i < clouds.length; i++)
			clouds[i].render(batch);
	}

	private void renderUiAndFonting() {
		batch.setProjectionMatrix(guiCam.combined);
		batch.begin();

		// Texts are rebuilt from the world every frame; RETRY drops the "S:" prefix because the
		// score sits inside the scoreboard there.
		switch (state) {
		case PAUSE:
			mask.draw(batch);

			play.draw(batch);
			home.draw(batch);

			scoreFonting.resetText("S:" + gameWorld.getScore());
			scoreFonting.draw(batch);
			break;

		case RUNNING:
			pause.draw(batch);

			scoreFonting.resetText("S:" + gameWorld.getScore());
			scoreFonting.draw(batch);
			break;

		case RETRY:
			mask.draw(batch);

			scoreboard.draw(batch);
			leaderboard.draw(batch);
			moregames.draw(batch);
			share.draw(batch);

			retry.draw(batch);
			home.draw(batch);

			scoreFonting.resetText("" + gameWorld.getScore());
			scoreFonting.draw(batch);
			bestScoreFonting.resetText(""
					+ gamePref.getHighScore(currentMode));
			bestScoreFonting.draw(batch);
			break;
		}

		// The arrow count is drawn in every state, outside the switch.
		noOfArrowFonting.resetText("Arrows:" + gameWorld.getRemArrow());
		noOfArrowFonting.draw(batch);
		batch.end();
	}

	@Override
	public boolean backKeyPressed() {
		// RETRY ignores the back key; only RUNNING pauses, and only PAUSE leaves for the home
		// screen.
		if (state == RUNNING)
			setState(PAUSE);
		else if (state == PAUSE)
			game.setTransitionScreen(new HomeScreen());
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		switch (state) {
		case PAUSE:
			// Uses the base class touchPoint rather than the raw x and y arguments.
			if (play.touchDown(touchPoint.x, touchPoint.y, pointer)) {
				assets.clickSound.playSound();
				return true;
			}
			if (home.touchDown(touchPoint.x, touchPoint.y, pointer)) {
				assets.clickSound.playSound();
				return true;
			}
			break;

		case RUNNING:
			if (pause.touchDown(touchPoint.x, touchPoint.y, pointer)) {
				assets.clickSound.playSound();
				return true;
			}
			// A touch that misses the pause button goes to the world as gameplay input.
			gameWorld.touchDown(touchPoint.x, touchPoint.y);
			break;

		case RETRY:
			if (retry.touchDown(touchPoint.x, touchPoint.y, pointer)) {
				assets.clickSound.playSound();
				return true;
			}
			if (home.touchDown(touchPoint.x, touchPoint.y, pointer)) {
				assets.clickSound.playSound();
				return true;
			}
			if (leaderboard.touchDown(touchPoint.x, touchPoint.y, pointer)) {
				assets.clickSound.playSound();
				return true;
			}
			if (moregames.touchDown(touchPoint.x, touchPoint.y, pointer)) {
				assets.clickSound.playSound();
				return true;
			}
			// Unlike the other buttons, share acts on touchDown and plays no click sound.
			if (share.touchDown(touchPoint.x, touchPoint.y, pointer)) {
				GBMain.callback.share("" + gameWorld.getScore(), "");
				return true;
			}

			break;
		}
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		switch (state) {
		case PAUSE:
			if (play.touchUp(touchPoint.x, touchPoint.y, pointer)) {
				// setState(RUNNING) also hides the banner again and moves the score text back to
				// the top-left corner.
				setState(RUNNING);
				return true;
			}
			if (home.touchUp(touchPoint.x, touchPoint.y, pointer)) {
				assets.wind.stopMusic();
				game.setTransitionScreen(new HomeScreen(), 1f);
				return true;
			}
			break;
		case RUNNING:
			if (pause.touchUp(touchPoint.x, touchPoint.y, pointer)) {
				setState(PAUSE);
				return true;
			}
			// Like touchDown and touchDragged, the world gets the GUI camera's touchPoint.
			gameWorld.touchUp(touchPoint.x, touchPoint.y);
			break;

		case RETRY:
			if (retry.touchUp(touchPoint.x, touchPoint.y, pointer)) {
				resetWorldToScreen();
				setState(RUNNING);
				return true;
			}
			if (home.touchUp(touchPoint.x, touchPoint.y, pointer)) {
				assets.wind.stopMusic();
				game.setTransitionScreen(new HomeScreen(), 1f);
				return true;
			}
			if (leaderboard.touchUp(touchPoint.x, touchPoint.y, pointer)) {
				gamePref.setLogInGPGS();
				GBMain.callback.getLeaderboardGPGS(-1);
				return true;
			}
			if (moregames.touchUp(touchPoint.x, touchPoint.y, pointer)) {
				GBMain.callback.showMoreGames();
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * The game-over flag must be cleared before setState(RUNNING); otherwise checkForGameOver
	 * would at once go back to RETRY and save a score of 0.
	 */
	private void resetWorldToScreen() {
		gameWorld.setScore(0);
		gameWorld.setRemArrow(19); // no of arrow set
		gameWorld.setGameOver(false);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		switch (state) {
		case PAUSE:
			break;
		case RUNNING:
			gameWorld.touchDragged(touchPoint.x, touchPoint.y);
			break;
		case RETRY:
			break;
		}
		return false;
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);

		// The width and height arguments go only to super; the layout comes from the GUI camera's
		// virtual size, so resize(0, 0) from the constructor still lays everything out.
		guiCam.resize();
		batch.setProjectionMatrix(guiCam.combined);

		cX = guiCam.getVirtualWidth() / 2;
		cY = guiCam.getVirtualHeight() / 2;

		// The skeleton x positions are set only in animationBg and animationShadow, so they are
		// not moved here.
		align(cX, cY);
	}

	/**
	 * The last two numbers of each sprite or font call are offsets from the chosen anchor; the
	 * score font and home button are placed in setState instead, because they move with the state.
	 */
	private void align(float cX, float cY) {

		assets.aligner.sprite(bg, ALIGN.CENTER, ALIGN.CENTER, cX, cY, 0, 0);

		assets.aligner.sprite(scoreboard, ALIGN.CENTER, ALIGN.CENTER, cX, cY,
				0, 0);

		assets.aligner.sprite(mushroomSprite, ALIGN.CENTER, ALIGN.BOTTOM, cX,
				cY, 100, 25);

		assets.aligner
				.sprite(shiningBG, ALIGN.CENTER, ALIGN.BOTTOM, cX, cY, 0, 100);

		assets.aligner.sprite(log, ALIGN.CENTER, ALIGN.CENTER, cX, cY, -50,
				-105);

		assets.aligner.sprite(assets.sundark, ALIGN.RIGHT, ALIGN.TOP, cX, cY,
				-120, -120);

		assets.aligner.sprite(enmtEffect, ALIGN.CENTER, ALIGN.CENTER, cX, cY,
				0, 0);

		assets.aligner.font(noOfArrowFonting, ALIGN.LEFT, ALIGN.TOP, cX, cY,
				100, -40);

		assets.aligner.font(bestScoreFonting, ALIGN.CENTER, ALIGN.CENTER, cX,
				cY, 60, 65);

		assets.aligner.element(pause, ALIGN.RIGHT, ALIGN.TOP, cX, cY);
		assets.aligner.element(play, ALIGN.CENTER, ALIGN.CENTER, cX, cY);
		assets.aligner.element(retry, ALIGN.CENTER, ALIGN.CENTER, cX, cY);
		assets.aligner.element(share, ALIGN.CENTER, ALIGN.CENTER, cX, cY);
		assets.aligner.element(moregames, ALIGN.CENTER, ALIGN.CENTER, cX, cY);
		assets.aligner.element(leaderboard, ALIGN.CENTER, ALIGN.CENTER, cX, cY);
	}
}
