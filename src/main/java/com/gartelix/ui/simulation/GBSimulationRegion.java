/*
 * Draws a texture region as a tiled, parallax-scrolling layer that covers the camera view. Each
 * render call takes the movement of the camera, or of an automatic timer, since the last call. It
 * moves a drawing anchor by that movement times a per-axis speed factor. It then lays tiles one
 * pitch apart (size plus padding) out from the anchor until the view's edges are passed. The
 * anchor is shifted by whole pitches when it drifts past the view. The last position, movement and
 * its sign persist in fields, so one render call per frame keeps them consistent.
 */
package com.gartelix.ui.simulation;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import java.math.BigDecimal;

//可平铺、带视差滚动的图层
public class GBSimulationRegion {
	private TextureRegion layer;
	/**
	 * Sizes and positions are in world units after division by ratio; oldX and oldY hold the
	 * camera or timer position seen on the previous call.
	 */
	private float initDrawX, initDrawY, deltaX, deltaY, oldX, oldY, camX, camY, autoX, autoY, virtualWidth, virtualHeight;
	private Vector2 padding, startPosition, offset = new Vector2();
	private float width, height, camHW, camHH;
	private int prevSignX, prevSignY;
	private float ratio = 1;
	private boolean autoParallax;
	private Vector2 speed = new Vector2(0, 0);
	private float currentX, currentY;
	private boolean isZoomable;

	public GBSimulationRegion(Sprite layer, Vector2 startPosition, Vector2 padding, float ratio) {
		this.ratio = ratio;
		this.layer = layer;
		// Width and height must exist before setPadding, which derives the tile pitch from them.
		width = (float) layer.getRegionWidth() * (1 / this.ratio);
		height = (float) layer.getRegionHeight() * (1 / this.ratio);
		setPadding(padding);
		this.startPosition = startPosition.scl(1 / this.ratio);
		initDrawX = this.startPosition.x;
		initDrawY = this.startPosition.y;
		initCamViewport(Gdx.graphics.getWidth() / ratio, Gdx.graphics.getHeight() / ratio);
		// Starting from the half extents means a camera at (camHW, camHH) produces no movement on
		// the first frame; initCamPosition overrides this.
		oldX = camHW;
		oldY = camHH;
	}

	/**
	 * Sets the position the next frame's movement is measured from, so a camera starting elsewhere
	 * does not cause a jump on the first frame.
	 */
	public void initCamPosition(float x, float y) {
		oldX = x;
		oldY = y;
	}

	public void setStartPosition(float x, float y) {
		setStartPosition(x, y, this.ratio);
	}

	public void setStartPosition(float x, float y, float ratio) {
		startPosition.set(x / ratio, y / ratio);
		initDrawX = startPosition.x;
		initDrawY = startPosition.y;
	}

	public void initCamViewport(float screenWidth, float screenHeight) {
		camHW = screenWidth / 2;
		camHH = screenHeight / 2;
	}

	public void zoomable(boolean zoomable) {
		isZoomable = zoomable;
	}

	public GBSimulationRegion(Sprite layer, Vector2 startPosition, Vector2 padding, Vector2 speed, float ratio) {
		this(layer, startPosition, padding, ratio);
		// speed is the per-axis parallax factor after division by ratio; with ratio 1, a speed of
		// 0.5 moves the layer half as far as the camera.
		this.speed = speed.scl(1 / this.ratio);
	}

	private float getCorrspondingX(float deltaTime, boolean dynamic) {
		// With autoParallax, each call's movement is deltaTime on the axis instead of the camera's
		// movement.
		if (autoParallax) {
			autoX += deltaTime;
			deltaX = autoX - oldX;
			oldX = autoX;
		} else {
			deltaX = camX - oldX;
			oldX = camX;
		}

		initDrawX += speed.x * deltaX;
		// When movement turns from negative to zero or positive while the anchor lies right of the
		// view's left edge, the anchor steps back one pitch so tiling still starts left of the
		// view.
		if (dynamic) {
			if (deltaX < 0)
				prevSignX = -1;
			else {
				if (prevSignX == -1 && initDrawX > camX - camHW) {

					initDrawX = initDrawX - virtualWidth;
				}

				prevSignX = 1;
			}
		}
		return initDrawX + offset.x;
	}

	private float getCorrspondingY(float deltaTime, boolean dynamic) {
		if (autoParallax) {
			autoY += deltaTime;
			deltaY = autoY - oldY;
			oldY = autoY;
		} else {
			deltaY = camY - oldY;
			oldY = camY;
		}

		initDrawY += speed.y * deltaY;
		if (dynamic) {
			if (deltaY < 0)
				prevSignY = -1;
			else {
				if (prevSignY == -1 && initDrawY > camY - camHH) {

					initDrawY = initDrawY - virtualHeight;
				}

				prevSignY = 1;
			}
		}
		return initDrawY + offset.y;
	}

	public static float round(float input, int decimalPlace) {
		// Going through Float.toString keeps the decimal digits as printed, and HALF_DOWN rounds
		// ties toward zero, so 2.345f to two places gives 2.34.
		return new BigDecimal(Float.toString(input)).setScale(decimalPlace, BigDecimal.ROUND_HALF_DOWN).floatValue();
	}

	public void render(OrthographicCamera camera, SpriteBatch batch, float deltaTime) {
		if (isZoomable) {
			// Half extents follow the zoom: an 800-unit viewport at zoom 2 gives camHW 800.
			camHW = (camera.viewportWidth / 2) * camera.zoom;
			camHH = (camera.viewportHeight / 2) * camera.zoom;
		}

		camX = camera.position.x;
		camY = camera.position.y;

		currentX = getCorrspondingX(deltaTime, true);
		currentY = getCorrspondingY(deltaTime, true);
		drawingInBothDirection(camX, camY, batch, deltaTime, true, true);

	}

	public void render(float camX, float camY, SpriteBatch batch, float deltaTime) {
		this.camX = camX;
		this.camY = camY;

		currentX = getCorrspondingX(deltaTime, true);
		currentY = getCorrspondingY(deltaTime, true);
		// This overload draws around the half viewport as the centre, like the other float
		// overloads.
		drawingInBothDirection(camHW, camHH, batch, deltaTime, true, true);
	}

	public void renderInX(OrthographicCamera camera, SpriteBatch batch, float deltaTime) {
		if (isZoomable) {
			camHW = (camera.viewportWidth / 2) * camera.zoom;
			camHH = (camera.viewportHeight / 2) * camera.zoom;
		}

		camX = camera.position.x;
		camY = camera.position.y;

		currentX = getCorrspondingX(deltaTime, true);
		// Only the X anchor gets the sign-change correction; Y still follows parallax, and a
		// single row is drawn.
		currentY = getCorrspondingY(deltaTime, false);
		drawingInX(camX, currentX, currentY, batch, deltaTime, true);
	}

	public void renderInX(float camX, float camY, SpriteBatch batch, float deltaTime) {
		this.camX = camX;
		this.camY = camY;

		currentX = getCorrspondingX(deltaTime, true);
		currentY = getCorrspondingY(deltaTime, false);
		drawingInX(camHW, currentX, currentY, batch, deltaTime, true);

	}

	public void renderInY(OrthographicCamera camera, SpriteBatch batch, float deltaTime) {
		if (isZoomable) {
			camHW = (camera.viewportWidth / 2) * camera.zoom;
			camHH = (camera.viewportHeight / 2) * camera.zoom;
		}

		camX = camera.position.x;
		camY = camera.position.y;

		currentX = getCorrspondingX(deltaTime, false);
		currentY = getCorrspondingY(deltaTime, true);
		drawingInY(camY, batch, deltaTime, true);
	}

	public void renderInY(float camX, float camY, SpriteBatch batch, float deltaTime) {
		this.camX = camX;
		this.camY = camY;

		currentX = getCorrspondingX(deltaTime, false);
		currentY = getCorrspondingY(deltaTime, true);
		drawingInY(camHH, batch, deltaTime, true);

	}

	/**
	 * Example: centre 400 and camHW 400 give bounds 0 to 800; with pitch 120 and x at -50, tiles
	 * land at -50, 70, ..., 790, eight in all, stopping when x reaches 910.
	 */
	private void drawingInX(float camX, float x, float y, SpriteBatch batch, float deltaTime, boolean continueLastDrawingY) {
		float tempX = x;
		if (deltaX < 0) {
			tempX = tempX - virtualWidth;
			// When moving left, extra tiles are first laid leftward, starting one pitch before x,
			// until the left edge is covered.
			while (tempX + virtualWidth > camX - camHW) {
				batch.draw(layer, tempX, y, width, height);
				tempX = tempX - virtualWidth;
			}

			// Re-anchoring calls getCorrspondingX again, with no time, so it works out deltaX a
			// second time against the updated oldX without scrolling once more.
			if (initDrawX > camX + camHW) {
				initDrawX = initDrawX - virtualWidth;
				x = getCorrspondingX(0, continueLastDrawingY);
			}
		}

		// The do-while draws at least one tile even if x already lies past the right edge.
		do {
			batch.draw(layer, x, y, width, height);
			x = x + virtualWidth;

		} while (x < camX + camHW);

		// Once the anchor is more than a pitch left of the view, it advances one pitch so later
		// frames start near the edge.
		if (initDrawX + virtualWidth < camX - camHW) {
			initDrawX = initDrawX + virtualWidth;
		}
	}

	private void drawingInY(float camY, SpriteBatch batch, float deltaTime, boolean continueLastDrawingY) {
		// Follows the same scheme as drawingInX along the vertical axis, with currentX as the
		// single column and currentY advanced in the field itself.
		float tempY = currentY;
		if (deltaY < 0) {
			tempY = tempY - virtualHeight;
			while (tempY + virtualHeight > camY - camHH) {
				batch.draw(layer, currentX, tempY, width, height);
				tempY = tempY - virtualHeight;
			}

			if (initDrawY > camY + camHH) {
				initDrawY = initDrawY - virtualHeight;
				currentY = getCorrspondingY(0, continueLastDrawingY);
			}
		}

		do {
			batch.draw(layer, currentX, currentY, width, height);
			currentY = currentY + virtualHeight;
		} while (currentY < camY + camHH);
		if (initDrawY + virtualHeight < camY - camHH) {
			initDrawY = initDrawY + virtualHeight;
		}
	}

	// 水平方向的边界使用centerX，垂直方向的边界使用centerY
	private void drawingInBothDirection(float centerX, float centerY, SpriteBatch batch, float deltaTime, boolean continueLastDrawingX,
			boolean continueLastDrawingY) {
		// Each row is a full horizontal pass by drawingInX starting again from currentX.
		float tempY = currentY;

		if (deltaY < 0) {
			tempY = tempY - virtualHeight;
			while (tempY + virtualHeight > centerY - camHH) {
				drawingInX(centerX, currentX, tempY, batch, deltaTime, continueLastDrawingX);
				tempY = tempY - virtualHeight;
			}
			if (initDrawY > centerY + camHH) {
				initDrawY = initDrawY - virtualHeight;
				currentY = getCorrspondingY(0, continueLastDrawingY);
			}
		}

		do {
			drawingInX(centerX, currentX, currentY, batch, deltaTime, continueLastDrawingX);
			currentY += virtualHeight;
		} while (currentY < centerY + camHH);

		if (initDrawY + virtualHeight < centerY - camHH) {
			initDrawY = initDrawY + virtualHeight;
		}
	}

	/**
	 * After a render this is one pitch above the last drawn row, since the drawing loop stops only
	 * after stepping past the top edge.
	 */
	public float getLastDrawingY() {
		return currentY;
	}

	public Vector2 getPadding() {
		return padding;
	}

	public void setPadding(Vector2 padding) {
		// The vector is scaled in place, so each call must be given unscaled values; both pitches
		// are then recomputed.
		this.padding = padding.scl(1 / ratio);
		calcVirtualWidth();
		calcVirtualHeight();
	}

	public void calcVirtualWidth() {
		// Example: width 100 and padding.x 20 give a pitch of 120, leaving a 20-unit gap between
		// tiles.
		virtualWidth = width + padding.x;
	}

	public float getVirtualWidth() {
		return virtualWidth;
	}

	public void calcVirtualHeight() {
		virtualHeight = height + padding.y;
	}

	public float getVirtualHeight() {
		return virtualHeight;
	}

	public void setAutoParallax(boolean autoParallax) {
		this.autoParallax = autoParallax;
		// The automatic scroll goes on from the last position, so its first step is one frame's.
		autoX = oldX;
		autoY = oldY;
	}

	public Vector2 getOffset() {
		return offset;
	}

	public void setOffset(Vector2 offset) {
		// The offset shifts only the returned drawing position, not initDrawX, so it moves the
		// tiles without changing the wrap checks.
		this.offset = offset.scl(1 / ratio);
	}
}
