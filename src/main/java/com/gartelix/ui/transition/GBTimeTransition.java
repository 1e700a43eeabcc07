/*
 * Tracks progress through a timed transition: start sets the duration, update adds frame time, and
 * get returns a fraction. For example, after start(2) and update(0.5), get returns 0.25.
 */
package com.gartelix.ui.transition;

public class GBTimeTransition {
	private float currentTime;
	private float transitionTime;
	private boolean finished = true;

	public GBTimeTransition() {
	}
	
	public boolean isFinished() {
		return finished;
	}

	public float get() {
		// A zero duration, including the initial state, yields 1 and so counts as complete.
		return transitionTime == 0 ? 1f : currentTime / transitionTime;
	}
	
	public void start(float time) {
		transitionTime = time;
		currentTime = 0;
		finished = false;
	}

	public void update(float deltaTime) {
		if (!finished) {
			currentTime += deltaTime;

			if (currentTime >= transitionTime) {
				// Clamping keeps get at exactly 1 once the transition ends.
				currentTime = transitionTime;
				finished = true;
			}
		}
	}
}
