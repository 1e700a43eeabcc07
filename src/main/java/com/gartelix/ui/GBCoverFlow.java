/*
 * Scrolls a row or column of container elements so that a chosen element glides to a central
 * point, optionally scaling each element by its distance from that point, and clips drawing to a
 * rectangle. The fields init and end track the lowest and highest of the first and last element
 * positions along the scroll axis, and pan shifts them together with the container. pan refuses
 * any step that would carry the central point outside that span. autoAdjust and autoAdjustToCenter
 * set a distance and direction, and each update's lerp uses them up in pan steps. Drawing runs
 * between drawBegin and drawEnd, which turn the scissor test on and off.
 */
package com.gartelix.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.aspect.GBAligner;
import com.gartelix.basic.GBOverlapTester;
import com.gartelix.basic.GBStage;

import java.util.List;

public class GBCoverFlow {

	private GBContainer container;
	/**
	 * scissorClipBound is kept by reference in 800x480 design units, and clipBoundInViewPort turns
	 * it into the pixel fields clipBoundX..H. touchClipBound is a separate copy used only for hit
	 * tests.
	 */
	private Rectangle scissorClipBound;
	private Rectangle touchClipBound;
	private boolean isHorizontal;
	private int selectedIndex;
	private Vector2 centralPosition;
	/**
	 * Distance from the target element to the centre when a glide starts; lerp sizes every step
	 * from it, while tempLerpDistance counts down what remains.
	 */
	private float lerpDistance = 10000f;
	private boolean callLerp;
	public float scaleDistance = 800f;
	private int clipBoundX;
	private int clipBoundY;
	private int clipBoundW;
	private int clipBoundH;
	private float lerpSpeed = 1;
	private float lerpSpeedDivider = 2.0f;
	/**
	 * -1 when the target lies below or left of centre, 1 otherwise; it gives the sign of every pan
	 * step in lerp.
	 */
	private short lerpSign = 0;
	private float tempLerpDistance;

	private boolean scaling;

	public GBCoverFlow(GBContainer container, Rectangle clipBound, int selectedIndex, boolean isHorizontal) {
		this.container = container;
		scissorClipBound = clipBound;
		touchClipBound = new Rectangle(scissorClipBound);
		clipBoundInViewPort();
		
		// isHorizontal must be set before calInitEnd, which reads it to choose the axis.
		this.isHorizontal = isHorizontal;
		calInitEnd();
		// Only the upper end is clamped, so an empty container (count 0) yields -1 for any
		// non-negative index, and setCentralPosition then skips the initial pan.
		this.selectedIndex = selectedIndex > container.getNumeberOfElements() - 1 ? container.getNumeberOfElements() - 1 : selectedIndex;
		// Centre of the 800x480 design screen; setCentralPosition immediately pans the selected
		// element onto it.
		centralPosition = new Vector2(400f, 240f);
		setCentralPosition(centralPosition);
	}

	private float init;
	private float end;

	/**
	 * Reads only the first and last elements and swaps them so that init <= end whatever the
	 * order. An empty container leaves the old values.
	 */
	public void calInitEnd() {
		if (container.getNumeberOfElements() > 0) {
			if (isHorizontal) {
				init = container.getElement(0).getElementPositionX();
				end = container.getElement(container.getNumeberOfElements() - 1).getElementPositionX();
			} else {
				init = container.getElement(0).getElementPositionY();
				end = container.getElement(container.getNumeberOfElements() - 1).getElementPositionY();
			}
			if (init > end) {
				float temp = init;
				init = end;
				end = temp;
			}
		}
	}

	public void clipBoundInViewPort() {
		clipBoundInViewPort(800f, 480f);
	}

	/**
	 * Example: on a 1600x960 screen the aspect is 2, so a clip of (100,50,200,100) becomes
	 * (200,100,400,200) pixels; the casts drop fractions.
	 */
	public void clipBoundInViewPort(float glScreenWidth, float glScreenHeight) {
		float aspectX = Gdx.graphics.getWidth() / glScreenWidth;
		float aspectY = Gdx.graphics.getHeight() / glScreenHeight;
		clipBoundX = (int) (scissorClipBound.x * aspectX);
		clipBoundY = (int) (scissorClipBound.y * aspectY);
		clipBoundW = (int) (scissorClipBound.width * aspectX);
		clipBoundH = (int) (scissorClipBound.height * aspectY);
	}

	public void setLerpSpeedDivider(float lerpSpeedDivider) {
		// Values below 1 become 1, so a step is never larger than lerpDistance/25.
		this.lerpSpeedDivider = lerpSpeedDivider<1?1:lerpSpeedDivider;
	}

	public void draw(SpriteBatch batch, Matrix4 projection) {
		drawBegin(batch, projection);
		container.draw(batch);
		drawEnd(batch);
	}

	public void drawWithAlpha(SpriteBatch batch, Matrix4 projection) {
		drawBegin(batch, projection);
		container.drawWithAutoAlpha(batch);
		drawEnd(batch);
	}

	// restricts drawing to the clip bound scaled to the real screen size
	public void drawBegin(SpriteBatch batch, Matrix4 projection) {
		batch.setProjectionMatrix(projection);
		Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
		Gdx.gl.glScissor(clipBoundX, clipBoundY, clipBoundW, clipBoundH);
	}

	/**
	 * The flush must come before scissor is disabled, or sprites still queued in the batch would
	 * be rendered later without clipping.
	 */
	public void drawEnd(SpriteBatch batch) {
		batch.flush();
		Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
	}

	public void drawBounds(ShapeRenderer shapeRenderer) {
		container.drawBounds(shapeRenderer);
		shapeRenderer.rect(touchClipBound.x, touchClipBound.y, touchClipBound.width, touchClipBound.height);
	}

	public void update() {
		lerp();

	}

	

	/**
	 * Stores the caller's vector itself, so updateCentralPosition's add also changes the caller's
	 * object.
	 */
	public void setCentralPosition(Vector2 centralPosition) {
		this.centralPosition = centralPosition;
		SetSelectedIndexInMiddle();
	}

	/**
	 * Pans by element minus centre; for example, an element at x 600 with centre 400 gives
	 * pan(200, ...), which moves init and end by -200 when the bounds check allows it.
	 */
	private void SetSelectedIndexInMiddle() {
		if (selectedIndex != -1) {
			pan(container.getElement(selectedIndex).getElementPositionX() - centralPosition.x, container.getElement(selectedIndex).getElementPositionY() - centralPosition.y);
		}
	}

	/**
	 * Out-of-range indices are ignored; a valid one starts a glide instead of jumping.
	 */
	public void setSelectedIndex(int newSelectedIndex) {
		if (newSelectedIndex != -1 && newSelectedIndex >= 0 && newSelectedIndex < container.getNumeberOfElements()) {
			selectedIndex = newSelectedIndex;
			autoAdjustToCenter();
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void updateCentralPosition(Vector2 deltaPosition) {
		centralPosition.add(deltaPosition);
		SetSelectedIndexInMiddle();
	}

	/**
	 * The whole step is dropped, not shortened, when the shifted init would pass the centre or the
	 * shifted end would fall short of it. Example: init 350, centre 400, deltaX -60 gives 410 >
	 * 400, so it returns. Both deltas reach the container, but only the axis delta moves init and
	 * end.
	 */
	public void pan(float deltaX, float deltaY) {
		if (isHorizontal) {
			if (init - deltaX > centralPosition.x || end - deltaX < centralPosition.x) {
				return;
			}
			else  {
				init -= deltaX;
				end -= deltaX;
			}
		} else {
			if (init - deltaY > centralPosition.y || end - deltaY < centralPosition.y) {
				return;
			}
			else{
				init -= deltaY;
				end -= deltaY;
			}
		}
		container.pan(isHorizontal, deltaX, deltaY);
		scaling();
	}

	/**
	 * List.set returns the old value, so the old element at nextIndex lands at index. Returns
	 * false and leaves the list alone if either index is out of range.
	 */
	private <T> boolean swap(List<T> list, int index, int nextIndex) {
		boolean swapped=false;
		if (limitCheck(list, index) && limitCheck(list, nextIndex)) {
			list.set(index, list.set(nextIndex, list.get(index)));
			swapped=true;
		}
		return swapped;
	}

	private <T> boolean limitCheck(List<T> list, int index) {
		return index >= 0 && index < list.size();
	}

	/**
	 * Scale is 1 - distance/scaleDistance; with 800, an element 200 units from the centre gets
	 * 0.75.
	 */
	private void scaling() {
		if (isScaling()) {
			int len = container.getNumeberOfElements();
			for (int i = 0; i < len; i++) {
				GBElement element = container.getElement(i);
				float scaleXY;
				if (isHorizontal) {
					scaleXY = (1f - (Math.abs(element.getElementPositionX() - centralPosition.x) / scaleDistance));
				} else {
					scaleXY = (1f - (Math.abs(element.getElementPositionY() - centralPosition.y) / scaleDistance));
				}
				element.setScale(scaleXY);
			}
		}
	}

	/**
	 * The tolerance is half the spacing of the first two elements, or 10 when there are fewer than
	 * two; elements at 100 and 300 give 100.
	 */
	public int getCentralElementIndex() {
		float dist = 10;
		if (container.getNumeberOfElements() > 1) {
			if (isHorizontal) {
				dist = Math.abs(container.getElement(0).getElementPositionX() - container.getElement(1).getElementPositionX())/2f;
			} else {
				dist = Math.abs(container.getElement(0).getElementPositionY() - container.getElement(1).getElementPositionY())/2f;
			}
		}
		return getCentralElementIndex(dist);
	}

	/**
	 * Returns the first element whose distance, truncated to int, is below dist, or -1. For
	 * example, 99.9 truncates to 99 and passes a tolerance of 100.
	 */
	public int getCentralElementIndex(float dist) {
		int index = -1;
		int len = container.getNumeberOfElements();
		for (int i = 0; i < len; i++) {
			GBElement element = container.getElement(i);
			if (isHorizontal) {
				if ((int)Math.abs(element.getElementPositionX() - centralPosition.x) < dist) {
					return i;
				}
			} else {
				if ((int)Math.abs(element.getElementPositionY()  - centralPosition.y) < dist) {
					return i;
				}
			}
		}
		return index;
	}
	
	/**
	 * Measures only the selected element. index moves off 0 only when that distance is under
	 * 100000; otherwise the direction is taken from element 0.
	 */
	public void autoAdjustToCenter(){
		callLerp = true;
		lerpDistance = 100000f;
		int index = 0;
		int i = selectedIndex;
		if (selectedIndex != -1) {
			GBElement element = container.getElement(i);
			float prev = lerpDistance;
			if (isHorizontal) {
				lerpDistance = Math.min(Math.abs(element.getElementPositionX() - centralPosition.x), lerpDistance);
			} else {
				lerpDistance = Math.min(Math.abs(element.getElementPositionY() - centralPosition.y), lerpDistance);
			}
			if (prev != lerpDistance) {
				index = i;
			}
			if (isHorizontal) {
				if (container.getElement(index).getElementPositionX() < centralPosition.x) {
					lerpSign = -1;
				} else {
					lerpSign = 1;
				}
			} else {
				if (container.getElement(index).getElementPositionY() < centralPosition.y) {
					lerpSign = -1;
				} else {
					lerpSign = 1;
				}
			}
			tempLerpDistance = lerpDistance;
		}
	}

	/**
	 * Finds the element nearest the centre. Only a strictly smaller distance changes index, so on
	 * a tie the earlier element wins. The direction points toward that element.
	 */
	public void autoAdjust() {
		callLerp = true;
		lerpDistance = 100000f;
		int len = container.getNumeberOfElements();
		int index = 0;
		for (int i = 0; i < len; i++) {
			GBElement element = container.getElement(i);
			float prev = lerpDistance;
			if (isHorizontal) {
				lerpDistance = Math.min(Math.abs(element.getElementPositionX() - centralPosition.x), lerpDistance);
			} else {
				lerpDistance = Math.min(Math.abs(element.getElementPositionY() - centralPosition.y), lerpDistance);
			}
			if (prev != lerpDistance) {
				index = i;
			}
		}
		if (isHorizontal) {
			if (container.getElement(index).getElementPositionX() < centralPosition.x) {
				lerpSign = -1;
			} else {
				lerpSign = 1;
			}
		} else {
			if (container.getElement(index).getElementPositionY() < centralPosition.y) {
				lerpSign = -1;
			} else {
				lerpSign = 1;
			}
		}
		tempLerpDistance = lerpDistance;
	}
	
	
	
	
	
	/**
	 * The aligner moves elements, so init and end are recomputed from the new positions.
	 */
	public void align(GBAligner aligner, GBAligner.ALIGN alignmentX, GBAligner.ALIGN alignmentY, float cX, float cY){
		aligner.container(container, alignmentX, alignmentY, cX, cY);
		calInitEnd();
	} 
	
	

	private void lerp() {
		
		// A selection made through the container (not -1) replaces ours and starts a glide toward
		// it.
		if (selectedIndex != container.selectedElementIndex && container.selectedElementIndex!=-1) {
			selectedIndex = container.selectedElementIndex;
			autoAdjustToCenter();
		}
		if (callLerp) {
			if (tempLerpDistance > 0) {
				// Constant step per frame from the starting distance: 500 units with divider 2
				// gives 10 per update for about 50 updates, never below 1; the last step is only
				// the distance left.
				lerpSpeed = lerpDistance / (25f * lerpSpeedDivider);
				lerpSpeed = lerpSpeed < 1 ? 1 : lerpSpeed;
				lerpSpeed = lerpSpeed > tempLerpDistance ? tempLerpDistance : lerpSpeed;
				pan(lerpSpeed * lerpSign, lerpSpeed * lerpSign);
				// The remaining distance drops even when pan refuses the step, so a blocked glide
				// still ends.
				tempLerpDistance -= lerpSpeed;
			} else {
				// Stops on the update after the remaining distance reaches 0.
				callLerp = false;
			}
		}
	}

	

	public boolean withInClipBound(float x, float y) {
		// Uses the design-unit rectangle, not the pixel scissor values.
		return GBOverlapTester.pointInRectangle(touchClipBound, x, y);
	}

	public boolean overlapped(float x, float y) {
		return container.overlapped(x, y);
	}

	public boolean touchDown() {
		// The no-argument touch variants read GBStage's shared touch point and pointer.
		return touchDown(GBStage.touchPoint.x, GBStage.touchPoint.y, GBStage.tPointer);
	}

	public boolean touchDown(float x, float y, int pointer) {
		return container.touchDown(x, y, pointer);
	}

	public boolean touchUp() {
		return touchUp(GBStage.touchPoint.x, GBStage.touchPoint.y, GBStage.tPointer);
	}

	public boolean touchUp(float x, float y, int pointer) {
		return container.touchUp(x, y, pointer);
	}

	public boolean touchDragged() {
		return touchDragged(GBStage.touchPoint.x, GBStage.touchPoint.y, GBStage.tPointer);
	}

	public boolean touchDragged(float x, float y, int pointer) {
		return container.touchDragged(x, y, pointer);
	}

	public boolean isScaling() {
		return scaling;
	}

	public void setScaling(boolean scaling) {
		this.scaling = scaling;
	}

}
