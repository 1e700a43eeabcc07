package com.gartelix.basic;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.gartelix.io.GBInputMultiplexer;
import com.gartelix.io.GBTouchController;
import com.gartelix.ui.transition.GBScreenTransitionImpl;
import com.gartelix.ui.transition.GBTransitionScreen;

import java.util.ArrayList;

/**
 * 
 * The GBGame is a manager of every GBScreen of the game.<br>
 */
public abstract class GBGame implements ApplicationListener {

	private GBInputMultiplexer inputMultiplexer;
	protected GBScreen screen;
	public GBScreenViews screenViews;
	/**
	 * deltaTime starts at about one 60 fps frame and is overwritten every render.
	 */
	public float defaultTransitionTime = 1f, deltaTime = 0.016f;
	private boolean allowFullscreen = true;

	/**
	 * Construct a {@linkplain GBGame}
	 */
	public GBGame() {
		// The static link lets any screen reach the game, so only the last GBGame built is
		// reachable.
		GBScreen.game = this;
	}

	/**
	 * Disposes the current screen and shifts to the provided screen immediately.
	 * 
	 * @param screen
	 *            is the screen to change to
	 */
	public void setScreen(GBScreen screen) {
		// This needs a current screen, so it cannot be the first call before create() has run.
		this.screen.dispose();
		this.screen = screen;
		this.screen.init();
	}

	/**
	 * Transition from the current screen to the given screen with a fade out
	 * and a fade in lasting {@code defaultTransitionTime} secs in total.
	 * 
	 * @param screen
	 *            is the screen to display next
	 */
	public void setTransitionScreen(GBScreen screen) {
		setTransitionScreen(screen, defaultTransitionTime);
	}

	/**
	 * Transition from the current screen to the given screen with a fade out
	 * and a fade in lasting "{@code time}" secs in total.
	 * 
	 * @param screen
	 *            is the screen to display next
	 * @param time
	 *            is the duration of transition
	 */
	public void setTransitionScreen(GBScreen screen, float time) {
		ArrayList<GBScreenTransitionImpl.GBTransitionEffect> effects = new ArrayList<GBScreenTransitionImpl.GBTransitionEffect>();
		effects.add(new GBScreenTransitionImpl.FadeOutTransitionEffect(time / 2f));
		effects.add(new GBScreenTransitionImpl.FadeInTransitionEffect(time / 2f));
		// The old screen is handed to the transition screen, which disposes it once the transition
		// ends, so it is not disposed here.
		screen = new GBTransitionScreen(this.screen, screen, effects);
		this.screen = screen;
		this.screen.init();
	}

	/**
	 * Use this method to get reference of current {@linkplain GBScreen}. This
	 * could be useful in {@linkplain GBScreenView} classes
	 * 
	 * @return return present {@linkplain GBScreen}
	 */
	public GBScreen getScreen() {
		return this.screen;
	}

	/**
	 * Sets input multiplexer on Gdx.input
	 */
	private void setupTouchController() {
		this.inputMultiplexer = new GBInputMultiplexer();
		// The touch controller is always the first processor, ahead of any added later.
		this.addTouchProcessor(new GBTouchController(this));
		Gdx.input.setInputProcessor(inputMultiplexer);
		// The back key is caught so GBTouchController can route it instead of the system closing
		// the app.
		Gdx.input.setCatchBackKey(true);
	}

	/**
	 * Initialize the ScreenViews
	 */
	private void initScreenViews() {
		if (screenViews == null)
			screenViews = new GBScreenViews();
	}

	/**
	 * Use this method to get reference of current {@linkplain GBScreenViews}.
	 * This could be useful in {@linkplain GBScreen} classes
	 * 
	 * @return returns present {@linkplain GBScreenViews}
	 */
	public GBScreenViews getGBScreenViews() {
		initScreenViews();
		return screenViews;
	}

	/**
	 * Adds new Touch Processor which implements the InputProcessor
	 * 
	 * @param inputProcessor
	 *            is the InputProcessor of the New Multiplexer
	 */
	public void addTouchProcessor(InputProcessor inputProcessor) {
		inputMultiplexer.addProcessor(inputProcessor);
	}

	/**
	 * Adds new Touch Processor at particular index which implements the
	 * InputProcessor
	 * 
	 * @param index
	 * @param inputProcessor
	 *            is the InputProcessor of the New Multiplexer
	 */
	public void addTouchProcessor(int index, InputProcessor inputProcessor) {
		inputMultiplexer.addProcessor(index, inputProcessor);
	}

	/**
	 * Remove Touch Processor at particular index
	 * 
	 * @param index
	 */
	public void removeTouchProcessor(int index) {
		inputMultiplexer.removeProcessor(index);
	}

	/**
	 * Remove Touch Processor which implements the InputProcessor
	 * 
	 * @param inputProcessor
	 */
	public void removeTouchProcessor(InputProcessor inputProcessor) {
		inputMultiplexer.removeProcessor(inputProcessor);
	}

	/**
	 * @return return the size of current inputMultiplexer
	 */
	public int multiplexerSize() {
		return inputMultiplexer.size();
	}

	/**
	 * @return return the present gaming InputMultiplexer
	 */
	public GBInputMultiplexer getInputMultiplexer() {
		return inputMultiplexer;
	}

	/**
	 * the superclass LibGDX's {@code create()} is overridden in {@linkplain GBGame}
	 */

	@Override
	public void create() {
		setupTouchController();
		// The start screen is passed through init(), like screens set through setScreen.
		this.screen = getStartScreen();
		this.screen.init();
	}

	/**
	 * the superclass LibGDX's {@code resume()} is overridden in {@linkplain GBGame}
	 */
	@Override
	public void resume() {
		this.screen.resume();
		if (screenViews != null)
			screenViews.resume();
	}

	/**
	 * the superclass LibGDX's {@code render()} is overridden in {@linkplain GBGame}
	 */
	@Override
	public void render() {
		deltaTime = Gdx.graphics.getDeltaTime();
		this.screen.update(deltaTime);
		this.screen.present(deltaTime);
		// Views render after the screen, so they draw on top.
		if (screenViews != null)
			screenViews.render(deltaTime);
	}

	/**
	 * the superclass LibGDX's {@code resize()} is overridden in {@linkplain GBGame}
	 */
	@Override
	public void resize(int width, int height) {
		if (this.screen != null)
			this.screen.resize(width, height);
		if (screenViews != null)
			screenViews.resize(width, height);
	}

	/**
	 * the superclass LibGDX's {@code pause()} is overridden in {@linkplain GBGame}
	 */
	@Override
	public void pause() {
		this.screen.pause();
		if (screenViews != null)
			screenViews.pause();
	}

	/**
	 * the superclass LibGDX's {@code dispose()} is overridden in {@linkplain GBGame}
	 */
	@Override
	public void dispose() {
		this.screen.dispose();
		if (screenViews != null)
			screenViews.dispose();
	}

	/**
	 * check for either a game can support fullscreen mode or not
	 */
	public boolean isAllowFullscreen() {
		return allowFullscreen;
	}

	/**
	 * set either a game can support fullscreen mode or not
	 */
	public void setAllowFullscreen(boolean allowFullscreen) {
		this.allowFullscreen = allowFullscreen;
	}

	/**
	 * @return return the {@linkplain GBScreen} at which game starts. or should 
	 * 		   start it.<br>
	 * 		   <b>Warning</b> : should never return null here.
	 */
	public abstract GBScreen getStartScreen();
}
