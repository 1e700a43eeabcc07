package com.gartelix.basic;

/**
 * A view drawn over every screen, such as an ad. Each view joins the game's
 * {@linkplain GBScreenViews} when it is built, which hands it render calls and input, top first.
 */
public abstract class GBScreenView extends GBStage {

	protected boolean active;

	public GBScreenView() {
		// The view joins the game's list while still being constructed, so game must already be
		// set when any view is built.
		game.getGBScreenViews().addView(this);
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public boolean isActive() {
		return active;
	}
}
