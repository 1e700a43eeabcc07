package com.gartelix.ui.transition;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.gartelix.basic.GBScreen;
import com.gartelix.ui.transition.GBScreenTransitionImpl.GBTransitionEffect;

import java.util.ArrayList;

/**
 * Plays its effects in turn over the current and the next screen, neither of which is updated
 * meanwhile, then sets the next screen. Input is ignored until then. Disposing it disposes the
 * current screen too.
 */
public class GBTransitionScreen extends GBScreen {

	private GBScreen current, next;
	private ArrayList<GBTransitionEffect> effects;
	private int index;
	private ShapeRenderer mask = new ShapeRenderer();

	public GBTransitionScreen(GBScreen current, GBScreen next, ArrayList<GBTransitionEffect> effects) {
		this.current = current;
		this.next = next;
		this.effects = effects;
		// Only the first effect starts here; update starts each later one when the one before it
		// finishes.
		if (!effects.isEmpty())
			effects.get(0).start();
	}

	@Override
	public void update(float deltaTime) {
		// With an empty list, the next screen is set on the first update.
		if (index < effects.size()) {
			effects.get(index).update(deltaTime);
			if (!effects.get(index).isFinished())
				return;
			// When the last effect finishes, the check fails and the next screen is set in the
			// same update.
			if (++index < effects.size()) {
				effects.get(index).start();
				return;
			}
		}
		game.setScreen(next);
	}

	@Override
	public void present(float deltaTime) {
		// Once every effect has finished, nothing is drawn.
		if (index < effects.size())
			effects.get(index).render(current, next, mask);
	}

	@Override
	public void dispose() {
		mask.dispose();
		// Only current is disposed; next carries on as the game's screen.
		current.dispose();
	}

	@Override
	public boolean backKeyPressed() {
		// Back key and touches are consumed so neither screen reacts mid-transition.
		return true;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return true;
	}
}
