package com.gartelix.ui.transition;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.gartelix.basic.GBScreen;

/**
 * The effects a {@linkplain GBTransitionScreen} plays one after another.
 */
public class GBScreenTransitionImpl {

	/**
	 * One timed step of a transition: it draws a screen with a black mask over it.
	 */
	public static abstract class GBTransitionEffect {
		protected GBTimeTransition timeTransition = new GBTimeTransition();
		protected float duration;

		public GBTransitionEffect(float duration) {
			this.duration = duration;
		}

		public void start() {
			// GBTransitionScreen calls this when the effect's turn comes; update before that is
			// not expected.
			timeTransition.start(duration);
		}

		public void update(float deltaTime) {
			timeTransition.update(deltaTime);
		}

		public boolean isFinished() {
			return timeTransition.isFinished();
		}

		public abstract void render(GBScreen current, GBScreen next, ShapeRenderer mask);

		/**
		 * Covers the whole viewport with black at the given opacity.
		 */
		protected void drawMask(ShapeRenderer mask, float alpha) {
			Gdx.gl.glEnable(GL20.GL_BLEND);
			Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
			// With the identity projection the rect works in device coordinates, so (-1, -1) with
			// size 2 x 2 covers the viewport whatever camera the screens use.
			mask.setProjectionMatrix(new Matrix4());
			mask.begin(ShapeRenderer.ShapeType.Filled);
			mask.setColor(0, 0, 0, alpha);
			mask.rect(-1, -1, 2, 2);
			mask.end();
			// Blending is always left off afterwards.
			Gdx.gl.glDisable(GL20.GL_BLEND);
		}
	}

	/**
	 * The current screen darkens to black.
	 */
	public static class FadeOutTransitionEffect extends GBTransitionEffect {
		public FadeOutTransitionEffect(float duration) {
			super(duration);
		}

		@Override
		public void render(GBScreen current, GBScreen next, ShapeRenderer mask) {
			// Presented with a zero delta, since the screen isn't advanced during the transition.
			current.present(0);
			drawMask(mask, timeTransition.get());
		}
	}

	/**
	 * The next screen comes up out of black.
	 */
	public static class FadeInTransitionEffect extends GBTransitionEffect {
		public FadeInTransitionEffect(float duration) {
			super(duration);
		}

		@Override
		public void render(GBScreen current, GBScreen next, ShapeRenderer mask) {
			next.present(0);
			// The mask's opacity is the inverse of the progress, so it lifts as the effect runs.
			drawMask(mask, 1 - timeTransition.get());
		}
	}
}
