/*
 * Animates a container's scale between minScale and maxScale while the popup is focused, and draws
 * the container only while focused. startScaling picks the direction from the current end, and
 * update advances the scale by delta and pushes it to the container. Reaching either end stops
 * scaling and calls the listener; reaching minScale also unfocuses the popup, which hides it.
 */
package com.gartelix.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class GBPopup {
	private float currentScale;
	private float scalingSpeed = 3.0f;

	private float minScale = 0;
	private float maxScale = 1;

	private int direction = 1;

	private boolean scalingInP;
	public boolean canScale = true;
	public boolean isFocused;

	public GBContainer container;

	private GBPopupListener popupListener;

	public GBPopup(GBContainer container) {
		this.container = container;
	}

	public void setMinScale(float minScale, float maxScale) {
		this.minScale = minScale;
		this.maxScale = maxScale;

		currentScale = this.minScale;
	}

	public void update(float delta) {
		if (canScale) {
			if (isFocused) {
				if (scalingInP) {
					scale(delta);
					container.scale(currentScale);
				}
			}
		}
	}

	public void draw(SpriteBatch spriteBatch) {
		if (isFocused) {
			container.draw(spriteBatch);
		}
	}

	public void startScaling() {
		canScale = true;
		scalingInP = true;
		isFocused = true;
		// If scaling was interrupted between the ends, neither branch matches and the previous
		// direction is kept.
		if (currentScale == minScale) {
			direction = 1; // zoomin
		} else if (currentScale == maxScale) {
			direction = -1; // zoomout
		}
	}

	private void scale(float delta) {
		// At speed 3 and delta 1/60 the scale moves 0.05 per update, so going from 0 to 1 takes
		// about 20 updates.
		currentScale += direction * delta * scalingSpeed;

		if (currentScale < minScale) {
			currentScale = minScale;
			direction = 1;
			scalingInP = false;
			isFocused = false;
			if (popupListener != null) {
				popupListener.scalingCompleted();
			}
		} else if (currentScale > maxScale) {
			currentScale = maxScale;
			direction = -1;
			scalingInP = false;
			if (popupListener != null) {
				popupListener.scalingCompleted();
			}
		}

	}

	public boolean scalingInProgress() {
		return scalingInP;
	}

	public void setScaleSpeed(float speed) {
		scalingSpeed = speed;
	}

	public void setGBPopupListener(GBPopupListener listener) {
		popupListener = listener;
	}

	// For if any conditional check is required externally
	public float getCurrentScale() {
		return currentScale;
	}

	public interface GBPopupListener {
		public void scalingCompleted();
	}
}
