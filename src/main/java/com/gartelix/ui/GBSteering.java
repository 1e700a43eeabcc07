/*
 * Steering wheel control whose one element is drawn rotated by knobProgress. Each frame, update
 * takes two touch points and turns each pointer's drag into a change of the value, depending on
 * which side of the element's position the touch is on. The result is clamped to the min/max range
 * and sent to the listener. Once the last pointer seen on the element is no longer down, the value
 * eases back toward its starting value.
 */
package com.gartelix.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class GBSteering {

	public GBElement baseElement;
	private float defaultKnobProgress;
	private float knobProgress;
	public boolean wholeTime;

	private int downPointerIndex;
	private GBSteeringListener listener;
	/**
	 * Per-pointer movement since the previous frame and the last coordinates, indexed 0 and 1.
	 */
	private float[] deltaX, deltaY;
	private float[] oldX, oldY;

	private float minKnobProgress = -270, maxKnobProgress = 270;
	private boolean[] downPointer;
	/**
	 * Share of the remaining distance to the target that each lerp call covers.
	 */
	private float alpha = 0.05f;

	public GBSteering(TextureAtlas.AtlasSprite baseSprite, String baseSpriteName, float x,
			float y, float knobProgress) {

		deltaX = new float[2];
		deltaY = new float[2];
		oldX = new float[2];
		oldY = new float[2];
		downPointer = new boolean[2];
		this.wholeTime = true;

		baseElement = new GBElement(baseSprite, baseSpriteName);

		init(x, y, knobProgress);
	}

	public GBSteering(TextureRegion baseSprite, String baseSpriteName, float x,
			float y, float knobProgress) {

		deltaX = new float[2];
		deltaY = new float[2];
		oldX = new float[2];
		oldY = new float[2];
		downPointer = new boolean[2];
		this.wholeTime = true;

		baseElement = new GBElement(baseSprite, baseSpriteName);

		init(x, y, knobProgress);
	}

	private void init(float x, float y, float knobProgress) {
		defaultKnobProgress = this.knobProgress = knobProgress;
		baseElement.setElementPosition(x, y);

	}

	public void setProgressRestriction(float minKnobProgress,
			float maxKnobProgress) {

		this.minKnobProgress = minKnobProgress;
		this.maxKnobProgress = maxKnobProgress;
	}

	public boolean update(float x1, float y1, float x2, float y2) {
		// The first point is tracked as pointer 1 and the second as pointer 0.
		update(x1, y1, 1);
		update(x2, y2, 0);
		return lerpToDefault();
	}

	private void update(float x, float y, int index) {
		if (baseElement.isTouched(x, y, index)) {

			// On a fresh touch the old point is reset to the current one, so the first delta is
			// zero instead of a jump from a stale position.
			if (Gdx.input.justTouched()) {
				oldX[index] = x;
				oldY[index] = y;
			}
			deltaX[index] = x - oldX[index];
			deltaY[index] = oldY[index] - y;
			oldX[index] = x;
			oldY[index] = y;

			// Records the last pointer found on the element; lerpToDefault checks only this
			// pointer.
			downPointerIndex = index;
			downPointer[downPointerIndex] = true;

			if (knobProgress >= minKnobProgress
					&& knobProgress <= maxKnobProgress) {

				setUpProgress(x, y, deltaX[index], deltaY[index]);

				setTouchWorking();

			}
		}
	}

	private void setUpProgress(float x, float y, float deltaX, float deltaY) {

		if (knobProgress >= minKnobProgress) {

			if (knobProgress <= maxKnobProgress) {

				// The larger axis of the drag decides the change. A horizontal drag above the
				// element's y turns by -deltaX and below it by +deltaX; a vertical drag right of
				// its x turns by -deltaY and left of it by +deltaY. For deltaX 4 and deltaY 1
				// above it, progress drops by 4.
				if (Math.abs(deltaX) > Math.abs(deltaY)) {
					if (y > baseElement.getElementPositionY()) {
						knobProgress -= deltaX;
					} else {
						knobProgress += deltaX;
					}
				} else {
					if (x > baseElement.getElementPositionX()) {
						knobProgress -= deltaY;
					} else {
						knobProgress += deltaY;
					}
				}

				setTouchWorking();
			}
		}
	}

	private void setTouchWorking() {
		knobProgress = (knobProgress > minKnobProgress) ? knobProgress
				: minKnobProgress;
		knobProgress = (knobProgress < maxKnobProgress) ? knobProgress
				: maxKnobProgress;

		setKnobProgress(knobProgress);

		if (listener != null) {
			listener.steeringProgress(knobProgress);
		}
	}

	private void setKnobProgress(float knobProgress) {
		this.knobProgress = knobProgress;

	}

	private boolean lerpToDefault() {
		// Returns true on every frame that pointer is up, while the value keeps easing.
		if (!Gdx.input.isTouched(downPointerIndex)) {
			lerp(defaultKnobProgress);
			return true;
		}
		return false;
	}

	public void lerp(float target) {
		// Exponential easing: with alpha 0.05, progress 100 and target 0, the value becomes 95,
		// then 90.25 on the next call. It is not clamped and only nears the target.
		knobProgress *= 1 - alpha;
		knobProgress += alpha * target;

		setKnobProgress(knobProgress);

		// Easing steps reach the listener only when wholeTime is set, which the constructors
		// default to true.
		if (wholeTime && listener != null) {
			listener.steeringProgress(knobProgress);
		}
	}

	public void draw(SpriteBatch batch) {
		baseElement.setRotation(knobProgress);
		baseElement.draw(batch);
	}

	public float getKnobProgress() {
		return knobProgress;
	}

	public void drawBounds(ShapeRenderer shapeRenderer) {
		shapeRenderer.rect(baseElement.getBounds().x, baseElement.getBounds().y,
				baseElement.getBounds().width, baseElement.getBounds().height);
	}

	public void setKnobProgressLimit(float minKnobProgress,
			int maxKnobProgress) {
		this.minKnobProgress = minKnobProgress;
		this.maxKnobProgress = maxKnobProgress;
	}

	public void setGBSteeringListener(GBSteeringListener listener) {
		this.listener = listener;
	}

	public void setGBSteeringListener(GBSteeringListener listener,
			boolean wholeTime) {
		this.listener = listener;
		this.wholeTime = wholeTime;
	}

	
	public 	interface GBSteeringListener{
		public void steeringProgress(float knobProgress);
	}

}
