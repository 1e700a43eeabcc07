/*
 * Base for one screen of a libGDX game: subclasses must supply update, present, back-key and touch
 * handling, and the other lifecycle and input hooks default to doing nothing or returning false.
 * The static fields are shared by all stages, and init trims the game's touch multiplexer down to
 * its first processor.
 */
package com.gartelix.basic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

public abstract class GBStage {

	/**
	 * Shared by every stage; game must be assigned before any init call, since init reads it.
	 */
	public static GBGame game;
	public static SpriteBatch batch;
	public static Vector3 touchPoint = new Vector3();
	public static int tPointer = -1;

	public void init() {
		// The loop stops at index 1, so the processor at index 0 is kept. It counts down, so each
		// removal leaves the indices still to come in place.
		for (int i = game.multiplexerSize() - 1 ; i >= 1; i --) 
			game.removeTouchProcessor(i);
	}
	public void	fadeIn(){};
	public void fadeOut(){};
	public abstract boolean backKeyPressed();
	public void pause(){};
	public void resume(){};
	public void dispose(){};
	public void resize(int width, int height){};
	public abstract void update(float deltaTime);
	public abstract void present(float deltaTime);

	public boolean keyDown (int keycode) {return false;}
	public boolean keyUp (int keycode) {return false;}
	public boolean keyTyped (char character) {return false;}

	public abstract boolean touchDown (int screenX, int screenY,int pointer, int button) ;

	public abstract boolean touchDragged (int screenX, int screenY, int pointer);

	public abstract boolean touchUp (int screenX, int screenY, int pointer, int button) ;


	public boolean scrolled (int amount) {return false;}
	public boolean mouseMoved(int screenX, int screenY) {return false;}

	/**
	 * Passes the current window size, so the window is re-applied at its present dimensions.
	 */
	public void changeOrientaion() {changeOrientaion(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());} 
	public void changeOrientaion(int width, int height) {Gdx.graphics.setWindowedMode(width, height);}
}
