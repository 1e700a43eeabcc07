/*
 * Draws one sprite as a horizontally repeating strip of tiles across the camera view, moving the
 * strip with a parallax speed. Sizes, padding and speeds are divided by ratio, which converts
 * pixels to world units. On each render call the camera's x shift (or an automatic time-based
 * shift) moves the start position. The code then finds the first tile at the view's left edge and
 * draws tiles until it passes the right edge. An optional custom object can be drawn on tiles
 * selected by index.
 */
package com.gartelix.ui.simulation;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

import java.util.Random;

public class GBSimulationSprite {
	public float width;
	public float height;
	public Vector2 startPosition;
	private boolean showCustomSpriteDown;
	private boolean internalPadding;
	private Sprite layer;
	private Vector2 padding;
	private Vector2 speed = new Vector2(0, 1);
	private float deltaX;
	/**
	 * Divisor from pixels to world units; for example a region 120 px wide with ratio 60 becomes a
	 * tile 2 units wide.
	 */
	private float ratio = 60;
	private GBSimulationCustom simulationCustom;
	private int startIndex;
	private int indexDiff;
	private float oldX;
	private Vector2 internalPaddingValue;
	private Vector2 internalPaddingOcurrence;
	private boolean autoParallax;
	private float autoX;
	private int random;
	
	public GBSimulationSprite(Sprite layer, Vector2 startPosition, Vector2 padding, float ratio){
		// The ratio must be set before setPadding and the size computations, because all of them
		// divide by it.
		setRatio(ratio);
		this.layer = layer;
		setPadding(padding);
		width = layer.getRegionWidth() * (1f/this.ratio);
		height = layer.getRegionHeight() * (1f/this.ratio);
		this.layer.setOrigin(width / 2, height / 2);
		this.layer.setSize(width, height);
		// Vector2.scl scales in place, so the caller's vector is changed and kept; the shift by
		// -width/2 then centres the strip on the given x.
		this.startPosition = startPosition.scl(1f/this.ratio);
		this.startPosition = startPosition.add(-width/2, 0);
	}
	
	public void setRatio(float ratio) {
		this.ratio = ratio;
	}
	
	/**
	 * 
	 * @param layer
	 *            image to be draw in background
	 * @param startPosition
	 *            setStartPosx ,startPosy
	 * @param padding
	 *            Padding add by x, y to a background gap
	 * @param speed
	 *            speedx,speedy related to the camera speed
	 *            
	 * @param ratio
	 * 			  ideal height to display in
	 */
	public GBSimulationSprite(Sprite layer, Vector2 startPosition,
			Vector2 padding, Vector2 speed,float ratio){
		this(layer, startPosition, padding, ratio);
		// The speed is also scaled per unit of ratio; x sets how far the strip moves per unit of
		// camera movement, and y sets the vertical wrap used in render.
		this.speed = speed.scl(1f/this.ratio);
	}
	
	public void setGBSimulationCustom(GBSimulationCustom simulationCustom,int startIndex,int indexDiff){
		this.startIndex = startIndex;
		this.indexDiff = indexDiff;
		this.simulationCustom = simulationCustom;
	}
	
	public void setInterPadding(boolean internalPadding,Vector2 internalPaddingValue, Vector2 internalPaddingOcurrence){
		this.internalPadding = internalPadding;
		this.internalPaddingValue = internalPaddingValue.scl(1f/this.ratio);
		this.internalPaddingOcurrence = internalPaddingOcurrence;
		// Multiplier of 1 or 2, picked once here, so the pattern of internal padding stays the
		// same from frame to frame.
		random = new Random().nextInt(2)+1;
	}
	
	private int getMinN(OrthographicCamera camera, float deltaTime){
		float cX = camera.position.x;
		if(autoParallax){
			autoX += deltaTime;
			// In auto mode the strip is driven by the time accumulated here, not by camera
			// movement.
			deltaX = autoX - oldX;
			oldX = autoX;
		} else {
			deltaX = cX - oldX;
			oldX = cX;
		}
		startPosition.x += speed.x * deltaX;
		// Index of the tile at the view's left edge: with startX 0, padding 1, width 2, camera x
		// 10 and viewport 8, (1+10-4)/3 gives floor 2.
		return (int) Math.floor(((padding.x - startPosition.x + cX) - camera.viewportWidth / 2) / (padding.x + width));
	}
	
	private float getCorrspondingX(int n){
		// Equals startX + (n-1)(padding+width) + width/2; for n=2 in that example this gives 4, so
		// the tile spans 4 to 6 and meets the left edge at 6.
		return startPosition.x + (n - 1) * padding.x + width / 2 * (n * 2f - 1f);
	}
	
	public void render(OrthographicCamera camera, SpriteBatch batch, float deltaTime) {
		int n = getMinN(camera, deltaTime);
		float currentX = getCorrspondingX(n);
		// The vertical position wraps with a period of height plus padding.y, scaled by speed.y;
		// because * and % evaluate left to right, the product is taken before the modulo.
		float currentY =  (camera.position.y - camera.position.y * speed.y % (this.height + getPadding().y));
        // do-while draws at least one tile even if the first already lies past the right edge.
        do {
        	if(!showCustomSpriteDown)
				batch.draw(layer, currentX, currentY + startPosition.y, width, height);
			if (simulationCustom != null) {
				if(simulationCustom.animation != null){
					// Custom content appears only on every indexDiff-th tile counted from
					// startIndex; an indexDiff of 0 throws ArithmeticException.
					if((n - startIndex) % indexDiff == 0){
						// The n % 3 / 100f offset puts neighbouring tiles at different animation
						// times.
						simulationCustom.renderAnim(batch, deltaTime + n % 3 / 100f, 0, currentX, currentY);
					}
				} else if(simulationCustom.circularAnimation != null){
					if((n - startIndex) % indexDiff == 0)
						simulationCustom.renderCirSprite(camera, batch, deltaTime, currentX, currentY);
				} else if((n - startIndex) % indexDiff == 0){
					// Requires setInterPadding to have been called first, since the occurrence and
					// value vectors are read here.
					if(internalPadding){
						for(int i=0;i<internalPaddingOcurrence.x;i++){
							for(int j=0;j<internalPaddingOcurrence.y;j++){
								// The test depends only on i, j, n and random, so a given tile
								// shows the same sub-sprites every frame.
								if((j * 5 + i + 3 * n + 4 % (n * 100 + 50)) * random % 10 >= 3){
									simulationCustom.renderSprite(n % 3 / 100f + deltaTime, batch,  
										 (   internalPaddingValue.x * i) + currentX,
				                         (   internalPaddingValue.y * j) + currentY);
								}
							}
						}
					} else
						simulationCustom.renderSprite(deltaTime, batch, currentX, currentY);
				}
			}
			// When showCustomSpriteDown is true, the layer is drawn after the custom content, so
			// it covers it.
			if(showCustomSpriteDown)
				batch.draw(layer, currentX, currentY + startPosition.y, width, height);
			n++;
			currentX += width + padding.x;
        } while(currentX < camera.position.x + camera.viewportWidth / 2);
	}
	
	public Vector2 getPadding() {
		return padding;
	}
	
	public void setPadding(Vector2 padding) {
		this.padding = padding.scl(1f/ratio);
	}

	public void setShowCustomSpriteDown(boolean showCustomSpriteDown) {
		this.showCustomSpriteDown = showCustomSpriteDown;
	}
	
	public void setAutoParallax(boolean autoParallax){
		this.autoParallax = autoParallax;
		// The automatic scroll goes on from the last position, so its first step is one frame's.
		autoX = oldX;
	}
}
