/*
 * Horizontal slider made of a base element and a knob element. init enlarges the base's bounds to
 * enclose the knob and places the knob at the starting fraction of the base width. update turns a
 * touch's x into that fraction, clamps it to the min/max restriction, moves the knob from the
 * base's left edge and reports the value to the optional listener. draw layers the base, an
 * optional progress fill sized from the same fraction, and then the knob on top.
 */
package com.gartelix.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.gartelix.ui.animation.GBProgressAnimation;

public class GBSlider {
	public GBElement knobElement, baseElement;
	/**
	 * knobProgress is the knob position as a fraction of the base width, knobProgressX is that
	 * fraction in pixels, and knobInitX is the base's left edge it is measured from.
	 */
	private float knobProgressX, knobProgress, knobInitX;
	private Vector2 knobVariance;
	public GBProgressAnimation progressAnimation;
	private float extraProgressForPA = 0.05f;
	private float minKnobProgress = 0.0f, maxKnobProgress = 1.0f;

	public KnobListener knobListener;

	public GBSlider(TextureAtlas.AtlasSprite baseSprite, String baseSpriteName,
			TextureAtlas.AtlasSprite knobSprite, String knobSpriteName, float x, float y,
			float knobProgress) {

		baseElement = new GBElement(baseSprite, baseSpriteName);
		TextureRegion region = new TextureRegion(knobSprite);
		knobElement = new GBElement(region, knobSpriteName);

		init(x, y, knobProgress);
	}

	public GBSlider(TextureRegion baseSprite, String baseSpriteName,
			TextureRegion knobSprite, String knobSpriteName, float x, float y,
			float knobProgress) {

		baseElement = new GBElement(baseSprite, baseSpriteName);
		knobElement = new GBElement(knobSprite, knobSpriteName);

		init(x, y, knobProgress);
	}

	private void init(float x, float y, float knobProgress) {

		baseElement.setElementInitPosition(x, y);
		knobElement.setElementInitPosition(x, y);

		// Both elements start at (x, y). The base keeps its x and width but takes the lower bottom
		// edge and the greater height of the two, so its touch test and drawBounds also cover a
		// knob that sticks out vertically.
		baseElement
				.setBounds(
						baseElement.bound.x,
						(baseElement.bound.y < knobElement.bound.y) ? baseElement.bound.y
								: knobElement.bound.y,
						baseElement.getBounds().width,
						(baseElement.getBounds().height > knobElement.getBounds().height) ? baseElement
								.getBounds().height : knobElement.getBounds().height);

		this.knobProgress = knobProgress;

		// For a 200-wide base and a start of 0.25, the knob sits 50 units right of the base's left
		// edge.
		knobProgressX = baseElement.getBounds().width * knobProgress;
		knobElement.setElementInitPosition(baseElement.getBounds().x
				+ knobProgressX, knobElement.getElementPositionY());
		knobInitX = baseElement.getBounds().x;

		knobVariance = new Vector2();
	}

	public void setKnobVariance(float varianceX, float varianceY) {
		knobVariance.set(varianceX, varianceY);
		// The variance shifts the knob's stored position once here. Its x is added again on each
		// later setKnobProgress, while its y is carried through getElementInitPositionY.
		knobElement.setElementInitPosition(
				knobElement.getElementInitPosition().add(knobVariance));
	}

	public void setProgressAnimation(GBProgressAnimation progressAnimation) {
		this.progressAnimation = progressAnimation;
		this.progressAnimation.setPosition(baseElement.getBounds().x,
				baseElement.getBounds().y);
	}

	public void setProgressRestriction(float minKnobProgress,
			float maxKnobProgress) {

		this.minKnobProgress = minKnobProgress;
		this.maxKnobProgress = maxKnobProgress;
	}

	public GBProgressAnimation getProgressAnimation() {
		return progressAnimation;
	}

	public void setProgressAnimation(Sprite baseRegion, Sprite maskRegion,
			boolean isHorizontal, boolean isFill) {
		progressAnimation = new GBProgressAnimation(baseRegion, maskRegion,
				isHorizontal, isFill);
		progressAnimation.setPosition(baseElement.getBounds().x,
				baseElement.getBounds().y);
	}

	public void setExtraProgressForPA(float extraProgressForPA) {
		this.extraProgressForPA = extraProgressForPA;
	}

	public void update(Vector3 touchPoint) {
		// Touches are taken only while the stored progress lies inside the restriction, which the
		// starting value or a later setProgressRestriction may not satisfy.
		if (baseElement.isTouched(touchPoint, 0)
				&& knobProgress >= minKnobProgress
				&& knobProgress <= maxKnobProgress) {

			// Touch x is taken relative to the base. With the base at x 100, width 200 and a
			// restriction of 0.2 to 0.8, a touch at 110 gives 0.05, which setTouchWorking raises
			// to 0.2.
			knobProgress = (touchPoint.x - baseElement.getBounds().x)
					/ baseElement.getBounds().width;

			setTouchWorking();
		}
	}

	private void setTouchWorking() {
		knobProgress = (knobProgress > minKnobProgress) ? knobProgress
				: minKnobProgress;
		knobProgress = (knobProgress < maxKnobProgress) ? knobProgress
				: maxKnobProgress;

		setKnobProgress(knobProgress);

	}

	private void setKnobProgress(float knobProgress) {
		this.knobProgress = knobProgress;
		knobProgressX = baseElement.getBounds().width * knobProgress
				+ knobVariance.x;
		// Measured from knobInitX rather than the knob's current x, so repeated calls do not
		// accumulate.
		knobElement.setElementInitPosition(knobInitX + knobProgressX,
				knobElement.getElementInitPositionY());

		if (knobListener != null)
			knobListener.sliderProgressUpdated(this.knobProgress);
	}

	public void manualUpadateKnob(float knobProgress) {
		this.knobProgress = knobProgress;
		setTouchWorking();
		setKnobProgress(this.knobProgress);
	}

	public void draw(SpriteBatch batch) {
		baseElement.draw(batch);
		if (progressAnimation != null) {
			// The knob fraction is rescaled from base width to fill width. Progress 0.5 with a
			// 200-wide base and a 250-wide fill gives 0.5 * 0.8 + 0.05 = 0.45.
			progressAnimation.drawProgressLoad(batch, knobProgress
					* (baseElement.getBounds().width / progressAnimation.width)
					+ extraProgressForPA);
		}
		knobElement.draw(batch);
	}

	public float getKnobProgress() {
		return knobProgress;
	}

	public float getKnobProgressAbolute() {
		// Maps progress onto 0..1 across the restriction: min 0.2, max 0.6 and progress 0.4 give
		// 0.5. Equal min and max divide by zero.
		return (knobProgress - minKnobProgress)
				/ (maxKnobProgress - minKnobProgress);
	}

	public void drawBounds(ShapeRenderer shapeRenderer) {
		shapeRenderer.rect(baseElement.getBounds().x, baseElement.getBounds().y,
				baseElement.getBounds().width, baseElement.getBounds().height);
	}

	public interface KnobListener {
		public void sliderProgressUpdated(float knobProgress);
	}

	public void setKnobListener(KnobListener knobListener) {
		this.knobListener = knobListener;
	}
}
