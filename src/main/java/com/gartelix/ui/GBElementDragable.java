/*
 * Extends the element with a running offset from the start point given to its constructor and a
 * flag marking an active drag. Absolute moves recompute the offset as position minus that start,
 * while relative moves add the delta to it, so both keep it in step with the centre. update sets
 * the flag on a fresh touch inside the bound and clears it once no pointer is down.
 */
package com.gartelix.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class GBElementDragable extends GBElement implements GBDragable {
	private boolean dragActive;

	/**
	 * initPostion is separate from the parent's initPosition and is set only by constructors;
	 * draggedAmount starts at zero.
	 */
	private Vector2 initPostion, draggedAmount = new Vector2();

	public GBElementDragable(GBElementDragable dragable) {
		// The parent copy does not move the element, so the copy's dragged amount starts at zero
		// whatever the source had.
		super(dragable);
		this.initPostion = new Vector2(dragable.initPostion);
	}

	public GBElementDragable(TextureRegion region, String elementSpriteName, float initX, float initY) {
		this(region, elementSpriteName, initX, initY, 1f);
	}

	public GBElementDragable(TextureRegion region, String elementSpriteName, float initX, float initY, float ratio) {
		super(region, elementSpriteName, ratio);
		this.initPostion = new Vector2(initX, initY);
		setElementPosition(initX, initY);
	}

	public GBElementDragable(TextureAtlas.AtlasSprite regionName, String elementSpriteName, float initX, float initY) {
		this(regionName, elementSpriteName, initX, initY, 1f);
	}

	public GBElementDragable(TextureAtlas.AtlasSprite regionName, String elementSpriteName, float initX, float initY,
			float ratio) {
		super(regionName, elementSpriteName, ratio);
		this.initPostion = new Vector2(initX, initY);
		setElementPosition(initX, initY);
	}

	@Override
	public void setElementPosition(Vector2 position) {
		// Example: start (100, 100) moved to (130, 90) gives (30, -10). A new vector is stored, so
		// one obtained earlier from getDraggedAmount stops following.
		draggedAmount = position.cpy().sub(initPostion);
		super.setElementPosition(position);
	}

	@Override
	public void setElementPosition(float x, float y) {
		// The AtlasSprite constructor of GBElement calls this before initPostion is assigned; the
		// amount is left alone then, since the subclass constructor sets the position again.
		if (initPostion != null)
			draggedAmount = new Vector2(x, y).sub(initPostion);
		super.setElementPosition(x, y);
	}

	@Override
	public void updateElementPosition(Vector2 delta) {
		// Adds in place, so from (30, -10) a delta of (5, 5) gives (35, -5).
		draggedAmount.add(delta);
		super.updateElementPosition(delta);
	}

	@Override
	public void updateElementPosition(float deltaX, float deltaY) {
		draggedAmount.add(deltaX, deltaY);
		super.updateElementPosition(deltaX, deltaY);
	}

	@Override
	public boolean dragActive() {
		return dragActive;
	}

	public void setDragActive(boolean dragActive) {
		this.dragActive = dragActive;
	}

	public void update(Vector3 touchPoint, int pointer) {
		if (this.justTouched(touchPoint))
			dragActive = true;
		// Gdx.input.isTouched() checks every pointer, so the drag ends only once all are lifted.
		if (dragActive && !Gdx.input.isTouched())
			dragActive = false;
	}

	@Override
	public Vector2 getDraggedAmount() {
		return this.draggedAmount;
	}
}
