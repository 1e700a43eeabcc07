/*
 * Builds a toggle from two elements that start at the same point: a base that takes touches and a
 * top drawn over it when active. Each update that finds the base just touched flips topActive.
 * Draw shows the top only while it is on, and with drawActiveOnly set, the base is hidden while
 * the top is shown.
 */
package com.gartelix.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public class GBCheckBox {
	public GBElement baseElement;
	public GBElement topElement;
	private Vector2 topElementVariance;
	private boolean topActive;
	private boolean drawActiveOnly;
	
	public GBCheckBox(TextureAtlas.AtlasSprite atlasSpriteBase, String nameBase, TextureAtlas.AtlasSprite atlasSpriteTop, String nameTop, float x, float y) {
		baseElement = new GBElement(atlasSpriteBase, nameBase);
		topElement = new GBElement(atlasSpriteTop, nameTop);
		init(x, y);
	}
	
	public GBCheckBox(TextureRegion textureRegionBase, String nameBase, TextureRegion textureRegionTop, String nameTop, float x, float y) {
		baseElement = new GBElement(textureRegionBase, nameBase);
		topElement = new GBElement(textureRegionTop, nameTop);
		init(x, y);
	}
	
	/**
	 * Set the top element position based on baseElement position with specified variance.
	 * 
	 * @param x
	 * @param y
	 */
	public void setTopElementVariance(float x, float y) {
		// The offset is added to the top element's current position, not to the base, so two calls
		// with (5, 0) move it 10 to the right.
		topElementVariance.set(x, y);
		topElement.setElementPosition(topElement.getElementPosition().add(topElementVariance));
	}
	
	public void setDrawActiveOnly(boolean drawActiveOnly) {
		this.drawActiveOnly = drawActiveOnly;
	}
	
	private void init(float x, float y) {
		baseElement.setElementPosition(x, y);
		topElement.setElementPosition(x, y);
		topElementVariance = new Vector2();
	}
	
	public boolean isTopActive() {
		return(topActive);
	}
	
	/**
	 * Only the base element is hit-tested; the top element's bounds are never checked.
	 */
	public void update(Vector3 touchPoint) {
		if (baseElement.justTouched(touchPoint)) {
			topActive = !topActive;
		}
	}
	
	public void draw(SpriteBatch batch) {
		if(!drawActiveOnly || !topActive) {
			baseElement.draw(batch);
		}
		
		if(topActive) {
			topElement.draw(batch);
		}
	}
	
	public void drawBounds(ShapeRenderer shapeRenderer) {
		baseElement.drawBounds(shapeRenderer);
	}
}
