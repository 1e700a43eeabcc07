package com.gartelix.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.basic.GBOverlapTester;
import com.gartelix.basic.GBScreen;
import com.gartelix.basic.GBStage;

/**
 * Clips a container to a rectangle with the GL scissor test and lets it be panned along one axis
 * between two pivots.
 */
public class GBScrollView {
	private Vector2 padding; //x: padding at the begin pivot, y: padding at the end pivot
	private float totalPannableDistance;

	private int clipBoundX, clipBoundY, clipBoundW, clipBoundH;
	private Rectangle scissorClipBound;
	private Rectangle touchClipBound;

	public GBContainer container;
	private boolean isHorizontal;

	private boolean callFling;
	private float lerpSpeed = 1f;
	private short lerpSign = 0;
	private float flingValue;

	private float init;

	public GBScrollView(GBContainer container, Rectangle clipBound, boolean isHorizontal,
			float glScreenWidth, float glScreenHeight) {
		padding = new Vector2();

		this.container = container;

		// The clip bound decides which part of the
		// elements can be seen within the container
		updateClipBounds(clipBound, glScreenWidth, glScreenHeight);
		this.isHorizontal = isHorizontal;

		if (container.getNumeberOfElements() > 0) {
			calcInit();
			calculatePannableDistance();
		}
	}

	public GBScrollView(GBContainer container, Rectangle clipBound, boolean isHorizontal) {
		// Uses an 800x480 virtual screen as the reference for the clip bound.
		this(container, clipBound, isHorizontal, 800f, 480f);
	}

	/**calculate initial position of first element
	 * for horizontal or vertical pan it is different for x or y*/
	public void calcInit() {
		if (isHorizontal) {
			// init is where the first element's position starts. pan never moves the first pivot
			// past it.
			init = container.getElement(0).getElementPositionX();
		} else {
			init = container.getElement(0).getElementPositionY();
		}
	}

	/** Replaces the clip bound and recalculates its screen coordinates */
	public void updateClipBounds(Rectangle clipBound, float glScreenWidth, float glScreenHeight) {
		this.scissorClipBound = clipBound;

		// Copy of the clip bound used for touch events
		this.touchClipBound = new Rectangle(scissorClipBound);

		// Scissor coordinates are integer pixels in screen space, so they are rescaled here
		// whenever the clip bound changes.
		clipBoundInViewPort(glScreenWidth, glScreenHeight);
	}

	public void clipBoundInViewPort(float glScreenWidth, float glScreenHeight) {
		// Convert the resolution independent clip bound
		// to screen coordinates (resolution dependent)
		
		float aspectX = ((float) Gdx.graphics.getWidth()) / glScreenWidth;		
		float aspectY = ((float) Gdx.graphics.getHeight()) / glScreenHeight;
		

		clipBoundX = (int) (scissorClipBound.x * aspectX);
		clipBoundY = (int) (scissorClipBound.y * aspectY);
		clipBoundW = (int) (scissorClipBound.width * aspectX);
		clipBoundH = (int) (scissorClipBound.height * aspectY);
	}

	/**
	 * Adds the element at the index of the current last element,
	 * or as the first element when the container is empty.
	 */
	public void addNewElement(GBElement element) {
		// How far the content is panned from init along the axis.
		float panned = container.getNumeberOfElements() == 0 ? 0 : (isHorizontal ? container.getElement(0)
				.getElementPositionX() : container.getElement(0).getElementPositionY()) - init;
		if (container.getNumeberOfElements() == 0) {
			container.addElement(element);
		} else {
			// The new element goes before the last one, so the last element stays last.
			container.addElement(container.getNumeberOfElements() - 1, element);
		}

		// calulate new init and pannable distance whenever
		// a new element is added dynamically, with the pan taken back meanwhile
		container.pan(isHorizontal, panned, panned);
		calcInit();
		calculatePannableDistance();
		container.pan(isHorizontal, -panned, -panned);
	}

	public void draw(SpriteBatch spriteBatch, Matrix4 originalMatrix) {
		drawBegin(spriteBatch, originalMatrix);
		container.draw(spriteBatch);
		drawEnd(spriteBatch);
	}

	public void drawWithAlpha(SpriteBatch spriteBatch, Matrix4 originalMatrix) {
		drawBegin(spriteBatch, originalMatrix);
		container.drawWithAutoAlpha(spriteBatch);
		drawEnd(spriteBatch);
	}

	public void drawBegin(SpriteBatch spriteBatch, Matrix4 originalMatrix) {
		// The projection is set before the scissor test is enabled, so the container draws in the
		// expected space.
		spriteBatch.setProjectionMatrix(originalMatrix);

		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		// glScissor counts from the bottom-left corner in window pixels. The clip bound's y must
		// use the same convention.
		Gdx.gl.glScissor(clipBoundX, clipBoundY, clipBoundW, clipBoundH);
	}

	public void drawEnd(SpriteBatch spriteBatch) {
		// THIS is absolutely necessary.
		// If not called scissor test is
		// applied to all the other object too
		spriteBatch.flush();
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
	}

	public void drawBounds(ShapeRenderer shapeRenderer) {
		container.drawBounds(shapeRenderer);
		shapeRenderer.rect(touchClipBound.x, touchClipBound.y, touchClipBound.width,
				touchClipBound.height);
	}

	public void update() {
		lerpFlingCondition();
	}

	public void pan(float x, float y) {
		// A distance of 0 means the content fits inside the clip bound, so panning is ignored.
		if (totalPannableDistance != 0) {
			if (isHorizontal) {
				if (x > 0) {
					// slide right until the first pivot reaches init
					if (getPivotBegin() != init)
					{
						if (getPivotBegin() + x <= init) {
							container.pan(isHorizontal, -x, y);
						} else {
							// The step is shortened so the pivot lands exactly on init instead of
							// going past it, and is none once the pivot lies past init.
							container.pan(isHorizontal, -Math.max(0, init - getPivotBegin()), y);
						}
					}
				} else if (x < 0) {
					// slide left until the last pivot reaches the right clip edge
					if (getPivotEnd() != (touchClipBound.x + touchClipBound.width))
					{
						if (getPivotEnd() + x >= (touchClipBound.x + touchClipBound.width)) {
							container.pan(isHorizontal, -x, y);
						} else {
							// The step is shortened so the end pivot lands exactly on the right
							// clip edge.
							container.pan(isHorizontal, Math.abs(getPivotEnd() - (touchClipBound.x + touchClipBound.width)), y);

						}
					}
				}
			}
			else {
				if (y > 0) {
					// slide up until the first pivot reaches init
					if (getPivotBegin() != init) {
						if (getPivotBegin() - y >= init) {
							container.pan(isHorizontal, x, y);
						} else {
							// The step is shortened so the begin pivot lands exactly on init, and
							// is none once the pivot lies past init.
							container.pan(isHorizontal, x, Math.max(0, getPivotBegin() - init));
						}
					}
				} else if (y < 0) {
					// slide down until the last pivot reaches the bottom clip edge
					if (getPivotEnd() != touchClipBound.y) {
						if (getPivotEnd() - y <= touchClipBound.y) {
							container.pan(isHorizontal, x, y);
						} else {
							// The step is shortened so the end pivot lands exactly on the bottom
							// clip edge.
							container.pan(isHorizontal, x, -Math.abs(getPivotEnd()- touchClipBound.y));
						}
					}
				}
			}
		}
	}

	//Only positive distance will be returned
	public float scrollerProgress() {
		// Returns from 0 at init to 1 at full pan. The result is not finite when
		// totalPannableDistance is 0.
		return (Math.abs(getPivotBegin() - init) / totalPannableDistance);
	}
	
	public float getTotalPannableDistance() {
		return totalPannableDistance;
	}
	
	private void lerpFlingCondition() {
		if (callFling) {
			// keep panning with a decaying speed until it gets too slow
			if (lerpSpeed > 0.1f) {
				// Speed drops by 10% each update. A fling of 10 stops after about 44 updates.
				lerpSpeed *= 0.90f;
				// Both axes get the same value. pan only uses the one that matches the
				// orientation.
				pan(lerpSpeed * lerpSign, lerpSpeed * lerpSign);
			} else {
				callFling = false;
			}
		}
	}

	public void fling(float velocityX, float velocityY) {
		callFling = true;
		if (isHorizontal) {
			flingValue = velocityX;
			if (flingValue < 0) {
				lerpSign = -1;
			} else {
				lerpSign = 1;
			}
		} else {
			flingValue = velocityY;
			if (flingValue < 0) {
				lerpSign = -1;
			} else {
				lerpSign = 1;
			}
		}
		// The raw fling velocity becomes the starting pan step per update, so callers should pass
		// velocities already scaled to pixels.
		lerpSpeed = Math.abs(flingValue);
	}

	/**padding additive to get pivot position (for horizontal it will be position x for vertical
	 * it will be position y*/
	public float getPivotBegin() {
		if (isHorizontal) {
			//position.x + padding.x (IMPORTANT)
			return container.getElement(0).getElementPositionX() + padding.x;
		} else {
			//position.y + padding.x
			return container.getElement(0).getElementPositionY() + padding.x;
		}
	}

	/**padding subtractive to get pivot position (for horizontal it will be position x + width for vertical
	 * it will be position y) also*/
	public float getPivotEnd() {
		if (isHorizontal) {
			return (container.getElement(container.getNumeberOfElements() - 1).getBounds()
					.x + container.getElement(
							container.getNumeberOfElements() - 1).getBounds().width)
					- padding.y;
		} else {
			return container.getElement(container.getNumeberOfElements() - 1).getBounds()
					.y - padding.y;
		}
	}
	
	public boolean withInClipBound(float x, float y){
		return GBOverlapTester.pointInRectangle(touchClipBound, x, y);
	}

	public boolean overlapped(float tX, float tY) {
		return container.overlappedBack(tX, tY);
	}
	
	public boolean touchDown(){
		return touchDown(GBStage.touchPoint.x, GBStage.touchPoint.y, GBStage.tPointer);
	}

	public boolean touchDown(float tX, float tY, int touchPointer) {
		// Stop fling if element is touched down to scroller
		callFling = false;

		// touchDownBack may react differently from touchDownReg. touchDown passes the touch to the
		// container through touchDownBack, while touchDownReg uses the container's plain
		// touchDown.
		return container.touchDownBack(tX, tY, touchPointer);
	}
	
	public boolean touchDownReg(){
		return touchDownReg(GBStage.touchPoint.x, GBStage.touchPoint.y, GBStage.tPointer);		
	}

	public boolean touchDownReg(float tX, float tY, int touchPointer) {
		// Stop fling if element is touched down to scroller
		callFling = false;

		return container.touchDown(tX, tY, touchPointer);
	}
	
	public boolean touchUp(){
		return touchUp(GBStage.touchPoint.x, GBStage.touchPoint.y, GBStage.tPointer);
	}

	public boolean touchUp(float tX, float tY, int touchPointer) {
		return container.touchUp(tX, tY, touchPointer);
	}
	
	public boolean touchDragged(){
		return touchDragged(GBStage.touchPoint.x, GBStage.touchPoint.y, GBStage.tPointer);		
	}

	public boolean touchDragged(float tX, float tY, int touchPointer) {
		return container.touchDragged(tX, tY, touchPointer);
	}

	// Specific method for scroll view
	public void setPadding(float paddingInit, float paddingEnd){
		padding.set(paddingInit, paddingEnd);
		calculatePannableDistance();
	}
	
	protected void calculatePannableDistance(){
		// distance the last pivot lies beyond the right (horizontal)
		// or bottom (vertical) clip edge

		if (isHorizontal) {

			setPannableDistance(getPivotEnd() - (touchClipBound.x + touchClipBound.width));

		} else {
			setPannableDistance(touchClipBound.y - getPivotEnd());
		}
		
		// A negative distance means the content is shorter than the clip bound, so it is stored as
		// 0.
		if(totalPannableDistance < 0)
			setPannableDistance(0);
	}

	//called automatically in case value is negative
	//and it is in case of non pannable or zero or very less content
	public void setPannableDistance(float totalPannableDistance) {
		this.totalPannableDistance = totalPannableDistance;
	}

	/**
	 * Moves the container and recalculates init, pannable distance
	 * and the clip bound in screen coordinates
	 */
	public void align(float newContainerX, float newContainerY) {
		align(newContainerX, newContainerY, GBScreen.guiCam.getVirtualWidth()/2,GBScreen.guiCam.getVirtualHeight()/2);
	}

	public void align(float newContainerX, float newContainerY, float cX, float cY) {
		container.resetContainer(newContainerX, newContainerY);
		alignAfterContainerReset(cX, cY);
	}
	
	public void alignAfterContainerReset(float cX, float cY) {
		calcInit();
		calculatePannableDistance();
		// cX and cY are half the virtual screen size, so they are doubled to get the full width
		// and height.
		clipBoundInViewPort(2 * cX, 2 * cY);
	}
}
