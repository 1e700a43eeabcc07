/*
 * Animates a sprite element like jelly: while idle, each draw stretches its width and squashes its
 * height (then the reverse) along a circle-out curve, and a press shrinks its scale with a bounce
 * that springs back on release. Touch handlers take coordinates from GBStage's shared touch point
 * and let the base class hit-test, then call downAnim or upAnim, which flip zoomDir, start the
 * zoom and notify the optional JellyCallback.
 */
package com.gartelix.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.gartelix.basic.GBStage;

public class GBJellyElement extends GBElement {
	private float speed, interpolation;
	private float time;
	/**
	 * zoomDir is 1 while released and -1 while pressed; downAnim and upAnim check it so each fires
	 * once per press or release.
	 */
	private float dir = 1, zoomDir=1;
	private float widthExp, heightExp;
	private float expansion;
	/**
	 * touchUp is false while a press is held; draw checks it when the press bounce ends, so it can
	 * start the release at once.
	 */
	private boolean zooming, touchUp = true;
	private float zoomTime, zoomInterpolation, zoomSpeed;
	
	static private Interpolation.BounceOut bounceZoomIn,bounceZoomOut;
	static private float[] widths, heights;
	
	private JellyCallback jellyCallback;
	
	static{
		// Three-segment press curve; the arrays are then reassigned for the five-segment release
		// curve.
		widths = new float[]{0.30f, 0.40f, 0.30f};
		heights = new float[]{1f, 0.33f, 0.10f};
		bounceZoomIn = new Interpolation.BounceOut(widths, heights);
		
		widths = new float[]{0.20f, 0.15f, 0.15f, 0.25f, 0.25f};
		heights = new float[]{1f, -0.33f, 0.30f, 0.20f, 0.10f};
		bounceZoomOut = new Interpolation.BounceOut(widths, heights);
	}
	
	public GBJellyElement(TextureRegion textureRegion, String elementSpriteName, float expansion) {
		super(textureRegion, elementSpriteName);

		this.downSpriteRatio = 0.80f;
		
		setExpansion(expansion);
		
		// Capped so wide textures don't stretch too far: a 200x50 region gives 4, which is capped
		// to 2.5, so the default 0.12 expansion yields widthExp 0.3 and heightExp 0.12.
		float ratio = getOrgWidth() / getOrgHeight();		
		if (ratio > 2.5f) {
			ratio = 2.5f;
		}
		
		setExp(this.expansion * ratio, this.expansion); 
		// Must come before setZoomSpeed, which reads speed.
		setSpeed(0.03f);
		setZoomSpeed(speed * 1.3f);
		
		time = MathUtils.random();
	}
	
	public GBJellyElement(TextureRegion textureRegion, String elementSpriteName) {
		this(textureRegion, elementSpriteName, 0.12f);
	}

	@Override
	public void draw(SpriteBatch spriteBatch) {
		if(!zooming) {
			// The change accumulates on the current size; at speed 0.03 a half cycle lasts about
			// 34 draws, then dir flips and the stretch unwinds.
			time += speed;
			interpolation = Interpolation.circleOut.apply(time);
			setSize(this.getWidth() + widthExp * interpolation * dir,
						this.getHeight() - heightExp * interpolation * dir);

			if(time > 1f) {
				time = 0;
				dir *= -1f;
			}
		} else {
			// With downSpriteRatio 0.8 the press runs the scale from 1 to 0.8 and the release from
			// 0.8 back to 1; zoomTime only resets here, after passing 1.
			zoomTime += zoomSpeed;
			if(zoomDir < 0f) {
				zoomInterpolation = bounceZoomIn.apply(zoomTime);
				this.setScale(1 + (1f - downSpriteRatio) * zoomInterpolation * zoomDir);
			} else {
				zoomInterpolation = bounceZoomOut.apply(zoomTime);
				this.setScale(downSpriteRatio + (1f - downSpriteRatio) * zoomInterpolation * zoomDir);
			}
			if(zoomTime > 1f) {
				zoomTime = 0f;
				zooming = false;
				if(touchUp) {
					upAnim(); // touch went up while the down animation was still running
				}
			}
		}

		super.draw(spriteBatch);
	}
	
	public float getWidthExp() {
		return widthExp;
	}

	public float getHeightExp() {
		return heightExp;
	}

	public void setExp(float widthExp, float heightExp) {
		this.widthExp = widthExp;
		this.heightExp = heightExp;
	}
	
	private void downAnim() {
		if(zoomDir == 1) {
			setZoomSpeed(speed * 1.5f); 
			zoomDir = -1;
			zooming = true;
			touchUp = false;
			if(jellyCallback != null) {
				jellyCallback.jellyDown(this);
			}
		}
	}
	
	private void upAnim() {
		if(zoomDir == -1) {
			setZoomSpeed(speed * 1.0f); 
			zoomDir = 1;
			zooming = true;
			
			if(jellyCallback != null) {
				jellyCallback.jellyUp(this);
			}
		}
	}
	
	@Override
	public boolean touchDown(float tX, float tY, int touchPointer) {
		return touchDown();
	}
	
	@Override
	public boolean touchDown() {
		if (super.touchDown(GBStage.touchPoint.x, GBStage.touchPoint.y, GBStage.tPointer)) {
			downAnim();
			return true;
		}
		return false;
	}
	
	@Override
	public boolean touchDragged(float x, float y, int pointer) {
		return touchDragged();
	}
	
	@Override
	public boolean touchDragged() {
		boolean touched = super.touchDragged(GBStage.touchPoint.x, GBStage.touchPoint.y, GBStage.tPointer);
		//Dragged outside while pressed, so release the element
		if(!touched && !touchUp){
			touchUp = true;
			upAnim();
		}
		return touched;
	}
	
	@Override
	public boolean touchUp(float tX, float tY, int touchPointer) {
		return touchUp();
	}

	@Override
	public boolean touchUp() {
		boolean touched = super.touchUp(GBStage.touchPoint.x, GBStage.touchPoint.y, GBStage.tPointer);
		if (touched) {
			touchUp = true;
			upAnim();
			return true;
		}
		return false;
	}
	
	
	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getZoomSpeed() {
		return zoomSpeed;
	}

	private void setZoomSpeed(float zoomSpeed) {
		this.zoomSpeed = zoomSpeed;
	}

	public float getExpansion() {
		return expansion;
	}

	public void setExpansion(float expansion) {
		// Floored at 0.05; widthExp and heightExp are not recomputed, so use setExp after
		// construction.
		expansion = (expansion < 0.05f) ? 0.05f : expansion;		
		this.expansion = expansion;
	}

	// Set the current phase of the idle jelly animation
	public void setTime(float time) {
		this.time = time;
	}
	
	public void setJellyCallback(JellyCallback jellyCallback) {
		this.jellyCallback = jellyCallback;
	}
	
	public interface JellyCallback {
		/** Called when a touch down starts the press animation */
		public void jellyDown(GBJellyElement jellyElement);
		
		/** Called when the element is released and the release animation starts */
		public void jellyUp(GBJellyElement jellyElement);
	}
	
	// Stop the press/release animation manually
	public void stopZooming() {
		// Leaves zoomTime, zoomDir and scale as they are; the next draw resumes the idle wobble.
		zooming = false;
	}
}
