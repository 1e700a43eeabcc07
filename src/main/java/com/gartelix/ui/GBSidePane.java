/*
 * Slides a back container, an optional main container and optionally another pane by the same
 * steps along one axis (x when isVertical is true, y otherwise), between paneSlideAmountMin and
 * paneSlideAmountMax. Each update reads the back container's position, lets a just-touched
 * ocElement start a slide, and then moves one step of ocPositionerSpeed per call until the
 * position reaches an end. updateKeyPressed starts a slide without a touch, and the two-times mode
 * chains two slides so the pane goes out and back.
 */
package com.gartelix.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class GBSidePane {
	public GBContainer mainContainer, backContainer;
	private boolean isVertical;

	private GBElement bgElement;
	private GBElement ocElement;

	private float paneSlideAmountMax, paneSlideAmountMin;

	private boolean ocPositioner;

	public boolean twoTimes;
	public final float defaultPositionerSpeed = 4f;

	public float ocPositionerSpeed = defaultPositionerSpeed;
	private float backSlidePosition;
	/**
	 * 1 slides toward paneSlideAmountMax, -1 toward paneSlideAmountMin.
	 */
	public int ocPositionerDirection = 1;

	/**
	 * makeTwoTimesPositioning sets index 0 when the first slide ends and clears it after the
	 * second; index 1 is only read in this class.
	 */
	public boolean[] twoTimesTracker;

	public GBSidePane(GBContainer mainContainer, GBContainer backContainer, boolean isVertical) {
		twoTimesTracker = new boolean[2];
		this.mainContainer = mainContainer;
		this.backContainer = backContainer;
		this.isVertical = isVertical;
	}

	public void update(Vector3 touchPoint) {
		this.update(touchPoint, null);
	}

	public void update(Vector3 touchPoint, GBSidePane relativeSlidePlane) {
		// The position is read first so that directioner decides from where the pane is now.
		positioner();
		if (ocElement != null && ocElement.justTouched(touchPoint)) {
			directioner();
		}
		if (twoTimes) {
			makeTwoTimesPositioning(relativeSlidePlane);
		} else {
			slideUpdater(relativeSlidePlane);
		}

	}

	public void setTwoTimesPositioning(GBSidePane relativeSlidePlane) {
		twoTimes = true;
		updateKeyPressed(relativeSlidePlane);
	}

	/**
	 * The first slide runs until ocPositioner clears; then updateKeyPressed reverses the direction
	 * at that end and begins the second slide. When the second slide stops, the mode resets so
	 * later updates slide normally.
	 */
	private void makeTwoTimesPositioning(GBSidePane relativeSlidePlane) {
		if (!twoTimesTracker[0]) {
			slideUpdater(relativeSlidePlane);
			if (!ocPositioner) { // stopped sliding
				twoTimesTracker[0] = true;
				updateKeyPressed(relativeSlidePlane); // start the second slide
			}
		} else if (!twoTimesTracker[1]) {
			slideUpdater(relativeSlidePlane);
			if (!ocPositioner) { // stopped sliding
				twoTimesTracker[0] = false;
				twoTimes = false;
			}
		}
	}

	public void updateKeyPressed(GBSidePane relativeSlidePlane) {
		positioner();
		directioner();
		slideUpdater(relativeSlidePlane);
	}

	// activate positioner
	private void positioner() {
		if (isVertical) { // based on open close
			backSlidePosition = backContainer.getParentPosition().x;
		} else {
			backSlidePosition = backContainer.getParentPosition().y;
		}
	}

	// decide close or open
	private void directioner() {
		ocPositioner = true;
		// Between the ends neither branch matches and the last direction is kept, so a touch
		// mid-slide continues the same way.
		if (backSlidePosition <= paneSlideAmountMin) { // at min, slide forward
			ocPositionerDirection = 1;
		} else if (backSlidePosition >= paneSlideAmountMax) { // at max, slide back
			ocPositionerDirection = -1;
		}
	}

	// activate sliding
	private void slideUpdater(GBSidePane relativeSlidePlane) {
		if (ocPositioner) {
			if (isVertical) {
				// relativeSlidePlane gets the same step but clamps against its own limits.
				updatePosition(ocPositionerDirection * ocPositionerSpeed, 0);
				if (relativeSlidePlane != null) {
					relativeSlidePlane.updatePosition(ocPositionerDirection * ocPositionerSpeed,
							0);
				}
				// updatePosition every time value changes
				backSlidePosition = backContainer.getParentPosition().x;
			} else {
				updatePosition(0, ocPositionerDirection * ocPositionerSpeed);
				if (relativeSlidePlane != null) {
					relativeSlidePlane.updatePosition(0, ocPositionerDirection
							* ocPositionerSpeed);
				}
				backSlidePosition = backContainer.getParentPosition().y;
			}
			// Because checkConstraint has already clamped the position, reaching an end shows up
			// as equality here; for example, with min 0, max 200 and speed 4, a slide starting at
			// 0 stops after 50 steps.
			if (backSlidePosition <= paneSlideAmountMin) {
				ocPositioner = false; // stop sliding
			} else if (backSlidePosition >= paneSlideAmountMax) {
				ocPositioner = false; // stop sliding
			}
		}
	}

	// update position and restrict amount as well
	public void updatePosition(float vx, float vy) {
		backContainer.updatePosition(vx, vy);
		if (mainContainer != null)
			mainContainer.updatePosition(vx, vy);
		// Only the back container is clamped; the main container keeps the full step.
		checkConstraint();
	}

	public void resetBackPosition(float newPosX, float newPosY) {
		// Clamps the new back position, but updateMainPosition places the main container without
		// any limit.
		backContainer.resetContainer(new Vector2(newPosX, newPosY));
		checkConstraint();
	}

	public void updateMainPosition(float newPosX, float newPosY) {
		if (mainContainer != null)
			mainContainer.resetContainer(new Vector2(newPosX, newPosY));
	}

	// do not update positioner
	private void checkConstraint() {
		// Keep in bounds
		if (isVertical) {
			if (backContainer.getParentPosition().x > paneSlideAmountMax) {
				backContainer.getParentPosition().x = paneSlideAmountMax;
			} else if (backContainer.getParentPosition().x < paneSlideAmountMin) {
				backContainer.getParentPosition().x = paneSlideAmountMin;
			}
		} else {
			if (backContainer.getParentPosition().y > paneSlideAmountMax) {
				backContainer.getParentPosition().y = paneSlideAmountMax;
			} else if (backContainer.getParentPosition().y < paneSlideAmountMin) {
				backContainer.getParentPosition().y = paneSlideAmountMin;
			}
		}
	}

	// draw
	public void draw(SpriteBatch spriteBatch) {
		backContainer.draw(spriteBatch);
		if (mainContainer != null)
			mainContainer.draw(spriteBatch);
	}

	public void drawBounds(ShapeRenderer shapeRenderer) {
		backContainer.drawBounds(shapeRenderer);
		if (mainContainer != null)
			mainContainer.drawBounds(shapeRenderer);
	}

	// set ocElement
	public void setOcElement(GBElement element) {
		ocElement = element;
	}

	// set bg
	public void setBgElement(GBElement element) {
		bgElement = element;
	}

	public GBElement getBgElement() {
		return bgElement;
	}

	public boolean justTouched(Vector3 point) {
		// Both bgElement and ocElement must be set before this is called.
		return bgElement.justTouched(point) || ocElement.justTouched(point);
	}

	public void setPaneSlideAmount(float min, float max) {
		paneSlideAmountMin = min;
		paneSlideAmountMax = max;
	}

	public boolean isSidePanePositionChanging() {
		return ocPositioner;
	}
}
