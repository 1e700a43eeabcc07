/*
 * Draws a texture region as a horizontally scrolling strip. A progress value in [0,1) moves
 * forward by a fixed step on each draw call, and the saved UV bounds turn it into a texture
 * window. The two-sprite method splits the region at the progress point and draws both halves
 * swapped, so the image wraps inside its own width. The other draw methods slide a window of a
 * chosen width across the texture using the first sprite only. Positions come from setPosition,
 * which should be called before drawing.
 */
package com.gartelix.ui.animation;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

//可用于在左右两侧开始动画，并且能显示进度百分比!
public class GBProgressAnimationCircular {
	Sprite[] maskSprite = new Sprite[2];
	private float width, height;
	private float progress;
	/**
	 * Starts as {true, false} and both entries are negated together, so the two sprites always
	 * draw opposite halves.
	 */
	boolean[] changeU = new boolean[2];
	/**
	 * The original UV bounds are kept apart because every draw call overwrites the sprites'
	 * regions with setRegion.
	 */
	private float u, v, u2, v2;

	public GBProgressAnimationCircular(Sprite maskRegion) {
		maskSprite[0] = new Sprite(maskRegion);
		maskSprite[1] = new Sprite(maskRegion);
		changeU[0] = true;
		width = maskSprite[0].getWidth();
		height = maskSprite[0].getHeight();
		u = maskRegion.getU();
		v = maskRegion.getV();
		u2 = maskRegion.getU2();
		v2 = maskRegion.getV2();
	}

	public GBProgressAnimationCircular(TextureRegion maskRegion) {
		maskSprite[0] = new Sprite(maskRegion);
		maskSprite[1] = new Sprite(maskRegion);
		changeU[0] = true;
		width = maskSprite[0].getWidth();
		height = maskSprite[0].getHeight();
		u = maskRegion.getU();
		v = maskRegion.getV();
		u2 = maskRegion.getU2();
		v2 = maskRegion.getV2();
	}

	private float positionX, positionY;

	public void setPosition(float x, float y) {
		positionX = x;
		positionY = y;
	}

	public void setRotation(float rot) {
		for (int i = 0; i < 2; i++) {
			maskSprite[i].setRotation(rot);
		}
	}

	/**
	 * Example with width 100 and progress 0.25: one sprite draws the first 75% of the texture at
	 * x+25, 75 wide, and the other draws the last 25% at x, 25 wide, so the image appears shifted
	 * right by 25 and wrapped.
	 */
	public void drawFancyProgress(SpriteBatch batch, float speed) {
		progress += speed;
		if (progress > 1) {
			changeU[0] = !changeU[0];
			changeU[1] = !changeU[1] ? true : false;
		}
		progress %= 1;

		for (int i = 0; i < 2; i++) {
			if (!changeU[i]) {
				maskSprite[i].setBounds(positionX + width * progress,
						positionY, width * (1 - progress), height);
				maskSprite[i].setRegion(u, v, u2 - (u2 - u) * progress, v2);
			} else {
				maskSprite[i].setBounds(positionX, positionY, width * progress,
						height);
				maskSprite[i].setRegion(u2 - (u2 - u) * progress, v, u2, v2);
			}
			maskSprite[i].draw(batch);
		}
	}

	private float myU, myU2;
	private float curShowW;

	public void drawFancyProgressNew(SpriteBatch batch, float speed,
			float showMaxW) {
		progress += speed;
		progress %= 1;

		// showMaxW is converted from pixels to UV with (u2-u)/width, and the clamped span is
		// converted back to a drawn width. Width 200, showMaxW 50 and progress 0.9 give a window
		// from 90% to 115% of the range; it is clamped to 100%, so 20 pixels are drawn.
		myU = u + (u2 - u) * progress;
		myU2 = myU + (u2 - u) / width * showMaxW;
		if (myU2 > u2)
			myU2 = u2;
		if (myU > u2)
			myU = u2;
		maskSprite[0].setRegion(myU, v, myU2, v2);
		curShowW = (myU2 - myU) * width / (u2 - u);
		maskSprite[0].setBounds(positionX, positionY, curShowW, height);
		maskSprite[0].draw(batch);
	}

	// 延展showMaxW长度
	public void drawFancyProgressNewMulti(SpriteBatch batch, float speed,
			float showMaxW) {
		progress += speed;
		progress %= 1;

		myU = u + (u2 - u) * progress;
		myU2 = myU + (u2 - u) / width * showMaxW;
		if (myU2 > u2)
			myU2 = u2;
		if (myU > u2)
			myU = u2;

		float totalDrawWidth = 0;
		float loop = 0;
		// c counts the whole region widths in showMaxW; the do-while draws c+1 pieces, so there is
		// at least one even when showMaxW is narrower than the region.
		int c = (int) (showMaxW / width);
		do {
			maskSprite[0].setRegion(myU, v, myU2, v2);
			curShowW = (myU2 - myU) * width / (u2 - u);
			maskSprite[0].setBounds(positionX + totalDrawWidth, positionY,
					curShowW, height);
			maskSprite[0].draw(batch);

			// Moving forward, each later piece restarts at the texture's left edge and is placed
			// right after the previous piece; on the piece before last, the right UV is cut by the
			// remainder of the drawn width modulo width.
			if (speed > 0) {
				totalDrawWidth += curShowW;
				myU = u;
				if (loop == c - 1) {
					float m = totalDrawWidth % width;
					myU2 = u2 - (u2 - u) * (m / width);
				}
			} else {
				totalDrawWidth += width - curShowW;
				if (loop == c - 1) {
					myU = myU2;
				}
				myU2 = u2;
			}

			if (myU2 > u2)
				myU2 = u2;
			if (myU > u2)
				myU = u2;

			loop++;
		} while (!(loop > c));
	}

	/**
	 * Recomputes the window for the current progress exactly as the draw methods do, without
	 * advancing progress or drawing.
	 */
	public void calculateUV(float showMaxW) {
		myU = u + (u2 - u) * progress;
		myU2 = myU + (u2 - u) / width * showMaxW;
		if (myU2 > u2)
			myU2 = u2;
		if (myU > u2)
			myU = u2;
	}

}
