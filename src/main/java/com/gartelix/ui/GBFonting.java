/*
 * Draws one text string with a BitmapFont, measured by a GlyphLayout so callers can give a centre
 * point while the stored position is the top-left corner the font draws from. Changing the text
 * re-measures it and shifts that corner by half the size change, keeping the centre fixed. An
 * optional copy of a sprite sits right of the text, its offset recomputed from the text width and
 * applied by every position method. attachSprite must run before modifyPadding, because the
 * padding vector is created there.
 */
package com.gartelix.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public class GBFonting {
	private Vector2 position, spritePadding;
	private float width, height, padModX, padModY;
	private BitmapFont font;
	private String text;
	public GlyphLayout layout;
	private Sprite attachedSprite;
	private boolean drawAttahed = true;

	/**
	 * Width and height start at 0, so the first resetText moves the corner from (0, 0) by half the
	 * text size: 60×12 text ends at (-30, 6), centred on the origin.
	 */
	public GBFonting(String text) {
		this(text, new GlyphLayout());
	}

	public GBFonting(String text, GlyphLayout layout) {
		this.font = new BitmapFont();
		this.position = new Vector2();
		this.layout = new GlyphLayout();
		resetText(text);
	}

	public GBFonting(BitmapFont font, String text) {
		this(font, text, new GlyphLayout());
	}

	public GBFonting(BitmapFont font, String text, GlyphLayout layout) {
		this.font = font;
		this.position = new Vector2();
		this.layout = layout;
		resetText(text);
	}

	public void attachSprite(Sprite sprite) {
		this.attachedSprite = new Sprite(sprite);
		this.spritePadding = new Vector2();
		// The sprite is not moved here; it takes its place at the next set or update of the
		// position.
		this.getPadding();
	}

	/**
	 * x offset: text width + half the attached sprite's width<br>
	 * y offset: one attached sprite height downward
	 */
	private Vector2 getPadding() {
		// Example: text width 80, a 20×20 sprite and no modifiers give (90, -20), so the sprite's
		// top edge lines up with the text's top.
		return spritePadding.set(width + attachedSprite.getWidth() / 2f + padModX, -(attachedSprite.getHeight()) + padModY);
	}

	public void modifyPadding(float padModX, float padModY) {
		this.padModX = padModX;
		this.padModY = padModY;
		getPadding();
	}

	public float getFontWidth() {
		return width;
	}

	public float getFontHeight() {
		return height;
	}

	public void resetText(String text) {
		resetText(text, true);
	}

	public void resetText(String text, boolean resetPosition) {
		this.text = text;
		// The previous size is kept so that a text change can move the position by half the size
		// difference, keeping the text centred. Going from width 100 to 80 shifts x by +10; the
		// top-left y moves the other way, up by half the height gained.
		float w2 = width, h2 = height;
		layout.setText(font, text);
		width = layout.width;
		height = layout.height;
		if (resetPosition) {
			// Padding is refreshed before the move so the sprite follows the new text width.
			if (this.attachedSprite != null)
				this.getPadding();
			this.updatePosition((w2 - width) / 2f, (height - h2) / 2f);
		}
	}

	public void setPosition(Vector2 position) {
		// The caller's vector becomes this object's position and is shifted in place, so the
		// caller sees it change and later moves here change it too.
		this.position = position;
		this.position.add(-width / 2f, height / 2f);
		if (this.attachedSprite != null)
			this.attachedSprite.setPosition(this.position.x + spritePadding.x, this.position.y + spritePadding.y);
	}

	public void setPosition(float x, float y) {
		// x and y are the centre; the corner lies half the width left and half the height up.
		this.position.set(x - width / 2f, y + height / 2f);
		if (this.attachedSprite != null)
			this.attachedSprite.setPosition(this.position.x + spritePadding.x, this.position.y + spritePadding.y);
	}

	public void updatePosition(Vector2 top_left_position) {
		this.position.add(top_left_position);
		if (this.attachedSprite != null)
			this.attachedSprite.setPosition(this.position.x + spritePadding.x, this.position.y + spritePadding.y);
	}

	public void updatePosition(float top_left_x, float top_left_y) {
		this.position.add(top_left_x, top_left_y);
		if (this.attachedSprite != null)
			this.attachedSprite.setPosition(this.position.x + spritePadding.x, this.position.y + spritePadding.y);
	}

	public void draw(SpriteBatch spriteBatch) {
		font.draw(spriteBatch, text, position.x, position.y);
		if (this.drawAttahed && this.attachedSprite != null)
			this.attachedSprite.draw(spriteBatch);
	}

	public void canDrawAttahed(boolean drawAttahed) {
		this.drawAttahed = drawAttahed;
	}

	public Vector2 getPosition() {
		return this.position;
	}

	public Sprite getAttachedSprite() {
		return this.attachedSprite;
	}
}
