package com.gartelix.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.gartelix.basic.GBStage;

import java.util.ArrayList;
import java.util.List;

/**
 * Container to manage a list of elements.
 * 
 * #Interpolation# 
 * The object uses <b>libGDX Interpolation</b>
 * to calculate element alpha values.
 * 
 * <b>Elements are managed in this ArrayList.</b>
 * 
 * Alpha can also be automatically calculated between 0.0 and 1.0.
 */
public class GBContainer {
	/**
	 * Public and mutable. Changing it directly leaves numeberOfElements stale until the next
	 * method that refreshes it, such as draw.
	 */
	public List<GBElement> elementContainer;
	
	private Vector2 parentPosition;
	private Vector2 containerInitPosition;
	private float parentRotation;
	/**
	 * This is a cached size. Touch, overlap, position, rotation and scale loops rely on it, and
	 * only add, remove and the draw or list methods refresh it.
	 */
	private int numeberOfElements;
	
	Interpolation exp = new Interpolation.ExpIn(2, 10);
	
	/**
	 * The index of the element that most recent touch operation involves.
	 * 
	 * It is set to -1 if no touch event causes any element to be active.
	 */
	public int selectedElementIndex = -1;
	
	
	public GBContainer(float parentPositionX, float parentPositionY) {
		setContainerInitPosition(parentPositionX, parentPositionY);
	
		elementContainer = new ArrayList<GBElement>();
	}
	
	public GBContainer(Vector2 parentPosition) {
		setContainerInitPosition(parentPosition);
		
		elementContainer = new ArrayList<GBElement>();
	}
	
	public void addElement(GBElement elementStatic) {
		// The element is offset by the current parent position as it is added, so later parent
		// moves can be applied as deltas.
		elementStatic.updateElementPosition(parentPosition);
		elementContainer.add(elementStatic);
		numeberOfElements = elementContainer.size();
	}
	
	public void addElement(int index, GBElement elementStatic) {
		elementStatic.updateElementPosition(parentPosition);
		elementContainer.add(index, elementStatic);
		numeberOfElements = elementContainer.size();
	}
	
	public void addAllElements(ArrayList<GBElement> elementStatics) {
		int staticsSize = elementStatics.size();
		for(int i=0; i<staticsSize; i++) {
			addElement(elementStatics.get(i));
		}
	}
	
	public void addElementDraggable(GBElementDragable elementStaticDrag) {
		elementStaticDrag.updateElementPosition(parentPosition);
		elementContainer.add(elementStaticDrag);
		numeberOfElements = elementContainer.size();
	}
	
	public void addAllDraggableElements(ArrayList<GBElementDragable> elementStaticsDrag) {
		int staticsSize = elementStaticsDrag.size();
		for(int i=0; i<staticsSize; i++) {
			// Draggable elements go through addElement, which positions and stores them the same
			// way as addElementDraggable.
			addElement(elementStaticsDrag.get(i));
		}
	}
	
	public void removeElement(GBElement elementStatic) {
		elementContainer.remove(elementStatic);
		numeberOfElements = elementContainer.size();
	}
	
	public void removeAll() {
		elementContainer.clear();
		numeberOfElements = elementContainer.size();
	}
	
	public ArrayList<GBElementDragable> getDragableList() {
		numeberOfElements = elementContainer.size();
		ArrayList<GBElementDragable> dList = new ArrayList<GBElementDragable>();
		
		for(int i=0; i<numeberOfElements; i++) {
			// The cast throws ClassCastException if any element is a plain GBElement, so this only
			// works when every element is draggable.
			GBElementDragable dragable = (GBElementDragable) elementContainer.get(i);
			dList.add(dragable);
		}
		
		return dList;
	}
	
	/**
	 * This method clones the element list.
	 * 
	 * Note that modifying the cloned list will not change 
	 * the original list.
	 * 
	 */
	public ArrayList<GBElementDragable> getNewDragableList() {
		numeberOfElements = elementContainer.size();
		ArrayList<GBElementDragable> dList = new ArrayList<GBElementDragable>();
		
		for(int i=0; i<numeberOfElements; i++) {
			GBElementDragable dragable = (GBElementDragable) elementContainer.get(i);
			// Each element is rebuilt with the copy constructor, so changes to these objects do
			// not reach the container.
			dList.add(new GBElementDragable(dragable));
		}
		
		return dList;
	}
	
	public ArrayList<GBElement> getNewContainerList() {
		numeberOfElements = elementContainer.size();
		ArrayList<GBElement> dList = new ArrayList<GBElement>();
		
		for(int i=0; i<numeberOfElements; i++) {
			GBElement statics = elementContainer.get(i);
			dList.add(new GBElement(statics));
		}
		
		return dList;
	}
	
	/** Remove all elements from the array list */
	public void clear() {
		removeAll();
	}
	
	public void draw(SpriteBatch batch) {
		numeberOfElements = elementContainer.size();
		
		for(int i=0; i<numeberOfElements; i++) {
			GBElement elementStatic = elementContainer.get(i);
			elementStatic.draw(batch);
		}
	}
	
	public void draw(SpriteBatch batch, float alpha) {
		numeberOfElements = elementContainer.size();
		
		for(int i=0; i<numeberOfElements; i++) {
			GBElement elementStatic = elementContainer.get(i);
			elementStatic.draw(batch, alpha);
		}
	}
	
	/**
	 * Draw element with automatic alpha re-calculation.
	 * 
	 * By default, {@code Interpolation.ExpIn(2, 10)}
	 * is used to calculate the alpha values for the elements.
	 * 
	 * One can alternatively create new interpolation 
	 * with the dedicated method and then users will be able to pass
	 * customized functions easily.
	 */
	public void drawWithAutoAlpha(SpriteBatch batch) {
		numeberOfElements = elementContainer.size();
		
		for(int i=0; i<numeberOfElements; i++) {
			GBElement elementStatic = elementContainer.get(i);
			// The element's scale is fed to the interpolation, and the result is clamped to the
			// range 0 to 1 for use as alpha. For example, a scale of 1 gives ExpIn(2,10) of 1,
			// which is full opacity.
			elementStatic.draw(batch, MathUtils.clamp(exp.apply(elementStatic.getScaleXY()), 0.0f, 1.0f));
		}
	}
	
	public void setNewInterpolation(Interpolation interpolation) {
		this.exp = interpolation;
	}
	
	public void drawActiveIconOnly(SpriteBatch batch, TextureRegion textureRegion) {
		numeberOfElements = elementContainer.size();
		
		for(int i=0; i<numeberOfElements; i++) {
			GBElement elementStatic = elementContainer.get(i);
			elementStatic.drawActive(batch, textureRegion);
		}
	}
	
	public void drawBounds(ShapeRenderer shapeRenderer) {
		numeberOfElements = elementContainer.size();
		
		for(int i=0; i<numeberOfElements; i++) {
			GBElement elementStatic = elementContainer.get(i);
			elementStatic.drawBounds(shapeRenderer);
		}
	}
	
	public GBElement getElement(int index) {
		return elementContainer.get(index);
	}
	
	/**
	 * This returns the cached count, which can lag behind elementContainer if the list was changed
	 * directly.
	 */
	public int getNumeberOfElements() {
		return numeberOfElements;
	}
	
	public Vector2 getParentPosition() {
		return parentPosition;
	}
	
	public void updateParentPosition(Vector2 newParentPosition) {
		// The delta is new minus old. For example, moving the parent from (10,0) to (30,0) passes
		// (20,0) to each element.
		for(int i=0; i<numeberOfElements; i++) {
			GBElement elementStatic = elementContainer.get(i);
			elementStatic.updateElementPosition(newParentPosition.x - parentPosition.x, newParentPosition.y - parentPosition.y);
		}
		
		// The new vector is stored by reference, not copied. Changing it outside later moves the
		// parent too.
		resetParentPosition(newParentPosition);
	}
	
	public void resetParentPosition(Vector2 newParentPosition) {
		this.parentPosition = newParentPosition;
	}
	
	public void resetParentPosition(float newParentPositionX, float newParentPositionY) {
		parentPosition.set(newParentPositionX, newParentPositionY);
	}
	
	/** Reset the element container to its origin position coordinates. */
	public void resetContainer(float newParentPositionX, float newParentPositionY) {
		resetParentPosition(newParentPositionX, newParentPositionY);
		// After the first line, parentPosition already holds the new coordinates. Passing it on
		// keeps the same vector object and re-bases every element on it.
		resetContainer(parentPosition);
	}
	
	/** Reset the element container to its origin position coordinates. */
	public void resetContainer(Vector2 newParentPosition) {
		resetParentPosition(newParentPosition);
		
		for(int i=0; i<numeberOfElements; i++) {
			GBElement elementStatic = elementContainer.get(i);
			// Each element returns to its init position first and is then offset by the parent, so
			// repeated resets do not drift.
			elementStatic.setElementPosition(elementStatic.getElementInitPosition());
			elementStatic.updateElementPosition(newParentPosition);
		}
	}
	
	public void updatePosition(float overlapX, float overlapY) {
		// The parent vector is changed in place, so any caller still holding the vector returned
		// by getParentPosition sees it move as well.
		getParentPosition().add(overlapX, overlapY);
		for(int i=0; i<numeberOfElements; i++) {
			GBElement elementStatic = elementContainer.get(i);
			elementStatic.updateElementPosition(overlapX, overlapY);
		}
	}
	
	public void updatePosition(float overlapX, float overlapY, int... unChangedIndex) {
		getParentPosition().add(overlapX, overlapY);
		for(int i=0; i<numeberOfElements; i++) {
			// The inner loop has an empty body, so unChangedIndex has no effect and every element
			// still moves.
			for(int j=0; j<unChangedIndex.length; j++) {
			}
			
			GBElement elementStatic = elementContainer.get(i);
			elementStatic.updateElementPosition(overlapX, overlapY);
		}
	}
	
	public void updateRotation(float angle) {
		setParentRotation(getParentRotation() + angle);
	}
	
	public float getParentRotation() {
		return(parentRotation);
	}
	
	public void setParentRotation(float angle) {
		for(int i=0; i<numeberOfElements; i++) {
			GBElement elementStatic = elementContainer.get(i);
			// Only the change since the last parent rotation is added to each element, so elements
			// keep their own rotation relative to the parent.
			elementStatic.setRotation(elementStatic.getRotation() + (angle - parentRotation));
		}
		parentRotation = angle;
	}
	
	/**
	 * Pans horizontally by -deltaX, or vertically by -deltaY.
	 * 
	 * @param isX
	 * @param deltaX
	 * @param deltaY
	 */
	public void pan(boolean isX, float deltaX, float deltaY) {
		if(isX) {
			// Elements move opposite to the drag delta, and only along the chosen axis.
			updatePosition(-deltaX, 0);
		} else {
			updatePosition(0, -deltaY);
		}
	}
	
	public void pan(boolean isX, float deltaX, float deltaY, int... unChangedIndex) {
		if(isX) {
			updatePosition(-deltaX, 0, unChangedIndex);
		} else {
			updatePosition(0, -deltaY, unChangedIndex);
		}
	}
	
	/**
	 * Check if any overlaps.
	 * 
	 * <b>Note: this checker will set the active index if 
	 * any overlap is true.
	 * 
	 * It will set active index to -1 if none of elements 
	 * overlap. </b> 
	 */
	public boolean overlapped(float x, float y) {
		// The first match in list order wins. The Back variants scan from the end, so later,
		// topmost-drawn elements take priority.
		for(int i=0; i<numeberOfElements; i++) {
			GBElement elementStatic = elementContainer.get(i);
			if(elementStatic.overlapped(x, y)) {
				selectedElementIndex = i;
				return true;
			}
		}
		
		// A miss always clears the selection, even if an earlier call had set it.
		selectedElementIndex = -1;
		return false;
	}
	
	/**
	 * Check if any overlaps in the opposite checking order.
	 * 
	 * <b>Note: this checker will set the active index if 
	 * any overlap is true.
	 * 
	 * It will set active index to -1 if none of elements 
	 * overlap. </b> 
	 */
	public boolean overlappedBack(float x, float y) {
		for(int i=numeberOfElements-1; i>=0; i--) {
			GBElement elementStatic = elementContainer.get(i);
			if(elementStatic.overlapped(x, y)) {
				selectedElementIndex = i;
				return true;
			}
		}
		
		selectedElementIndex = -1;
		return false;
	}
	
	/**
	 * Check if any overlaps.
	 * 
	 * <b>Note: this checker will set the active index if 
	 * any overlap is true.
	 * 
	 * It will set active index to -1 if none of elements 
	 * overlap. </b> 
	 */
	public boolean touchDown() {
		// This uses the shared static touch state from GBStage, so it is only meaningful after
		// that state has been updated for the current event.
		return(touchDown(GBStage.touchPoint.x, GBStage.touchPoint.y, GBStage.tPointer));
	}
	
	/**
	 * Check if any is touched down under specified coordinates.
	 * 
	 * <b>Note: this checker will set the active index if 
	 * any overlap is true.
	 * 
	 * It will set active status to inactive if none of elements 
	 * overlap. </b> 
	 */
	public boolean touchDown(float x, float y, int pointer) {
		for(int i=0; i<numeberOfElements; i++) {
			GBElement elementStatic = elementContainer.get(i);
			if(elementStatic.touchDown(x, y, pointer)) {
				selectedElementIndex = i;
				return true;
			}
		}
		
		selectedElementIndex = -1;
		return false;
	}
	
	/**
	 * Check if any overlaps in the opposite checking order.
	 * 
	 * <b>Note: this checker will set the active index if 
	 * any overlap is true.
	 * 
	 * It will set active index to -1 if none of elements 
	 * overlap. </b> 
	 */
	public boolean touchDownBack() {
		return(touchDownBack(GBStage.touchPoint.x, GBStage.touchPoint.y, GBStage.tPointer));
	}
	
	/**
	 * Check if any is touched down under specified coordinates in the opposite checking order.
	 * 
	 * <b>Note: this checker will set the active index if 
	 * any overlap is true.
	 * 
	 * It will set active status to inactive if none of elements 
	 * overlap. </b> 
	 */
	public boolean touchDownBack(float x, float y, int pointer) {
		for(int i=numeberOfElements-1; i>=0; i--) {
			GBElement elementStatic = elementContainer.get(i);
			if(elementStatic.touchDown(x, y, pointer)) {
				selectedElementIndex = i;
				return true;
			}
		}
		
		selectedElementIndex = -1;
		return false;
	}
	
	/**
	 * Check if any overlaps.
	 * 
	 * <b>Note: this checker will set the active index if 
	 * any overlap is true.
	 * 
	 * It will set active index to -1 if none of elements 
	 * overlap. </b> 
	 */
	public boolean touchUp() {
		return(touchUp(GBStage.touchPoint.x, GBStage.touchPoint.y, GBStage.tPointer));
	}
	
	public boolean touchUp(float x, float y, int pointer) {
		for(int i=0; i<numeberOfElements; i++) {
			GBElement elementStatic = elementContainer.get(i);
			if(elementStatic.touchUp(x, y, pointer)) {
				selectedElementIndex = i;
				return true;
			}
		}
		
		selectedElementIndex = -1;
		return false;
	}
	
	/**
	 * Check if any overlaps.
	 * 
	 * <b>Note: this checker will set the active index if 
	 * any overlap is true.
	 * 
	 * It will set active index to -1 if none of elements 
	 * overlap. </b> 
	 */
	public boolean touchDragged() {
		return(touchDragged(GBStage.touchPoint.x, GBStage.touchPoint.y, GBStage.tPointer));
	}
	
	/**
	 * Check if any element is dragged under specified coordinates.
	 * 
	 * <b>Note: this checker will set the active index if 
	 * any overlap is true.
	 * 
	 * It will set active index to -1 if none of elements 
	 * overlap. </b> 
	 */
	public boolean touchDragged(float x, float y, int pointer) {
		for(int i=0; i<numeberOfElements; i++) {
			GBElement elementStatic = elementContainer.get(i);
			if(elementStatic.touchDragged(x, y, pointer)) {
				selectedElementIndex = i;
				return true;
			}
		}
		
		selectedElementIndex = -1;
		return false;
	}
	
	/** Scale the elements based on its initial size. */
	public void scale(float scale) {
		for(int i=0; i<numeberOfElements; i++) {
			GBElement elementStatic = elementContainer.get(i);
			// The position is rebuilt from a copy of the init position, because the copy keeps scl
			// from changing the stored init value. For example, an init position of (10,4) at
			// scale 2 gives (20,8) plus the parent position.
			elementStatic.setElementPosition(elementStatic.getElementInitPosition().cpy().scl(scale));
			elementStatic.updateElementPosition(parentPosition);
			elementStatic.setScale(scale);
		}
	}
	
	public Vector2 getContainerInitPosition() {
		return(containerInitPosition);
	}
	
	public float getContainerInitPositionX() {
		return(containerInitPosition.x);
	}
	
	public float getContainerInitPositionY() {
		return(containerInitPosition.y);
	}

	public void setContainerInitPosition(Vector2 containerPosition) {
		// The init position is copied and the parent gets a second, separate copy, so moving the
		// parent never changes the init position.
		this.containerInitPosition = containerPosition.cpy();
		resetParentPosition(this.containerInitPosition.cpy());
	}
	
	public void setContainerInitPosition(float containerPositionX, float containerPositionY) {
		setContainerInitPosition(new Vector2(containerPositionX, containerPositionY));
	}
	
	public float getWidth() {
		// Width and height come from the first element only. An empty container reports 0.
		return((numeberOfElements>0) ? elementContainer.get(0).getWidth() : 0);
	}
	
	public float getHeight() {
		return((numeberOfElements>0) ? elementContainer.get(0).getHeight() : 0);
	}
}
