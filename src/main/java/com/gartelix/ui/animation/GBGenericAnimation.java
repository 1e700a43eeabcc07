package com.gartelix.ui.animation;

/**
 * Frame animation over any frame type, driven either by an external state time or by its own
 * accumulated time.
 */
public class GBGenericAnimation <T>{

	/**
	 * Animation type where animation is stopped after playing once.
	 **/
	public static final int ANIMATION_NONLOOPING = 1;
	/**
	 * Animation type where animation is looping.
	 **/
	public static final int ANIMATION_LOOPING = 0;

	public final T[] keyFrames;
	/** The duration of a frame the animation. **/
	private float frameDuration;
	private float bufferFrameDuration;
	public int frameNumber;
	private float inBuiltStateTime;

	private boolean resetAnimSpeed;
	/**
	 * Creates an Animation with the specified frames and the frame duration.
	 * 
	 * @param frameDuration
	 *            the time between frames in seconds.
	 * @param keyFrames
	 *            the frames of the animation.
	 **/
	public GBGenericAnimation(float frameDuration,
			T... keyFrames) {
		this.frameDuration = frameDuration;
		this.keyFrames = keyFrames;
	}

	public GBGenericAnimation(GBGenericAnimation<T> spriteAnimation) {
		this.frameDuration = spriteAnimation.getFrameDuration();
		this.keyFrames = spriteAnimation.keyFrames;

	}

	/**
	 * Returns a frame based on the so called state time. This is
	 * the amount of time that has passed since the creation of this
	 * Animation.
	 * 
	 * @param stateTime
	 *            Amount of time elapsed since the creation of this Animation.
	 * @param playMode
	 *            {@link #ANIMATION_LOOPING} or {@link #ANIMATION_NONLOOPING}. If the
	 *            animation has finished and is not looping, the last frame will be returned.
	 * @return the frame of animation for the given state time.
	 */
	public T getKeyFrame(float stateTime, int playMode) {
		// Example: stateTime 0.35 with frameDuration 0.1 gives frame 3; looping wraps it by the
		// frame count.
		frameNumber = (int) (stateTime / getFrameDuration());
		if (playMode == ANIMATION_NONLOOPING) {
			frameNumber = Math.min(keyFrames.length - 1, frameNumber);
		} else {
			frameNumber = frameNumber % keyFrames.length;
		}
		// A pending duration change is applied only on frame 0, so the speed never changes in the
		// middle of a cycle.
		if (resetAnimSpeed && frameNumber == 0)
			resetFrameDuration();
		return keyFrames[frameNumber];
	}

	public T getKeyFrame(int playMode) {
		return getKeyFrame(playMode, 0.01f);
	}

	public T getKeyFrame(int playMode, float deltaTime) {
		// The frame is chosen from the time before this delta is added, so the returned frame lags
		// by one step.
		frameNumber = (int) (inBuiltStateTime / getFrameDuration());
		inBuiltStateTime += deltaTime;
		if (playMode == ANIMATION_NONLOOPING) {
			frameNumber = Math.min(keyFrames.length - 1, frameNumber);
		} else {
			frameNumber = frameNumber % keyFrames.length;
		}
		if (resetAnimSpeed && frameNumber == 0)
			resetFrameDuration();
		return keyFrames[frameNumber];
	}

	/**
	 * Returns the value of inBuiltAnimationTime in seconds. To reset it to zero, use
	 * {@link #resetInBuiltStateTime()}
	 * 
	 * @return inBuiltAnimationTime
	 */
	public float getInBuiltStateTime() {
		return inBuiltStateTime;
	}

	/**
	 * Sets the value of inBuiltAnimationTime.
	 * 
	 * @param inBuiltAnimationTime
	 *            float value
	 */
	public void setInBuiltStateTime(float inBuiltAnimationTime) {
		this.inBuiltStateTime = inBuiltAnimationTime;
	}

	/**
	 * Resets the value of inBuiltAnimationTime. A value of 0 will be
	 * assigned.
	 */
	public void resetInBuiltStateTime() {
		setInBuiltStateTime(0);
	}

	/** Resets the inBuiltAnimationTime, So to restart Animations. **/
	public void resetAnimation() {
		resetInBuiltStateTime();
		frameNumber = 0;
	}

	public float getFrameDuration() {
		return frameDuration;
	}
	
	/**
	 * A negative frame duration value get Absolute value of it. The new value
	 * takes effect once the animation is back at its first frame.
	 **/
	public void setFrameDuration(float frameDuration) {
		resetAnimSpeed = true;
		bufferFrameDuration = frameDuration;
		if (bufferFrameDuration < 0)
			bufferFrameDuration = bufferFrameDuration * -1;
	}

	private void resetFrameDuration() {
		frameDuration = bufferFrameDuration;
		resetAnimSpeed = false;
	}

	public boolean isAnimationCompleted() {
		return isAnimationCompleted(inBuiltStateTime);
	}

	public boolean isAnimationCompleted(float stateTime) {
		// True only once the last frame is shown and its full time has passed; with 4 frames of
		// 0.1 this needs a state time over 0.4.
		return (frameNumber == keyFrames.length - 1 && 
				stateTime > (frameNumber + 1) * frameDuration);
	}

}
