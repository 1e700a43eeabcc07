/*
 * Wraps a libGDX Sprite as a UI element addressed by its centre point, keeping a hit rectangle, an
 * optional pressed-state sprite and a pulse/spin animation in step with that centre. Sizes come
 * from the texture region divided by a world ratio, giving a fixed original size that scale
 * multiplies. Position and size changes go through updateBoundNSprite, which recomputes the hit
 * bound from centre, size and variance and moves both sprites. Touch methods capture one pointer
 * in tPointer on a press inside the bound and release it when that pointer leaves or lifts inside,
 * and draw picks the sprite from that state.
 */
package com.gartelix.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.gartelix.basic.GBOverlapTester;
import com.gartelix.basic.GBStage;

public class GBElement {
	/**
	 * Main sprite; its lower-left corner is kept at the centre position minus half the current
	 * width and height.
	 */
	protected Sprite sprite;

	protected String elementSpriteName;

	/**
	 * bound is the hit area used by every touch check; variance shifts its centre by (x, y) and
	 * enlarges it by (width, height) relative to the drawn size.
	 */
	protected Rectangle bound, variance;

	/**
	 * position is the element's centre, not a corner; initPosition changes only through
	 * setElementInitPosition.
	 */
	protected Vector2 position, initPosition = new Vector2();

	protected float width, height;

	/**
	 * Divides the texture region's pixel size to give the size in world units.
	 */
	protected float ratio;

	/**
	 * Unscaled world size; setScale, the scale animation and the down-sprite sizes are computed
	 * from these rather than from width and height.
	 */
	protected float orgWidth, orgHeight;

	protected float rotation;

	protected float scaleXY = 1;

	protected Sprite downSprite;

	/**
	 * Index of the pointer that pressed this element, or -1 when none holds it.
	 */
	protected int tPointer = -1;

	protected boolean touchDown;

	protected boolean showRotateAnim;

	protected float rotationSpeed;

	protected boolean showScaleAnim;

	protected float minScale, maxScale, scaleSpeed, currentScale;

	/**
	 * +1 grows and -1 shrinks the scale animation; it starts at 0, so the scale only begins to
	 * move once it has been clamped at minScale or maxScale.
	 */
	protected int direction;

	/**
	 * Fraction of the original size used to size and centre the down sprite; 0.9 makes a 100-wide
	 * element press down to 90.
	 */
	public float downSpriteRatio = 0.9f;

	public GBElement(TextureRegion textureRegion, String elementSpriteName, float ratio) {
		sprite = new Sprite(textureRegion);
		this.elementSpriteName = elementSpriteName;
		init(ratio, elementSpriteName);
	}

	public GBElement(TextureAtlas.AtlasSprite atlasSprite, String elementSpriteName, float ratio) {
		sprite = new Sprite(atlasSprite);
		init(ratio, elementSpriteName);
		// The atlas region's offsets become the starting centre; the TextureRegion constructor
		// leaves the centre at (0, 0).
		setElementPosition(atlasSprite.getAtlasRegion().offsetX, atlasSprite.getAtlasRegion().offsetY);
	}

	/**
	 * The sprite, rectangles and vector are new objects, so moving the copy leaves the source
	 * alone; the down sprite, scale, init position, touch and animation state are not copied and
	 * start at their defaults.
	 */
	public GBElement(GBElement elementStatic) {
		this.sprite = new Sprite(elementStatic.sprite);
		this.bound = new Rectangle(elementStatic.bound);
		this.variance = new Rectangle(elementStatic.variance);
		this.position = new Vector2(elementStatic.position);
		this.elementSpriteName = elementStatic.elementSpriteName + "";
		this.width = elementStatic.width;
		this.height = elementStatic.height;
		this.orgWidth = elementStatic.orgWidth;
		this.orgHeight = elementStatic.orgHeight;
		this.ratio = elementStatic.ratio;
		this.rotation = elementStatic.rotation;
	}

	public GBElement(TextureRegion region, String elementSpriteName) {
		this(region, elementSpriteName, 1f);
	}

	public GBElement(TextureAtlas.AtlasSprite regionName, String elementSpriteName) {
		this(regionName, elementSpriteName, 1f);
	}

	public void setWorldRatio(float ratio) {
		this.ratio = ratio;
		// Example: a 200×100 region with ratio 2 gives an original and current size of 100×50; the
		// sprite's own size is left as is until setSize or setScale runs.
		orgWidth = sprite.getRegionWidth() / this.ratio;
		orgHeight = sprite.getRegionHeight() / this.ratio;
		width = orgWidth;
		height = orgHeight;
	}

	public void setManualOrgWidthHeight(float width, float height) {
		// The arguments are in region pixels and are converted with the ratio, e.g. 300 with ratio
		// 2 becomes 150, which becomes both the original and the current size.
		orgWidth = width / ratio;
		orgHeight = height / ratio;
		setSize(orgWidth, orgHeight);
	}

	protected void init(float ratio, String elementSpriteName) {
		// A ratio of 0 is turned into 1 so the region size is never divided by zero.
		setWorldRatio(ratio == 0 ? 1f : ratio);
		this.elementSpriteName = elementSpriteName;
		position = new Vector2();
		bound = new Rectangle();
		variance = new Rectangle();
	}

	public void setBounds(Rectangle bound) {
		this.bound.set(bound);
	}

	public void setBounds(float boundX, float boundY, float boundWidth, float boundHeight) {
		// Negative sizes are flipped so the rectangle covers the same area with a positive size: x
		// 10 with width -4 becomes x 6 with width 4.
		if (boundWidth < 0) {
			boundX += boundWidth;
			boundWidth = -boundWidth;
		}
		if (boundHeight < 0) {
			boundY += boundHeight;
			boundHeight = -boundHeight;
		}
		bound.set(boundX, boundY, boundWidth, boundHeight);
	}

	public void setVariance(Rectangle variance) {
		this.variance.set(variance);
		// Re-applying the current position makes the new variance take effect on the bound at
		// once.
		setElementPosition(position);
	}

	public void setVariance(float varianceX, float varianceY, float varianceWidth, float varianceHeight) {
		this.variance.set(varianceX, varianceY, varianceWidth, varianceHeight);
		setElementPosition(position);
	}

	public void setElementPosition(Vector2 position) {
		this.position.set(position);
		updateBoundNSprite();
	}

	public void setElementPosition(float x, float y) {
		this.position.set(x, y);
		updateBoundNSprite();
	}

	public void setElementInitPosition(Vector2 position) {
		setElementInitPosition(position.x, position.y);
	}

	public void setElementInitPosition(float x, float y) {
		this.initPosition.set(x, y);
		// Updates both the remembered start and the live centre, so the element also moves there.
		setElementPosition(x, y);
	}

	public void updateElementPosition(Vector2 delta) {
		this.position.add(delta);
		updateBoundNSprite();
	}

	public void updateElementPosition(float deltaX, float deltaY) {
		this.position.add(deltaX, deltaY);
		updateBoundNSprite();
	}

	public void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		updateBoundNSprite();
		sprite.setSize(this.width, this.height);
		// An origin at the centre makes rotation and scaling pivot around the element's centre,
		// matching position being the centre.
		sprite.setOrigin(this.width / 2f, this.height / 2f);
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	protected void updateBoundNSprite() {
		// The bound is centred on position plus the variance offset and sized by drawn size plus
		// variance size: centre (100, 50), size 40×20 and variance (0, 0, 10, 0) give a bound at
		// (75, 40) of 50×20, and the sprite corner goes to (80, 40).
		setBounds(getElementPositionX() + variance.x - (width + variance.width) / 2f, getElementPositionY()
				+ variance.y - (height + variance.height) / 2f, width + variance.width, height + variance.height);
		sprite.setPosition(getElementPositionX() - width / 2f, getElementPositionY() - height / 2f);
		// The down sprite is centred using the original size times downSpriteRatio, not the
		// current scaled size.
		if (downSprite != null)
			downSprite.setPosition(position.x - (orgWidth * downSpriteRatio) / 2f, position.y
					- (orgHeight * downSpriteRatio) / 2f);
	}

	public void setScale(float newScaleXY) {
		this.scaleXY = newScaleXY;
		// Example: original 100×50 at scale 1.5 becomes 150×75 around the same centre.
		setSize(orgWidth * this.scaleXY, orgHeight * this.scaleXY);
	}

	public float getScaleXY() {
		return this.scaleXY;
	}

	public void setRotation(float rotation) {
		// Stored only; the sprite picks it up at the next draw that runs without animation.
		this.rotation = rotation;
	}

	public float getRotation() {
		return this.rotation;
	}

	public void setFlip(boolean horizontal, boolean vertical) {
		sprite.flip(horizontal, vertical);
	}

	public Vector2 getElementPosition() {
		return position;
	}

	public Vector2 getElementInitPosition() {
		return initPosition;
	}

	public float getElementInitPositionX() {
		return initPosition.x;
	}

	public float getElementInitPositionY() {
		return initPosition.y;
	}

	public Rectangle getBounds() {
		return bound;
	}

	public float getElementPositionX() {
		return position.x;
	}

	public float getElementPositionY() {
		return position.y;
	}

	public Sprite getSprite() {
		return sprite;
	}

	public Sprite getDownSprite() {
		return this.downSprite;
	}

	public void draw(SpriteBatch spriteBatch) {
		// Without animation the down sprite, if set, replaces the main one while pressed; with any
		// animation the main sprite is drawn and the rotation field is not applied, since the spin
		// accumulates on the sprite itself.
		if (!showRotateAnim && !showScaleAnim) {
			if (downSprite != null && touchDown) {
				downSprite.setRotation(rotation);
				downSprite.draw(spriteBatch);
			} else {
				sprite.setRotation(rotation);
				sprite.draw(spriteBatch);
			}
		} else {
			// A fixed step of 0.01 per call is used, so the animation speed follows the frame
			// rate; drawDeltaTime passes the real frame time instead.
			scalingAndRotation(0.01f);
			sprite.draw(spriteBatch);
		}
	}

	public void drawDeltaTime(SpriteBatch spriteBatch, float delta) {
		if (!showRotateAnim && !showScaleAnim) {
			if (downSprite != null && touchDown) {
				downSprite.setRotation(rotation);
				downSprite.draw(spriteBatch);
			} else {
				sprite.setRotation(rotation);
				sprite.draw(spriteBatch);
			}
		} else {
			scalingAndRotation(delta);
			sprite.draw(spriteBatch);
		}
	}

	/**
	 * This overload never runs the scale or rotate animation and passes parentAlpha on to the
	 * sprite.
	 */
	public void draw(SpriteBatch spriteBatch, float parentAlpha) {
		if (downSprite != null && touchDown) {
			downSprite.setRotation(rotation);
			downSprite.draw(spriteBatch, parentAlpha);
		} else {
			sprite.setRotation(rotation);
			sprite.draw(spriteBatch, parentAlpha);
		}
	}

	public void setSprite(Sprite sprite) {
		// Copies the argument so later changes to it don't reach the element, whereas
		// replaceSprite stores the given object itself.
		this.sprite = new Sprite(sprite);
		updateBoundNSprite();
	}

	public void replaceSprite(Sprite sprite) {
		this.sprite = sprite;
		updateBoundNSprite();
	}

	/**
	 * The sprite keeps its own size; only its corner is placed as if it were orgWidth × ratio
	 * wide, so it looks centred only when its size matches that.
	 */
	public void setDownSprite(Sprite sprite, float ratio) {
		this.downSpriteRatio = ratio;
		this.downSprite = new Sprite(sprite);
		this.downSprite.setPosition(position.x - (orgWidth * ratio) / 2f, position.y - (orgHeight * ratio) / 2f);
	}

	public void setDownSpriteResized(Sprite sprite, float ratio) {
		this.downSpriteRatio = ratio;
		this.downSprite = new Sprite(sprite);
		this.downSprite.setSize(orgWidth * ratio, orgHeight * ratio);
		this.downSprite.setOrigin(orgWidth * ratio / 2f, orgHeight * ratio / 2f);
		this.downSprite.setPosition(position.x - (orgWidth * ratio) / 2f, position.y - (orgHeight * ratio) / 2f);
	}

	/**
	 * Clones the current main sprite at downSpriteRatio of the original size, e.g. 100×50 at 0.9
	 * gives 90×45 centred on the same point.
	 */
	public void setDefaultDownSprite() {
		downSprite = new Sprite(sprite);
		downSprite.setSize(orgWidth * this.downSpriteRatio, orgHeight * this.downSpriteRatio);
		downSprite.setOrigin(orgWidth * this.downSpriteRatio / 2f, orgHeight * this.downSpriteRatio / 2f);
		downSprite.setPosition(position.x - (orgWidth * this.downSpriteRatio) / 2f, position.y
				- (orgHeight * this.downSpriteRatio) / 2f);
	}

	public void drawActive(SpriteBatch spriteBatch, TextureRegion activeRegion) {
		// Draws the region at its pixel size with its lower-left corner at the element's centre,
		// ignoring scale and rotation.
		spriteBatch.draw(activeRegion, getElementPositionX(), getElementPositionY());
	}

	public void drawBounds(ShapeRenderer shapeRenderer) {
		shapeRenderer.rect(bound.x, bound.y, bound.width, bound.height);
	}

	/**
	 * Touch tests use the bound, so coordinates must already be in the same world units as
	 * position.
	 */
	public boolean overlapped(float x, float y) {
		return GBOverlapTester.pointInRectangle(bound, x, y);
	}

	public boolean justTouched(Vector3 touchPoint) {
		return Gdx.input.justTouched() && GBOverlapTester.pointInRectangle(bound, touchPoint.x, touchPoint.y);
	}

	public boolean isTouched(Vector3 touchPoint, int pointer) {
		return Gdx.input.isTouched(pointer) && GBOverlapTester.pointInRectangle(bound, touchPoint.x, touchPoint.y);
	}

	public boolean isTouched(float xI, float yI, int pointer) {
		return Gdx.input.isTouched(pointer) && GBOverlapTester.pointInRectangle(bound, xI, yI);
	}

	public boolean touchDown() {
		return touchDown(GBStage.touchPoint.x, GBStage.touchPoint.y, GBStage.tPointer);
	}

	/**
	 * A press inside captures this pointer; a press elsewhere by the pointer already holding the
	 * element releases it. Returns whether the press landed inside.
	 */
	public boolean touchDown(float x, float y, int pointer) {
		boolean touched = true;
		if (GBOverlapTester.pointInRectangle(bound, x, y)) {
			tPointer = pointer;
			touchDown = true;
		} else {
			if (tPointer == pointer)
				forcetouchDragged();
			touched = false;
		}
		return touched;
	}

	public void forcetouchDown() {
		touchDown = true;
	}

	public boolean touchUp() {
		return touchUp(GBStage.touchPoint.x, GBStage.touchPoint.y, GBStage.tPointer);
	}

	public boolean touchUp(float x, float y, int pointer) {
		boolean touched = false;
		// A click counts only when the pointer that pressed inside also lifts inside, and the
		// capture is then released; a lift outside returns false and leaves the state for
		// touchDragged or forcetouchUp to clear.
		if (tPointer == pointer && touchDown && GBOverlapTester.pointInRectangle(bound, x, y)) {
			touched = true;
			forcetouchDragged();
		}
		return touched;
	}

	public void forcetouchUp() {
		touchDown = false;
		tPointer = -1;
	}

	public boolean touchDragged() {
		return touchDragged(GBStage.touchPoint.x, GBStage.touchPoint.y, GBStage.tPointer);
	}

	public boolean touchDragged(float x, float y, int pointer) {
		boolean touched = false;
		// Dragging the capturing pointer off the bound releases it, so a later touchUp with that
		// pointer returns false and the press is cancelled.
		if (tPointer == pointer && GBOverlapTester.pointInRectangle(bound, x, y))
			touched = true;
		else if (tPointer == pointer)
			forcetouchDragged();
		return touched;
	}

	/**
	 * Same effect as forcetouchUp: clears the pressed flag and the captured pointer.
	 */
	public void forcetouchDragged() {
		touchDown = false;
		tPointer = -1;
	}

	public String getElementSpriteName() {
		return elementSpriteName;
	}

	public float getOrgWidth() {
		return orgWidth;
	}

	/**
	 * Can be used to override the object's original width.
	 */
	public void setOrgWidth(float orgWidth) {
		// Changes only the stored value; the drawn size follows at the next setScale, scale
		// animation step or down-sprite setup.
		this.orgWidth = orgWidth;
	}

	public float getOrgHeight() {
		return orgHeight;
	}

	/**
	 * Can be used to override the object's original height.
	 */
	public void setOrgHeight(float orgHeight) {
		this.orgHeight = orgHeight;
	}

	/**
	 * currentScale and direction keep their values here.
	 */
	public void canScaleSprite(boolean showScaleAnim, float minScale, float maxScale, float scaleSpeed) {
		setShowScaleAnim(showScaleAnim);
		this.minScale = minScale;
		this.maxScale = maxScale;
		this.scaleSpeed = scaleSpeed;
	}

	public void setShowScaleAnim(boolean showScaleAnim) {
		this.showScaleAnim = showScaleAnim;
	}

	public void setShowScaleAnim(boolean showScaleAnim, float resize) {
		this.setShowScaleAnim(showScaleAnim);
		// The scale animation restarts from 1 and the size resets to the original.
		currentScale = 1f;
		setSize(orgWidth * currentScale, orgHeight * currentScale);
	}

	public void canRotateSprite(boolean showRotateAnim, float rotationSpeed) {
		this.showRotateAnim = showRotateAnim;
		this.rotationSpeed = rotationSpeed;
	}

	protected void scalingAndRotation(float deltaTime) {
		if (showScaleAnim) {
			// Scale moves by direction × time × speed and bounces between the limits: min 0.8, max
			// 1.2 and speed 2 with the 0.01 step add 0.02 per frame, so from 0.8 it reaches 1.2
			// after about 20 frames, is clamped and turns back.
			currentScale += (float) direction * deltaTime * scaleSpeed;
			if (currentScale < minScale) {
				currentScale = minScale;
				direction = +1;
			} else if (currentScale > maxScale) {
				currentScale = maxScale;
				direction = -1;
			}
			setSize(orgWidth * currentScale, orgHeight * currentScale);
		}
		// Adds to the sprite's current angle in degrees, so the spin carries over between frames.
		if (this.showRotateAnim)
			sprite.setRotation(sprite.getRotation() + rotationSpeed * deltaTime);
	}

	public boolean isTouchDown() {
		return this.touchDown;
	}
}
