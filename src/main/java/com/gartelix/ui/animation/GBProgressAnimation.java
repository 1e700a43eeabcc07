/*
 * Draws a progress bar as a mask sprite cropped over an optional base sprite. The progress, from 0
 * to 1, is either passed straight to drawProgressLoad or derived from a state time that
 * drawProgress moves by deltaTime between 0 and frameDuration. drawProgressLoad resizes the mask
 * and narrows its texture coordinates by that progress. isHorizontal, isFill and isReverse choose
 * the axis and whether the shown part grows or shrinks.
 */
package com.gartelix.ui.animation;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class GBProgressAnimation {

	public Sprite maskSprite, baseSprite;
	private float stateTime;
	public boolean isReverse, isHorizontal, isFill;

	/**
	 * Full mask size and texture coordinates, captured before any drawing crops the mask; every
	 * crop is computed from these.
	 */
	public float width, height;
	/** stores the UV values of the mask region **/
	private float u, v, u2, v2;

	private float frameDuration = 1f;

	private float positionX, positionY;
	private float progress;

	private Vector2 variance;
	float offsetX;
	float offsetY;
	private float rotation;

	public GBProgressAnimation(Sprite baseRegion,
			Sprite maskRegion, float animationTime, boolean isHorizontal,boolean fill) {
		variance = new Vector2();
		maskSprite = new Sprite(maskRegion);
		if (baseRegion != null)
			baseSprite = new Sprite(baseRegion);

		this.isHorizontal = isHorizontal;
		width = maskSprite.getWidth();
		height = maskSprite.getHeight();

		u = maskSprite.getU();
		v = maskSprite.getV();
		u2 = maskSprite.getU2();
		v2 = maskSprite.getV2();
		if (baseRegion != null) {
			// Offsets that center the mask inside the base.
			offsetX = baseSprite.getWidth() / 2 - width / 2;
			offsetY = baseSprite.getHeight() / 2 - height / 2;
		}
		this.frameDuration = animationTime;
		this.isFill = fill;
	}

	/**
	 * Leaves frameDuration at its default of 1.
	 */
	public GBProgressAnimation(Sprite baseRegion,
			Sprite maskRegion, boolean isHorizontal,boolean fill) {
		variance = new Vector2();
		maskSprite = new Sprite(maskRegion);
		if(baseRegion!=null)
		baseSprite = new Sprite(baseRegion);

		this.isHorizontal = isHorizontal;
		width = maskSprite.getWidth();
		height = maskSprite.getHeight();

		u = maskRegion.getU();
		v = maskRegion.getV();
		u2 = maskRegion.getU2();
		v2 = maskRegion.getV2();

		if (baseRegion != null) {
			offsetX = baseSprite.getWidth() / 2 - width / 2;
			offsetY = baseSprite.getHeight() / 2 - height / 2;
		}
		this.isFill=fill;
	}
	
	public void setPosition(float x, float y) {
		positionX = x;
		positionY = y;
	}

	public float getPositionX() {
		return positionX;
	}

	public float getPositionY() {
		return positionY;
	}

	public void setframeDuration(float animationTime) {
		frameDuration = animationTime;
	}

	/**
	 * Draws the progress for the current state time, then advances the state
	 * time by deltaTime within 0 to frameDuration.
	 */

	public void drawProgress(SpriteBatch batch, float deltaTime) {
		// The current state time is drawn before it advances, so each frame shows the previous
		// step. With frameDuration 1, stateTime 0.9 and deltaTime 0.2, it draws 0.9 and then caps
		// stateTime at 1.
		drawProgressLoad(batch, calculateProgress());

		// A deltaTime of 0 leaves the state time unchanged.
		if (deltaTime > 0) {
			// Moving forward from 0 to frameDuration
			if (stateTime < frameDuration) {
				stateTime += deltaTime;
				// If stateTime exceeds frameDuration set it to frameDuration
				if (stateTime > frameDuration)
					stateTime = frameDuration;
			}
		} else if (deltaTime < 0) {

			// Moving backward from frameDuration to 0
			if (stateTime > 0) {
				stateTime += deltaTime;
				// If stateTime goes below 0 set it to 0
				if (stateTime < 0)
					stateTime = 0;
			}
		}
	}

	public void drawProgress(SpriteBatch batch) {
		drawProgress(batch, 0);
	}

	/**
	 * @param batch
	 * @param progress
	 *            must be absolute,i.e between 0 to 1
	 */
	public void drawProgressLoad(SpriteBatch batch, float progress) {

		this.progress = progress;

		// The base is drawn uncropped at the position, without the variance or centering offsets
		// the mask uses.
		if (baseSprite != null) {
			baseSprite.setPosition(positionX, positionY);
			baseSprite.draw(batch);
		}

		if (isHorizontal) {
			if(!isFill){
			if (!isReverse) {

				// Forward non-fill: the mask shrinks from its left edge and shows the right part
				// of the texture. Width 100 and progress 0.3 give 70 units showing the rightmost
				// 70%.
				maskSprite.setBounds(positionX + variance.x + offsetX,
						positionY + variance.y + offsetY, width
								* (1 - this.progress), height);
				maskSprite.setRegion(u + (u2 - u) * (this.progress), v, u2,
						v2);

			} else {// reverse animation
				// Reverse non-fill shows the rightmost progress fraction, so the mask grows as
				// progress rises.
				maskSprite.setBounds(positionX + variance.x + offsetX,
						positionY + variance.y + offsetY, width * this.progress,
						height);
				maskSprite.setRegion(u + (u2 - u) * (1 - this.progress), v, u2, v2);

			}
			maskSprite.draw(batch);
			}else{
				if (!isReverse) {

					// Forward fill: the mask grows and shows the leftmost progress fraction. Width
					// 100 and progress 0.3 give 30 units of the left 30%.
					maskSprite.setBounds(positionX + variance.x + offsetX,
							positionY + variance.y + offsetY, width
									* (this.progress), height);
					maskSprite.setRegion(u , v, u + (u2 - u) * (this.progress), v2);

				}
				else{
					// Reverse fill shows the leftmost 1 - progress fraction, which shrinks as
					// progress rises.
					maskSprite.setBounds(positionX + variance.x + offsetX,
							positionY + variance.y + offsetY, width
									* (1-this.progress), height);
					maskSprite.setRegion(u , v, u + (u2 - u) * (1-this.progress), v2);
				}
				maskSprite.draw(batch);
				}
				
		} else {
			if(!isFill){
			maskSprite.setBounds(positionX + variance.x + offsetX, positionY
					+ variance.y + offsetY, width, (isReverse) ? height
					* (this.progress) : height * (1 - this.progress));

			// Vertical non-fill keeps the bottom texture rows, as many as the height shows.
			maskSprite.setRegion(u, v + (v2 - v) * ((isReverse) ? 1 - this.progress : this.progress), u2, v2);
			maskSprite.draw(batch);
			}
			else{
				// Forward vertical fill: the height grows with progress, and the region keeps the
				// last progress fraction of rows, ending at v2.
				maskSprite.setBounds(positionX + variance.x + offsetX, positionY
						+ variance.y + offsetY, width, (!isReverse) ? height
						* (this.progress) : height * (1 - this.progress));

				maskSprite.setRegion(u, v + (v2 - v) * ((!isReverse) ? 1 - this.progress : this.progress), u2, v2);
				maskSprite.draw(batch);	
			}
		}

	}

	public void setVariance(Vector2 variance) {
		// Keeps the given vector object itself, so changing it later, or calling setVariance(x,
		// y), moves the mask through that same object.
		this.variance = variance;
	}

	public void setVariance(float x, float y) {
		variance.x = x;
		variance.y = y;
	}

	/**
	 * Progress of the state time over frameDuration, capped at 1.
	 **/
	private float calculateProgress() {

		progress = stateTime / frameDuration;
		// Only the upper end is capped; drawProgress keeps stateTime from going below 0.
		progress = (progress > 1) ? 1 : progress;

		return progress;
	}

	public float getCurrentProgress() {
		return progress;
	}

	/**
	 * @param reducedPercentage
	 * @return true once progress reaches 1 minus reducedPercentage
	 * 
	 */
	public boolean isAnimationCompleted(float reducedPercentage) {
		// With reducedPercentage 0.05, this is true from progress 0.95 on.
		return progress >= 1 - reducedPercentage;
	}

	public void restartAnimation() {
		stateTime = 0;
		progress = 0;
	}

	public float getRotation() {
		return rotation;
	}

	public void setRotation(float rotation) {
		this.rotation = rotation;
		if (baseSprite != null)
			baseSprite.setRotation(rotation);
		maskSprite.setRotation(rotation);
	}

	public float getWidth() {
		// After a draw, the mask's width here is its current cropped width, not the stored full
		// width.
		return (baseSprite != null) ? baseSprite.getWidth()
				: (maskSprite != null) ? maskSprite.getWidth() : 0;
	}

	public float getHeight() {
		return (baseSprite != null) ? baseSprite.getHeight()
				: (maskSprite != null) ? maskSprite.getHeight() : 0;
	}

}
