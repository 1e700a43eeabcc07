/*
 * A slider control: a knob element is placed along a base element, horizontally or vertically, and
 * knobProgress is the knob's share of the base length. update polls two pointers. Touching the
 * base sets progress from the touch coordinate, clamped to the restriction range. While released,
 * or with x outside the working range, lerp eases progress back to the default. An optional
 * progress animation draws a fill level taken from the same progress.
 */
package com.gartelix.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.ui.animation.GBProgressAnimation;

public class GBDpad {

	public GBElement baseElement;
	public GBElement knobElement;
	
	/**
	 * Fraction of base width (horizontal) or height (vertical); kept within min/maxKnobProgress by
	 * setTouchWorking.
	 */
	private float knobProgress;
	/**
	 * Down flags for pointers 0 and 1 only; downPointerIndex is the last pointer that touched the
	 * base.
	 */
	private boolean[] downPointer;
	private int downPointerIndex;
	
	private boolean isVertical;
	
	/**
	 * Offset added to the knob position; its main-axis part is re-added on every setKnobProgress.
	 */
	private Vector2 knobVariance;
	private float knobProgressPositioner;
	/**
	 * Knob coordinate on the cross axis, fixed while progress moves it along the main axis.
	 */
	private float defaultKnobPositioner;
	private float defaultKnobProgress;
	
	/**
	 * x range, in the coordinates given to update, in which a touch keeps steering; it is tested
	 * against x even in vertical mode.
	 */
	private float minWorking;
	private float maxWorking;
	
	private float minKnobProgress;
	private float maxKnobProgress;
	
	private GBProgressAnimation progressAnimation;
	
	public GBDpad(TextureAtlas.AtlasSprite baseSprite, String baseSpriteName, TextureAtlas.AtlasSprite knobSprite, String knobSpriteName,
			float x, float y, float knobProgress, boolean isVertical) {
		minWorking = 0;
		maxWorking = 550f;
		minKnobProgress = 0;
		maxKnobProgress = 1;
		extraProgressForPA = 0.05f;
		downPointer = new boolean[2];
		// Easing factor used by lerp.
		alpha = 0.1f;
		baseElement = new GBElement(baseSprite, baseSpriteName);
		// The knob atlas sprite is wrapped in a TextureRegion, while the base sprite is passed as
		// is.
		TextureRegion region = new TextureRegion(knobSprite);
		knobElement = new GBElement(region, knobSpriteName);
		init(x, y, knobProgress, isVertical);
	}

	public GBDpad(TextureRegion baseSprite, String baseSpriteName, TextureRegion knobSprite, String knobSpriteName,
			float x, float y, float knobProgress, boolean isVertical) {
		minWorking = 0;
		maxWorking = 550f;
		minKnobProgress = 0;
		maxKnobProgress = 1;
		extraProgressForPA = 0.05f;
		downPointer = new boolean[2];
		alpha = 0.1f;
		baseElement = new GBElement(baseSprite, baseSpriteName);
		knobElement = new GBElement(knobSprite, knobSpriteName);
		init(x, y, knobProgress, isVertical);
	}

	/**
	 * The knob is first set at its cross-axis spot so the base bounds can grow along that axis to
	 * cover it; then it moves along the main axis. Example: width 200 and progress 0.5 put it at
	 * base x + 100.
	 */
	private void init( float x, float y,float knobProgress, boolean isVertical) {
		this.isVertical = isVertical;
		defaultKnobProgress = knobProgress;
		this.knobProgress = knobProgress;
		baseElement.setElementPosition(x, y);
		if (!isVertical) {
			defaultKnobPositioner = y + knobElement.getBounds().height / 2f;
			knobElement.setElementPosition(x, defaultKnobPositioner);
			baseElement.setBounds(baseElement.getBounds().x,
					(baseElement.getBounds().y < knobElement.getBounds().y ? baseElement.getBounds().y
							: knobElement.getBounds().y), baseElement.getBounds().width,
					(baseElement.getBounds().height > knobElement.getBounds().height ? baseElement.getBounds().height
							: knobElement.getBounds().height));
			knobProgressPositioner = baseElement.getBounds().width * knobProgress;
			knobElement.setElementPosition(baseElement.getBounds().x + knobProgressPositioner, defaultKnobPositioner);
		} else {
			defaultKnobPositioner = x + (knobElement.getBounds().width / 2f);
			knobElement.setElementPosition(defaultKnobPositioner, y);
			baseElement.setBounds((baseElement.getBounds().x < knobElement.getBounds().x ? baseElement.getBounds().x
					: knobElement.getBounds().x), baseElement.getBounds().y,
					(baseElement.getBounds().width > knobElement.getBounds().width ? baseElement.getBounds().width
							: knobElement.getBounds().width), baseElement.getBounds().height);
			knobProgressPositioner = baseElement.getBounds().height * knobProgress;
			knobElement.setElementPosition(defaultKnobPositioner, baseElement.getBounds().y + knobProgressPositioner);
		}

		knobVariance = new Vector2();
	}

	/**
	 * Repeated calls add to the cross-axis default but replace the stored variance.
	 */
	public void setKnobVariance(float varianceX, float varianceY) {
		if (!isVertical) {
			defaultKnobPositioner += varianceY;
		} else {
			defaultKnobPositioner += varianceX;
		}
		knobVariance.set(varianceX, varianceY);
		knobElement.setElementPosition(knobElement.getElementPosition().add(knobVariance));
	}

	public void setWorkingArea(float minWorking, float maxWorking) {
		this.minWorking = minWorking;
		this.maxWorking = maxWorking;
	}

	public void setProgressRestriction(float minKnobProgress, float maxKnobProgress) {
		this.minKnobProgress = minKnobProgress;
		this.maxKnobProgress = maxKnobProgress;
	}
	
    
 public void setProgressAnimation(GBProgressAnimation progressAnimation) {
   	this.progressAnimation = progressAnimation;
   	// The animation is anchored at the base's lower-left corner.
   	this.progressAnimation.setPosition(baseElement.getBounds().x, baseElement.getBounds().y);
   }
   
   
   public GBProgressAnimation getProgressAnimation() {
   	return progressAnimation;
   }

	public void setProgressAnimation(Sprite baseRegion, Sprite maskRegion , boolean horizontal , boolean isFill) {
		progressAnimation = new GBProgressAnimation(baseRegion, maskRegion , horizontal ,  isFill);
		progressAnimation.setPosition(baseElement.getBounds().x, baseElement.getBounds().y);
	}

	/**
	 * Added to the progress passed to the animation in draw, by default 0.05.
	 */
	private float extraProgressForPA;
    public void setExtraProgressForPA(float extraProgressForPA){
    	this.extraProgressForPA=extraProgressForPA;
    }
	/**
	 * Pointer 1 is processed before pointer 0, each with its own coordinates.
	 */
	public void update(final float x1, final float y1,final float x0, final float y0) {
		update(x1, y1, 1);
		update(x0, y0, 0);
	}

	/**
	 * Progress comes from the touch offset over the base length; for example, x 150 with base x 50
	 * and width 200 gives 0.5. On release, progress eases back only if the recorded pointer is
	 * also up.
	 */
	private void update(float x, float y, int in) {
		if (Gdx.input.isTouched(in)) {
			if (baseElement.isTouched(x, y,in)) {
				downPointerIndex = in;
				downPointer[downPointerIndex]=true;
				if (knobProgress >= minKnobProgress && knobProgress <= maxKnobProgress) {
					if (!isVertical) {
						knobProgress = (x - baseElement.getBounds().x) / baseElement.getBounds().width;
					} else {
						knobProgress = (y - baseElement.getBounds().y) / baseElement.getBounds().height;
					}
					setTouchWorking();
				}
			}
		} else {
			downPointer[in]=false;
			if (!Gdx.input.isTouched(downPointerIndex))
				lerp(defaultKnobProgress);
		}

		if (x < maxWorking && x > minWorking) {
			// Steers only when the recorded pointer is the single one down.
			if ((downPointerIndex==0&&downPointer[0]&&downPointer[1]==false)||(downPointerIndex==1&&downPointer[1]&&downPointer[0]==false)) {
				if (knobProgress >= minKnobProgress && knobProgress <= maxKnobProgress) {
					if (!isVertical) {
						knobProgress = (x - baseElement.getBounds().x) / baseElement.getBounds().width;
					} else {
						knobProgress = (y - baseElement.getBounds().y) / baseElement.getBounds().height;
					}
					setTouchWorking();
				}
			}
		} else {
			lerp(defaultKnobProgress);
		}
	}

	public boolean lerpToDefault() {
		// True when the recorded pointer is up or its raw screen x is outside the working range.
		return !Gdx.input.isTouched(downPointerIndex) || !(Gdx.input.getX(downPointerIndex) < maxWorking) || !(Gdx.input.getX(downPointerIndex) > minWorking);
	}

	private void setTouchWorking() {
		// Clamps to the restriction range, then repositions the knob.
		knobProgress = knobProgress > minKnobProgress ? knobProgress : minKnobProgress;
		knobProgress = knobProgress < maxKnobProgress ? knobProgress : maxKnobProgress;
		setKnobProgress(knobProgress);
	}

	private void setKnobProgress(float knobProgress) {
		this.knobProgress = knobProgress;
		if (!isVertical) {
			// Main-axis offset is length times progress plus the variance on that axis.
			knobProgressPositioner = baseElement.getBounds().width * knobProgress + knobVariance.x;
			knobElement.setElementPosition(baseElement.getBounds().x + knobProgressPositioner, defaultKnobPositioner);
		} else {
			knobProgressPositioner = baseElement.getBounds().height * knobProgress + knobVariance.y;
			knobElement.setElementPosition(defaultKnobPositioner, baseElement.getBounds().y + knobProgressPositioner);
		}
	}

	private float alpha;

	/**
	 * Exponential easing: each call moves 10% of the remaining gap, e.g. 1.0 toward 0 gives 0.9,
	 * then 0.81. The result is kept within the progress restriction.
	 */
	public void lerp(float target) {
		knobProgress *= (1f - (alpha));
		knobProgress += (target * (alpha));
		setTouchWorking();
	}

	public void draw(SpriteBatch batch) {
		baseElement.draw(batch);
		if(progressAnimation!=null){
			if(!isVertical){
			// Progress is scaled by base length over animation length, plus the extra; base width
			// 200, animation width 400 and progress 0.5 give 0.3.
			progressAnimation.drawProgressLoad(batch, knobProgress*(baseElement.getBounds().width/progressAnimation.width)+extraProgressForPA);
			}
			else{
				progressAnimation.drawProgressLoad(batch, knobProgress*(baseElement.getBounds().height/progressAnimation.height)+extraProgressForPA);
			}
		}
		knobElement.draw(batch);
	}

	public float getKnobProgress() {
		return knobProgress;
	}

	public void drawBounds(ShapeRenderer shapeRenderer) {
		// Shows the base bounds, which init widened to cover the knob.
		shapeRenderer.rect(baseElement.getBounds().x, baseElement.getBounds().y, baseElement.getBounds().width, baseElement.getBounds().height);
	}
}
