/*
 * Moves between two screens by sliding their cameras. The constructor sets a start and an end
 * coordinate one viewport apart for the outgoing camera (index 0) and the incoming one (index 1).
 * Each update steps both cameras toward their ends at SPEED per second and clamps any overshoot.
 * Both screens are presented every frame, and once both directions reach zero the game switches to
 * the incoming screen. The fades move no camera and finish on the first update with a positive
 * deltaTime.
 */
package com.gartelix.etc;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.gartelix.basic.GBScreen;

public class GBTCall extends GBScreen {
	
    public enum FX { BACKWARD, FORWARD, UPWARD, DOWNWARD, FADEIN, FADEOUT }
    
    public static final float SPEED = 700f; // units per second
    
    /**
     * Step for the camera being moved in this frame; it is rewritten at the start of each effect
     * call.
     */
    private float add;
    /**
     * Indexed by camera, 0 old and 1 new; direction is 1 or -1 while a camera moves toward its
     * destination and 0 once it has arrived.
     */
    private float [] destination = new float[2];
    private float [] beginning = new float[2];
    private int [] direction = new int[2];

    private GBScreen oldScreen;
    private OrthographicCamera oldCamera;
    
    private GBScreen newScreen;
    private OrthographicCamera newCamera;
    
    private FX fx;
    
    
    public GBTCall (GBScreen oldScreen, OrthographicCamera oldCamera, GBScreen newScreen,
			OrthographicCamera newCamera, FX fx) {
		super ();
		
		this.oldScreen = oldScreen;
		this.oldCamera = oldCamera;
		this.newScreen = newScreen;
		this.newCamera = newCamera;
		this.fx = fx;

		// Runs after the fields are set, since GBTransitionFx reads fx and both cameras.
		GBTransitionFx (0);
		GBTransitionFx (1);
	}
    
    /**
     * The new camera starts one viewport beyond its position and ends at it; the old camera starts
     * where it is and moves one viewport the same way. For BACKWARD with width 480 and both
     * cameras at x 240, the new camera goes from -240 to 240 and the old one from 240 to 720.
     */
    public void GBTransitionFx (int i) {
        switch (fx) {
            case BACKWARD:
            	if (i == 1) {
            		beginning [i] = newCamera.position.x - newCamera.viewportWidth;
            		destination [i] = beginning [i] + newCamera.viewportWidth;
            	} else {
            		beginning [i] = oldCamera.position.x;
            		destination [i] = beginning [i] + oldCamera.viewportWidth;
            	}
                break;
                
            case FORWARD:
            	if (i == 1) {
            		beginning [i] = newCamera.position.x + newCamera.viewportWidth;
            		destination [i] = beginning [i] - newCamera.viewportWidth;
            	} else {
            		beginning [i] = oldCamera.position.x;
            		destination [i] = beginning [i] - oldCamera.viewportWidth;
            	}
                break;
                
            case UPWARD:
            	if (i == 1) {
            		beginning [i] = newCamera.position.y + newCamera.viewportHeight;
            		destination [i] = beginning [i] - newCamera.viewportHeight;
            	} else {
            		beginning [i] = oldCamera.position.y;
                    destination [i] = beginning [i] - oldCamera.viewportHeight;
            	}
            break;
            
            case DOWNWARD:
            	if (i == 1) {
            		beginning [i] = newCamera.position.y - newCamera.viewportHeight;
            		destination [i] = beginning [i] + newCamera.viewportHeight;
            	} else {
            		beginning [i] = oldCamera.position.y;
                    destination [i] = beginning [i] + oldCamera.viewportHeight;
            	}
                break;
            
            default:
                break;
        }
        
        // Fades leave both values at their initial 0, so they get -1, as any pair of equal values
        // does.
        if (beginning [i] < destination [i]) {
        	direction [i] = 1;
        } else {
        	direction [i] = -1;
        }
    }
    
    public void fxCompleted() {
        game.setScreen(newScreen);
    }
    
    @Override
    public boolean canShowBannerAd() {
    	
    	return false;
    }
    
	@Override
	public void update(float deltaTime) {
		
		effect (oldCamera, deltaTime, 0);
		effect (newCamera, deltaTime, 1);		
		// The screen switches once, when both cameras have arrived.
		if (direction [0] == 0 && direction [1] == 0)
			fxCompleted();
	}
	
	public void effect (OrthographicCamera camera, float deltaTime, int i) {
		
		// Once a camera has arrived its direction is 0, so the step is 0 and the camera stays put.
		// At 60 frames per second a step is 700/60, about 11.7 units.
		add = (SPEED * deltaTime) * direction [i];
		
		beginning [i] += add;
		
		setCamPosition (camera, i, beginning [i]);       
		
        if (direction [i] > 0) {
        	if (beginning [i] > destination [i]) {
        		// Both cameras share the same travel distance only when their viewports match, so
        		// one may arrive first; it stops there and waits for the other.
        		direction [i] = 0;
        		beginning [i] = destination [i];
        		setCamPosition (camera, i, destination [i]);
        	}
        } else {
        	// For a fade, beginning drops below its destination of 0 after any positive step, so
        	// the fade ends here without moving a camera.
        	if (beginning [i] < destination [i]) {
        		direction [i] = 0;
        		beginning [i] = destination [i];
        		setCamPosition (camera, i, destination [i]);
        	}
        }
	}
	
	private void setCamPosition (OrthographicCamera camera, int i, float value) {
		
		// Horizontal effects move x and vertical ones y; the fades leave both cameras in place.
		if (fx == FX.BACKWARD || fx == FX.FORWARD) {
			camera.position.x = value;
    	} else if (fx == FX.UPWARD || fx == FX.DOWNWARD) {
    		camera.position.y = value;
    	}
	}
	
	@Override
	public void present(float deltaTime) {
		
		oldScreen.present(deltaTime);
		newScreen.present(deltaTime);
	}
	
	@Override
	public void pause() {
		
	}
	
	@Override
	public void resume() {
		
	}
	
	@Override
	public void dispose() {
		
	}
	
	@Override
	public boolean backKeyPressed() {

		// Back presses during the transition are answered by the incoming screen.
		return newScreen.backKeyPressed();
	}
	
	/**
	 * Touches are not acted on while the transition runs.
	 */
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) { return false; }
		
	@Override
	public boolean touchUp(int x, int y, int pointer, int button) { return false; }
		
	@Override
	public boolean touchDragged(int x, int y, int pointer) { return false; }
	
	@Override
	public boolean canShowFullScreenAd() {
		
		return false;
	}

}
