/*
 * Turns a per-axis alignment choice, a reference point and an offset into absolute coordinates for
 * libGDX Sprites and the project's UI objects (elements, containers, progress animations, sliders
 * and font labels). Every placement path ends in alignValueWRT, which starts at the reference
 * center, moves by a half extent toward the chosen side and then adds the offset. In the ABS
 * methods the offset goes straight to the child's setter, while the non-ABS methods first subtract
 * half the child's own width and height from the offset. The WRT methods take the center and half
 * extents as numbers, and the Sprite/Element/Container/ProgressAnimation/Slider/Font overloads
 * read those values from a parent object. The class has no fields, so calls do not affect each
 * other, except that slider placement must position its base element before the progress animation
 * reads that base element's position.
 */
package com.gartelix.aspect;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.gartelix.ui.GBContainer;
import com.gartelix.ui.GBElement;
import com.gartelix.ui.GBFonting;
import com.gartelix.ui.GBSlider;
import com.gartelix.ui.animation.GBProgressAnimation;

/**
 * Stateless helper: every method reads the child and parent it is given and writes only the
 * child's position.
 */
public class GBAligner {

	/**
	 * The enum does not tie constants to an axis, and alignValueWRT treats LEFT like BOTTOM and
	 * RIGHT like TOP, so the same constant gives the same result on either axis.
	 */
	public enum ALIGN {
		LEFT, RIGHT, TOP, BOTTOM, CENTER
	}
	
	/**
	 * Uses alignValue, so cX is both the center and the half extent. With cX = 400 and alignX =
	 * 10, LEFT gives 10, CENTER gives 410 and RIGHT gives 810.
	 */
	public void spriteABS(Sprite child, ALIGN alignmentX, ALIGN alignmentY, float cX, float cY, float alignX, float alignY) {
		child.setPosition(alignValue(alignmentX, cX, alignX), alignValue(alignmentY, cY, alignY));
	}

	/**
	 * Example: cX = 100, wrapHalfX = 50, alignX = -20. LEFT gives 30, CENTER gives 80 and RIGHT
	 * gives 130. The result goes directly to Sprite.setPosition, so it becomes the child's
	 * lower-left corner.
	 */
	public void spriteABSWRT(Sprite child, ALIGN alignmentX, ALIGN alignmentY, float cX, float cY, float wrapHalfX, float wrapHalfY, float alignX, float alignY) {
		child.setPosition(alignValueWRT(alignmentX, cX, wrapHalfX, alignX), alignValueWRT(alignmentY, cY, wrapHalfY, alignY));
	}
	
	/**
	 * A Sprite's x/y is its lower-left corner, so half the width and height is added to get the
	 * center. The same halves serve as wrap extents, which puts LEFT/BOTTOM on the parent's left
	 * and bottom edges.
	 */
	public void spriteABSWRTSprite(Sprite child, ALIGN alignmentX, ALIGN alignmentY, Sprite parent, float alignX, float alignY) {
		spriteABSWRT(child, alignmentX, alignmentY, parent.getX() + parent.getWidth()/2, parent.getY() + parent.getHeight()/2, parent.getWidth()/2, parent.getHeight()/2, alignX, alignY);
	}

	/**
	 * The element's position is used as the center as it is, with no half size added as the Sprite
	 * overload does, and half its width and height give the extents.
	 */
	public void spriteABSWRTlement(Sprite child, ALIGN alignmentX, ALIGN alignmentY, GBElement parent, float alignX, float alignY) {
		spriteABSWRT(child, alignmentX, alignmentY, parent.getElementPositionX(), parent.getElementPositionY(), parent.getWidth()/2, parent.getHeight()/2, alignX, alignY);
	}
	
	/**
	 * getParentPosition is passed as the container's center, and half its width and height give
	 * the extents.
	 */
	public void spriteABSWRTContainer(Sprite child, ALIGN alignmentX, ALIGN alignmentY, GBContainer parent, float alignX, float alignY) {
		spriteABSWRT(child, alignmentX, alignmentY, parent.getParentPosition().x, parent.getParentPosition().y, parent.getWidth()/2, parent.getHeight()/2, alignX, alignY);
	}

	/**
	 * Same center arithmetic as the Sprite overload: the position plus half the size, with half
	 * the size as the extents.
	 */
	public void spriteABSWRTProgressAnimation(Sprite child, ALIGN alignmentX, ALIGN alignmentY, GBProgressAnimation parent, float alignX, float alignY) {
		spriteABSWRT(child, alignmentX, alignmentY, parent.getPositionX() + parent.getWidth()/2, parent.getPositionY() + parent.getHeight()/2, parent.getWidth()/2, parent.getHeight()/2, alignX, alignY);
	}
	
	/**
	 * Only the slider's baseElement defines the reference frame, so the knob and progress
	 * animation never change where the child lands.
	 */
	public void spriteABSWRTSilder(Sprite child, ALIGN alignmentX, ALIGN alignmentY, GBSlider parent, float alignX, float alignY) {
		spriteABSWRTlement(child, alignmentX, alignmentY, parent.baseElement, alignX, alignY);
	}

	/**
	 * getPosition is taken as the center, and the half extents come from the font's measured width
	 * and height, not from a box size.
	 */
	public void spriteABSWRTFont(Sprite child, ALIGN alignmentX, ALIGN alignmentY, GBFonting parent, float alignX, float alignY) {
		spriteABSWRT(child, alignmentX, alignmentY, parent.getPosition().x, parent.getPosition().y, parent.getFontWidth()/2, parent.getFontHeight()/2, alignX, alignY);
	}
	
	
	
	/**
	 * Subtracting half the child's size turns the computed point into the child's center. Example:
	 * child width 64, CENTER, cX = 400, alignX = 0 gives offset -32 and x = 368, which puts the
	 * center at 400. With LEFT the child's center sits on the edge, so half of it overhangs unless
	 * alignX covers that half.
	 */
	public void sprite(Sprite child, ALIGN alignmentX, ALIGN alignmentY, float cX, float cY, float alignX, float alignY) {
		spriteABS(child, alignmentX, alignmentY, cX, cY, alignX-child.getWidth()/2, alignY-child.getHeight()/2);
	}
	
	/**
	 * Same half-size correction as sprite(), applied before the explicit wrap extents are used.
	 */
	public void spriteWRT(Sprite child, ALIGN alignmentX, ALIGN alignmentY, float cX, float cY, float wrapHalfX, float wrapHalfY, float alignX, float alignY) {
		spriteABSWRT(child, alignmentX, alignmentY, cX, cY, wrapHalfX, wrapHalfY, alignX-child.getWidth()/2, alignY-child.getHeight()/2);
	}
	
	/**
	 * Corrects for the child's half size and then uses the parent sprite's bounds. Example: parent
	 * at x = 0, width 200, child width 50, RIGHT, alignX = 0 gives corner 175, so the child's
	 * center is on the parent's right edge.
	 */
	public void spriteWRTSprite(Sprite child, ALIGN alignmentX, ALIGN alignmentY, Sprite parent, float alignX, float alignY) {
		spriteABSWRTSprite(child, alignmentX, alignmentY, parent, alignX-child.getWidth()/2, alignY-child.getHeight()/2);
	}

	/**
	 * Sprite width and height are read before delegating, so a later resize of the child changes
	 * where the same call places it.
	 */
	public void spriteWRTElement(Sprite child, ALIGN alignmentX, ALIGN alignmentY, GBElement parent, float alignX, float alignY) {
		spriteABSWRTlement(child, alignmentX, alignmentY, parent, alignX-child.getWidth()/2, alignY-child.getHeight()/2);
	}

	public void spriteWRTContainer(Sprite child, ALIGN alignmentX, ALIGN alignmentY, GBContainer parent, float alignX, float alignY) {
		spriteABSWRTContainer(child, alignmentX, alignmentY, parent, alignX-child.getWidth()/2, alignY-child.getHeight()/2);
	}

	public void spriteWRTProgressAnimation(Sprite child, ALIGN alignmentX, ALIGN alignmentY, GBProgressAnimation parent, float alignX, float alignY) {
		spriteABSWRTProgressAnimation(child, alignmentX, alignmentY, parent, alignX-child.getWidth()/2, alignY-child.getHeight()/2);
	}
	
	/**
	 * The half-size correction is applied once here, and the rest of the chain passes the offset
	 * on unchanged to the slider's base element.
	 */
	public void spriteWRTSilder(Sprite child, ALIGN alignmentX, ALIGN alignmentY, GBSlider parent, float alignX, float alignY) {
		spriteABSWRTSilder(child, alignmentX, alignmentY, parent, alignX-child.getWidth()/2, alignY-child.getHeight()/2);
	}

	public void spriteWRTFont(Sprite child, ALIGN alignmentX, ALIGN alignmentY, GBFonting parent, float alignX, float alignY) {
		spriteABSWRTFont(child, alignmentX, alignmentY, parent, alignX-child.getWidth()/2, alignY-child.getHeight()/2);
	}


	
	/**
	 * The offset comes from the element's stored init position, not its current position, so each
	 * call computes the result from the same starting offset.
	 */
	public void element(GBElement child, ALIGN alignmentX, ALIGN alignmentY, float cX, float cY) {
		child.setElementPosition(alignValue(alignmentX, cX, child.getElementInitPositionX()), alignValue(alignmentY, cY, child.getElementInitPositionY()));
	}
	
	/**
	 * Same as element() but with explicit half extents instead of reusing the center value.
	 */
	public void elementWRT(GBElement child, ALIGN alignmentX, ALIGN alignmentY, float cX, float cY, float wrapHalfX, float wrapHalfY) {
		child.setElementPosition(alignValueWRT(alignmentX, cX, wrapHalfX, child.getElementInitPositionX()), alignValueWRT(alignmentY, cY, wrapHalfY, child.getElementInitPositionY()));
	}
	
	/**
	 * Centers on the parent sprite by adding half its size to its lower-left corner.
	 */
	public void elementWRTSprite(GBElement child, ALIGN alignmentX, ALIGN alignmentY, Sprite parent) {
		elementWRT(child, alignmentX, alignmentY, parent.getX() + parent.getWidth()/2, parent.getY() + parent.getHeight()/2, parent.getWidth()/2, parent.getHeight()/2);
	}
	
	public void elementWRTElement(GBElement child, ALIGN alignmentX, ALIGN alignmentY, GBElement parent) {
		elementWRT(child, alignmentX, alignmentY, parent.getElementPositionX(), parent.getElementPositionY(), parent.getWidth()/2, parent.getHeight()/2);
	}
	
	public void elementWRTContainer(GBElement child, ALIGN alignmentX, ALIGN alignmentY, GBContainer parent) {
		elementWRT(child, alignmentX, alignmentY, parent.getParentPosition().x, parent.getParentPosition().y, parent.getWidth()/2, parent.getHeight()/2);
	}
	
	public void elementWRTProgressAnimation(GBElement child, ALIGN alignmentX, ALIGN alignmentY, GBProgressAnimation parent) {
		elementWRT(child, alignmentX, alignmentY, parent.getPositionX() + parent.getWidth()/2, parent.getPositionY() + parent.getHeight()/2, parent.getWidth()/2, parent.getHeight()/2);
	}
	
	/**
	 * As in the sprite family, a slider parent is replaced by its baseElement.
	 */
	public void elementWRTSilder(GBElement child, ALIGN alignmentX, ALIGN alignmentY, GBSlider parent) {
		elementWRTElement(child, alignmentX, alignmentY, parent.baseElement);
	}
	
	public void elementWRTFont(GBElement child, ALIGN alignmentX, ALIGN alignmentY, GBFonting parent) {
		elementWRT(child, alignmentX, alignmentY, parent.getPosition().x, parent.getPosition().y, parent.getFontWidth()/2, parent.getFontHeight()/2);
	}
	
	
	
	/**
	 * The container is repositioned through resetContainer, not a plain setter, and its init
	 * position serves as the offset.
	 */
	public void container(GBContainer child, ALIGN alignmentX, ALIGN alignmentY, float cX, float cY) {
		child.resetContainer(alignValue(alignmentX, cX, child.getContainerInitPositionX()), alignValue(alignmentY, cY, child.getContainerInitPositionY()));
	}
	
	/**
	 * Uses explicit half extents, so CENTER ignores wrapHalfX and wrapHalfY and only
	 * LEFT/RIGHT/TOP/BOTTOM use them.
	 */
	public void containerWRT(GBContainer child, ALIGN alignmentX, ALIGN alignmentY, float cX, float cY, float wrapHalfX, float wrapHalfY) {
		child.resetContainer(alignValueWRT(alignmentX, cX, wrapHalfX, child.getContainerInitPositionX()), alignValueWRT(alignmentY, cY, wrapHalfY, child.getContainerInitPositionY()));
	}
	
	public void containerWRTSprite(GBContainer child, ALIGN alignmentX, ALIGN alignmentY, Sprite parent) {
		containerWRT(child, alignmentX, alignmentY, parent.getX() + parent.getWidth()/2, parent.getY() + parent.getHeight()/2, parent.getWidth()/2, parent.getHeight()/2);
	}
	
	public void containerWRTElement(GBContainer child, ALIGN alignmentX, ALIGN alignmentY, GBElement parent) {
		containerWRT(child, alignmentX, alignmentY, parent.getElementPositionX(), parent.getElementPositionY(), parent.getWidth()/2, parent.getHeight()/2);
	}

	public void containerWRTContainer(GBContainer child, ALIGN alignmentX, ALIGN alignmentY, GBContainer parent) {
		containerWRT(child, alignmentX, alignmentY, parent.getParentPosition().x, parent.getParentPosition().y, parent.getWidth()/2, parent.getHeight()/2);
	}

	public void containerWRTProgressAnimation(GBContainer child, ALIGN alignmentX, ALIGN alignmentY, GBProgressAnimation parent) {
		containerWRT(child, alignmentX, alignmentY, parent.getPositionX() + parent.getWidth()/2, parent.getPositionY() + parent.getHeight()/2, parent.getWidth()/2, parent.getHeight()/2);
	}

	public void containerWRTSilder(GBContainer child, ALIGN alignmentX, ALIGN alignmentY, GBSlider parent) {
		containerWRTElement(child, alignmentX, alignmentY, parent.baseElement);
	}
	
	public void containerWRTFont(GBContainer child, ALIGN alignmentX, ALIGN alignmentY, GBFonting parent) {
		containerWRT(child, alignmentX, alignmentY, parent.getPosition().x, parent.getPosition().y, parent.getFontWidth()/2, parent.getFontHeight()/2);
	}
	
	
	
	/**
	 * The offset arguments go directly into the animation's position without any half-size
	 * correction.
	 */
	public void pAnimABS(GBProgressAnimation child, ALIGN alignmentX, ALIGN alignmentY, float cX, float cY, float initX, float initY) {
		child.setPosition(alignValue(alignmentX, cX, initX), alignValue(alignmentY, cY, initY));
	}

	/**
	 * Every pAnimABSWRT* overload ends here, and setPosition receives the raw alignValueWRT
	 * result.
	 */
	public void pAnimABSWRT(GBProgressAnimation child, ALIGN alignmentX, ALIGN alignmentY, float cX, float cY, float wrapHalfX, float wrapHalfY, float alignX, float alignY) {
		child.setPosition(alignValueWRT(alignmentX, cX, wrapHalfX, alignX), alignValueWRT(alignmentY, cY, wrapHalfY, alignY));
	}
	
	public void pAnimABSWRTSprite(GBProgressAnimation child, ALIGN alignmentX, ALIGN alignmentY, Sprite parent, float alignX, float alignY) {
		pAnimABSWRT(child, alignmentX, alignmentY, parent.getX() + parent.getWidth()/2, parent.getY() + parent.getHeight()/2, parent.getWidth()/2, parent.getHeight()/2, alignX, alignY);
	}

	public void pAnimABSWRTElement(GBProgressAnimation child, ALIGN alignmentX, ALIGN alignmentY, GBElement parent, float alignX, float alignY) {
		pAnimABSWRT(child, alignmentX, alignmentY, parent.getElementPositionX(), parent.getElementPositionY(), parent.getWidth()/2, parent.getHeight()/2, alignX, alignY);
	}
	
	public void pAnimABSWRTContainer(GBProgressAnimation child, ALIGN alignmentX, ALIGN alignmentY, GBContainer parent, float alignX, float alignY) {
		pAnimABSWRT(child, alignmentX, alignmentY, parent.getParentPosition().x, parent.getParentPosition().y, parent.getWidth()/2, parent.getHeight()/2, alignX, alignY);
	}

	/**
	 * An animation can be aligned to another animation. The parent's position plus half its size
	 * is the center.
	 */
	public void pAnimABSWRTProgressAnimation(GBProgressAnimation child, ALIGN alignmentX, ALIGN alignmentY, GBProgressAnimation parent, float alignX, float alignY) {
		pAnimABSWRT(child, alignmentX, alignmentY, parent.getPositionX() + parent.getWidth()/2, parent.getPositionY() + parent.getHeight()/2, parent.getWidth()/2, parent.getHeight()/2, alignX, alignY);
	}
	
	public void pAnimABSWRTSilder(GBProgressAnimation child, ALIGN alignmentX, ALIGN alignmentY, GBSlider parent, float alignX, float alignY) {
		pAnimABSWRTElement(child, alignmentX, alignmentY, parent.baseElement, alignX, alignY);
	}

	public void pAnimABSWRTFont(GBProgressAnimation child, ALIGN alignmentX, ALIGN alignmentY, GBFonting parent, float alignX, float alignY) {
		pAnimABSWRT(child, alignmentX, alignmentY, parent.getPosition().x, parent.getPosition().y, parent.getFontWidth()/2, parent.getFontHeight()/2, alignX, alignY);
	}
	
	
	
	/**
	 * Subtracts half the animation's size from the offsets, so the computed point becomes its
	 * center.
	 */
	public void pAnim(GBProgressAnimation child, ALIGN alignmentX, ALIGN alignmentY, float cX, float cY, float initX, float initY) {
		pAnimABS(child, alignmentX, alignmentY, cX, cY, initX-child.getWidth()/2, initY-child.getHeight()/2);
	}
	
	public void pAnimWRT(GBProgressAnimation child, ALIGN alignmentX, ALIGN alignmentY, float cX, float cY, float wrapHalfX, float wrapHalfY, float alignX, float alignY) {
		pAnimABSWRT(child, alignmentX, alignmentY, cX, cY, wrapHalfX, wrapHalfY, alignX-child.getWidth()/2, alignY-child.getHeight()/2);
	}
	
	public void pAnimWRTSprite(GBProgressAnimation child, ALIGN alignmentX, ALIGN alignmentY, Sprite parent, float alignX, float alignY) {
		pAnimABSWRTSprite(child, alignmentX, alignmentY, parent, alignX-child.getWidth()/2, alignY-child.getHeight()/2);
	}

	/**
	 * slider(), sliderWRT() and their overloads rely on this method to place the progress
	 * animation over the base element.
	 */
	public void pAnimWRTElement(GBProgressAnimation child, ALIGN alignmentX, ALIGN alignmentY, GBElement parent, float alignX, float alignY) {
		pAnimABSWRTElement(child, alignmentX, alignmentY, parent, alignX-child.getWidth()/2, alignY-child.getHeight()/2);
	}

	public void pAnimWRTContainer(GBProgressAnimation child, ALIGN alignmentX, ALIGN alignmentY, GBContainer parent, float alignX, float alignY) {
		pAnimABSWRTContainer(child, alignmentX, alignmentY, parent, alignX-child.getWidth()/2, alignY-child.getHeight()/2);
	}

	public void pAnimWRTProgressAnimation(GBProgressAnimation child, ALIGN alignmentX, ALIGN alignmentY, GBProgressAnimation parent, float alignX, float alignY) {
		pAnimABSWRTProgressAnimation(child, alignmentX, alignmentY, parent, alignX-child.getWidth()/2, alignY-child.getHeight()/2);
	}
	
	public void pAnimWRTSilder(GBProgressAnimation child, ALIGN alignmentX, ALIGN alignmentY, GBSlider parent, float alignX, float alignY) {
		pAnimABSWRTSilder(child, alignmentX, alignmentY, parent, alignX-child.getWidth()/2, alignY-child.getHeight()/2);
	}
	
	public void pAnimWRTFont(GBProgressAnimation child, ALIGN alignmentX, ALIGN alignmentY, GBFonting parent, float alignX, float alignY) {
		pAnimABSWRTFont(child, alignmentX, alignmentY, parent, alignX-child.getWidth()/2, alignY-child.getHeight()/2);
	}
	
	
	
	/**
	 * The base and knob go through the same alignment, each with its own init offset, so their
	 * relative layout comes only from those offsets.
	 */
	public void slider(GBSlider child, ALIGN alignmentX, ALIGN alignmentY, float cX, float cY) {
		element(child.baseElement, alignmentX, alignmentY, cX, cY);
		element(child.knobElement, alignmentX, alignmentY, cX, cY);
		// Must run after the base element is placed because it reads the base's new position.
		// Passing width/2 cancels the half-width subtraction in pAnimWRTElement, which leaves an x
		// offset of 0 and a y offset of -height/2. Example: base centered at (300, 100), width
		// 200, animation height 20 gives x = 200 (the base's left edge) and y = 90, so the
		// animation is vertically centered on the base.
		pAnimWRTElement(child.progressAnimation, ALIGN.LEFT, ALIGN.CENTER, child.baseElement, child.progressAnimation.getWidth()/2, 0);
	}
	
	/**
	 * Same three steps as slider(), with explicit extents for the base and knob. The animation is
	 * again placed relative to the base element, not the wrap.
	 */
	public void sliderWRT(GBSlider child, ALIGN alignmentX, ALIGN alignmentY, float cX, float cY, float wrapHalfX, float wrapHalfY) {
		elementWRT(child.baseElement, alignmentX, alignmentY, cX, cY, wrapHalfX, wrapHalfY);
		elementWRT(child.knobElement, alignmentX, alignmentY, cX, cY, wrapHalfX, wrapHalfY);
		pAnimWRTElement(child.progressAnimation, ALIGN.LEFT, ALIGN.CENTER, child.baseElement, child.progressAnimation.getWidth()/2, 0);
	}
	
	public void sliderWRTSprite(GBSlider child, ALIGN alignmentX, ALIGN alignmentY, Sprite parent) {
		sliderWRT(child, alignmentX, alignmentY, parent.getX() + parent.getWidth()/2, parent.getY() + parent.getHeight()/2, parent.getWidth()/2, parent.getHeight()/2);
	}
	
	public void sliderWRTElement(GBSlider child, ALIGN alignmentX, ALIGN alignmentY, GBElement parent) {
		sliderWRT(child, alignmentX, alignmentY, parent.getElementPositionX(), parent.getElementPositionY(), parent.getWidth()/2, parent.getHeight()/2);
	}
	
	public void sliderWRTContainer(GBSlider child, ALIGN alignmentX, ALIGN alignmentY, GBContainer parent) {
		sliderWRT(child, alignmentX, alignmentY, parent.getParentPosition().x, parent.getParentPosition().y, parent.getWidth()/2, parent.getHeight()/2);
	}
	
	public void sliderWRTProgressAnimation(GBSlider child, ALIGN alignmentX, ALIGN alignmentY, GBProgressAnimation parent) {
		sliderWRT(child, alignmentX, alignmentY, parent.getPositionX() + parent.getWidth()/2, parent.getPositionY() + parent.getHeight()/2, parent.getWidth()/2, parent.getHeight()/2);
	}

	/**
	 * A slider parent is reduced to its base element, so the child slider's base and knob are
	 * aligned against that element's bounds.
	 */
	public void sliderWRTSilder(GBSlider child, ALIGN alignmentX, ALIGN alignmentY, GBSlider parent) {
		sliderWRTElement(child, alignmentX, alignmentY, parent.baseElement);
	}
	
	public void sliderWRTFont(GBSlider child, ALIGN alignmentX, ALIGN alignmentY, GBFonting parent) {
		sliderWRT(child, alignmentX, alignmentY, parent.getPosition().x, parent.getPosition().y, parent.getFontWidth()/2, parent.getFontHeight()/2);
	}

	/**
	 * Like spriteABS, the offset is not corrected for the label's own size, because the font's
	 * width and height are never read here.
	 */
	public void font(GBFonting child, ALIGN alignmentX, ALIGN alignmentY, float cX, float cY, float alignX, float alignY) {
		child.setPosition(alignValue(alignmentX, cX, alignX), alignValue(alignmentY, cY, alignY));
	}

	/**
	 * Every font placement ends here, and the raw aligned value goes to the label's setPosition.
	 */
	public void fontWRT(GBFonting child, ALIGN alignmentX, ALIGN alignmentY, float cX, float cY, float wrapHalfX, float wrapHalfY, float alignX, float alignY) {
		child.setPosition(alignValueWRT(alignmentX, cX, wrapHalfX, alignX), alignValueWRT(alignmentY, cY, wrapHalfY, alignY));
	}
	
	public void fontWRTSprite(GBFonting child, ALIGN alignmentX, ALIGN alignmentY, Sprite parent, float alignX, float alignY) {
		fontWRT(child, alignmentX, alignmentY, parent.getX() + parent.getWidth()/2, parent.getY() + parent.getHeight()/2, parent.getWidth()/2, parent.getHeight()/2, alignX, alignY);
	}

	public void fontWRTElement(GBFonting child, ALIGN alignmentX, ALIGN alignmentY, GBElement parent, float alignX, float alignY) {
		fontWRT(child, alignmentX, alignmentY, parent.getElementPositionX(), parent.getElementPositionY(), parent.getWidth()/2, parent.getHeight()/2, alignX, alignY);
	}
	
	public void fontWRTContainer(GBFonting child, ALIGN alignmentX, ALIGN alignmentY, GBContainer parent, float alignX, float alignY) {
		fontWRT(child, alignmentX, alignmentY, parent.getParentPosition().x, parent.getParentPosition().y, parent.getWidth()/2, parent.getHeight()/2, alignX, alignY);
	}
	
	public void fontWRTProgressAnimation(GBFonting child, ALIGN alignmentX, ALIGN alignmentY, GBProgressAnimation parent, float alignX, float alignY) {
		fontWRT(child, alignmentX, alignmentY, parent.getPositionX() + parent.getWidth()/2, parent.getPositionY() + parent.getHeight()/2, parent.getWidth()/2, parent.getHeight()/2, alignX, alignY);
	}
	
	public void fontWRTSilder(GBFonting child, ALIGN alignmentX, ALIGN alignmentY, GBSlider parent, float alignX, float alignY) {
		fontWRTElement(child, alignmentX, alignmentY, parent.baseElement, alignX, alignY);
	}

	/**
	 * This is the only font-parent overload that moves the center, subtracting half the parent's
	 * font height from its y. Example: parent y = 500, font height 40 gives center 480, so TOP
	 * yields 500 + alignY and BOTTOM yields 460 + alignY.
	 */
	public void fontWRTFont(GBFonting child, ALIGN alignmentX, ALIGN alignmentY, GBFonting parent, float alignX, float alignY) {
		fontWRT(child, alignmentX, alignmentY, parent.getPosition().x, parent.getPosition().y - parent.getFontHeight()/2, parent.getFontWidth()/2, parent.getFontHeight()/2, alignX, alignY);
	}
	
	
	// The center value doubles as the half extent, so LEFT/BOTTOM are measured from 0.
	public float alignValue(ALIGN alignment, float centerValue, float initValue) {
		// Passing centerValue twice makes RIGHT/TOP return 2 * centerValue + initValue. With a
		// screen center of 240, TOP with initValue 0 gives 480.
		return alignValueWRT(alignment, centerValue, centerValue, initValue);
	}
	
	/**
	 * Switching on a null alignment throws NullPointerException before any case runs. All five
	 * constants have a case, so value keeps its 0 start only if the default branch is reached.
	 */
	public float alignValueWRT(ALIGN alignment, float centerValue, float wrapHalf, float initValue) {
		float value = 0f;
		switch (alignment) {
		case CENTER:
			// CENTER ignores wrapHalf, so the extent arguments only matter for edge alignments.
			value = centerValue + initValue;
			break;

		// Example: centerValue 300, wrapHalf 100, initValue 5 gives 205, which is 5 units inside
		// the low edge.
		case LEFT:
		case BOTTOM:
			value = centerValue - wrapHalf + initValue;
			break;

		// With the same numbers as above this gives 405, so a positive initValue moves the result
		// past the high edge and a negative one moves it back inside.
		case RIGHT:
		case TOP:
			value = centerValue + wrapHalf + initValue;
			break;

		default:
			break;
		}
		
		return value;
	}
}
