package com.gartelix.basic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.TimeUtils;
import com.gartelix.ui.GBFonting;

/**
 * 
 * The FPS to display Frame rate of Screen. It displays real time fps of game to
 * help and debug of major causes on low performance in game.
 * 
 */
public class GBFPS {
	private GBFonting fpsFont;
	long startTime;
	private int fps;

	/**
	 * Creates FPS instance
	 * 
	 * @param bitmap
	 *            is the font to render
	 * @param position
	 *            is the x & y position on screen.
	 */
	public GBFPS(BitmapFont bitmap, Vector2 position) {
		fpsFont = new GBFonting(bitmap, "fps : " + this.fps);
		fpsFont.setPosition(position);
		// The counter shows 0 until the first second has passed.
		startTime = TimeUtils.millis();
	}

	/**
	 * Creates FPS instance with the default font.
	 * 
	 * @param position
	 *            is the x & y position on screen
	 */
	public GBFPS(Vector2 position) {
		fpsFont = new GBFonting("fps : " + this.fps);
		fpsFont.setPosition(position);
		startTime = TimeUtils.millis();
	}

	// refreshes the displayed frame rate once per second
	private void calFPS() {
		// Refreshing at most once a second avoids rebuilding the text every frame.
		if ((TimeUtils.millis() - startTime) > 1000) {
			this.fps = Gdx.graphics.getFramesPerSecond();
			this.fpsFont.resetText("fps : " + this.fps);
			startTime = TimeUtils.millis();
		}
	}

	public int getFPS() {
		return this.fps;
	}

	/**
	 * it draws the real time FPS on the screen.
	 * 
	 * @param batch
	 */
	public void drawFPS(SpriteBatch batch) {
		calFPS();
		fpsFont.draw(batch);
	}

	/**
	 * changes the position of FPS instance rendering.
	 * 
	 * @param x
	 *            is the x position of the fps display
	 * @param y
	 *            is the y position of the fps display
	 */
	public void resetPos(float x, float y) {
		this.fpsFont.setPosition(x, y);
	}
}
