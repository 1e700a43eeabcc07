/*
 * Wraps a single sprite, a frame animation or a scrolling strip so it can be drawn at a position
 * shifted by a padding, with sizes and padding divided by a ratio. The constructor chosen sets the
 * mode. renderSprite draws the sprite with optional ping-pong scaling and rotation, renderAnim
 * picks the current frame and hands it to renderSprite, and renderCirSprite delegates to
 * GBProgressAnimationCircular.
 */
package com.gartelix.ui.simulation;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.ui.animation.GBGenericAnimation;
import com.gartelix.ui.animation.GBProgressAnimationCircular;

//虚假的动画，用于模拟的动画
public class GBSimulationCustom {
	public Sprite customSprite;
	private boolean canRotate;
	private float stateTime;
	private float maxScale = 1, minScale = 1, scaleSpeed = 1;
	private boolean showScaleAnim;
	private float currentScale = 1;
	private int direction = 1;

	private float orgWidth, orgHeight, width, height;

	public Vector2 padding;

	public float croppedW;
	private float cirSpeed;

	public GBGenericAnimation<Sprite> animation;

	private float ratio;

	public GBProgressAnimationCircular circularAnimation;

	/*
	 * Set padding: (x,y) set padding.
	 */
	public GBSimulationCustom(float cirSpeed, float croppedW,
			Sprite customSprite, Vector2 padding, float ratio) {
		init(customSprite, ratio);
		// Vector2.scl scales the caller's vector in place and returns it, so the stored padding is
		// that same object.
		this.padding = padding.scl(1 / this.ratio);
		this.customSprite.setRegion(customSprite.getU(), customSprite.getV(),
				customSprite.getU2(), customSprite.getV2());
		// padding must be set before modifySprite, which reads it, and the sprite must be resized
		// before the strip is built, because the strip takes its width and height from the sprite
		// when constructed.
		modifySprite(this.customSprite, width, height, 0, 0);
		circularAnimation = new GBProgressAnimationCircular(this.customSprite);
		this.cirSpeed = cirSpeed;
		this.croppedW = croppedW / this.ratio;
	}

	/*
	 * Set padding: (x,y) set padding. keep image center at x,y.
	 */

	public GBSimulationCustom(float frameDuration, Sprite[] frames,
			Vector2 padding, float ratio) {
		this.ratio = ratio;
		this.padding = padding.scl(1 / this.ratio);
		// Every frame is sized from the first frame's region size, divided by ratio.
		float w = frames[0].getRegionWidth();
		float h = frames[0].getRegionHeight();
		for (int i = 0; i < frames.length; i++) {
			modifySprite(frames[i], w / this.ratio, h / this.ratio, 0, 0);
		}
		animation = new GBGenericAnimation<Sprite>(frameDuration, frames);
	}

	/**
	 * Create a simulated custom sprite
	 * 
	 * @param image
	 *            sprite to draw
	 * @param padding
	 *            padding/offset relative to the drawing position
	 * @param ratio
	 *            ratio
	 */
	public GBSimulationCustom(Sprite image, Vector2 padding, float ratio) {
		init(image, ratio);
		this.padding = padding.scl(1 / this.ratio);
	}

	public GBSimulationCustom(Sprite image, boolean canScale, float minScale,
			float maxScale, float scaleSpeed, Vector2 padding, float ratio) {
		init(image, ratio);
		this.padding = padding.scl(1 / this.ratio);
		canScaleSprite(canScale, minScale, maxScale, scaleSpeed);
	}

	public GBSimulationCustom(Sprite image, boolean canRotate, Vector2 padding,
			float ratio) {
		init(image, ratio);
		this.padding = padding.scl(1 / this.ratio);
		canRotateSprite(canRotate);
	}

	public GBSimulationCustom(Sprite image, boolean canRotate, boolean canScale,
			float minScale, float maxScale, float scaleSpeed, Vector2 padding,
			float ratio) {
		init(image, ratio);
		this.padding = padding.scl(1 / this.ratio);
		canScaleSprite(canScale, minScale, maxScale, scaleSpeed);
		canRotateSprite(canRotate);
	}

	/**
	 * kept Image at center of animation
	 */
	public GBSimulationCustom(GBGenericAnimation<Sprite> anim, Vector2 padding,
			float ratio) {
		this.ratio = ratio;
		this.animation = anim;
		this.padding = padding.scl(1 / this.ratio);
		// The animation's own key frames are resized and centred in place, each from its own
		// region size.
		for (int i = 0; i < animation.keyFrames.length; i++) {
			Sprite s = animation.keyFrames[i];
			modifySprite(s, s.getRegionWidth() / this.ratio,
					s.getRegionHeight() / this.ratio, 0, 0);
		}
	}

	private void init(Sprite image, float ratio) {
		this.ratio = ratio;
		customSprite = new Sprite(image);
		orgWidth = customSprite.getWidth() / this.ratio;
		orgHeight = customSprite.getHeight() / this.ratio;
		width = orgWidth;
		height = orgHeight;
	}

	public void canScaleSprite(boolean canScale, float minScale,
			float maxScale, float scaleSpeed) {
		this.showScaleAnim = canScale;
		this.minScale = minScale;
		this.maxScale = maxScale;
		this.scaleSpeed = scaleSpeed;
	}

	public void canRotateSprite(boolean canRotate) {
		this.canRotate = canRotate;
	}

	/* Draw animation at the coordinate x,y relative to padding */
	public void renderAnim(SpriteBatch batch, float stateTime, int PlayMode,
			float x, float y) {

		// The parameter stateTime is a time step: the frame is picked from the time accumulated
		// before the step is added, so the first call shows the frame at time zero.
		customSprite = animation.getKeyFrame(this.stateTime, PlayMode);
		renderSprite(stateTime, batch, x, y);
		this.stateTime += stateTime;
	}

	// 用自定义的region按百分比滚动渲染
	public void renderCirSprite(OrthographicCamera camera, SpriteBatch batch,
			float deltaTime, float x, float y) {
		// The strip advances by cirSpeed on every call, whatever deltaTime is, and shows a window
		// croppedW wide.
		circularAnimation.setPosition(padding.x + x, padding.y + y);
		circularAnimation.drawFancyProgressNew(batch, cirSpeed, croppedW);
	}

	/* Draw sprite at the coordinate x,y relative to padding */
	public void renderSprite(float deltaTime, SpriteBatch batch, float x,
			float y) {
		this.customSprite.setPosition(padding.x + x, padding.y + y);

		// Without scaling, the sprite's lower-left corner sits at padding plus (x, y); with
		// scaling, modifySprite repositions it so its centre sits there instead.
		if (showScaleAnim) {
			// Ping-pong between minScale and maxScale: with min 0.8, max 1.2 and speed 1, a scale
			// of 1.19 and deltaTime 0.05 give 1.24, which is clamped to 1.2 and the direction
			// turns to -1.
			currentScale += direction * deltaTime * scaleSpeed;
			if (currentScale < minScale) {
				currentScale = minScale;
				direction = 1;
			} else if (currentScale > maxScale) {
				currentScale = maxScale;
				direction = -1;
			}

			modifySprite(customSprite, currentScale * orgWidth, currentScale
					* orgHeight, x, y);

		}
		if (canRotate) {
			// scaleSpeed also serves as the rotation rate, in degrees per unit of deltaTime.
			customSprite.setRotation(customSprite.getRotation() + scaleSpeed
					* deltaTime);
		}

		this.customSprite.draw(batch);
	}

	/**
	 * Also overwrites the width and height fields; the origin is set to the centre so rotation and
	 * scaling pivot about it.
	 */
	private void modifySprite(Sprite s, float w, float h, float x, float y) {
		this.width = w;
		this.height = h;

		s.setPosition(x - this.width / 2 + padding.x, y - this.height / 2
				+ padding.y);
		s.setSize(this.width, this.height);
		s.setOrigin(this.width / 2, this.height / 2);
	}
}
