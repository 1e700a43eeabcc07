/*
 * Serves as the game's libGDX input processor, forwarding each event first to game.screenViews
 * when it is set and then to the current screen. Dispatch stops at the first of these that reports
 * the event handled. Touch events also record the pointer and its GUI-camera position in static
 * GBStage fields before dispatch, and they flip y to a bottom-left origin. The F key toggles
 * fullscreen when the game allows it.
 */
package com.gartelix.io;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.gartelix.basic.GBGame;
import com.gartelix.basic.GBScreen;
import com.gartelix.basic.GBStage;

public class GBTouchController implements InputProcessor {
    /**
     * Records which mode fullscreen() last switched to; because it starts false, the first toggle
     * goes to fullscreen.
     */
    private boolean fullscreen;
    GBGame game;
    public GBTouchController(GBGame game) {
        this.game = game;
    }
    @Override
    public boolean keyDown(int keycode) {
        switch (keycode) {
        case Input.Keys.BACK:
        case Input.Keys.ESCAPE:
            // Back and escape are offered only to the backKeyPressed handlers. If neither consumes
            // them, the method returns false without calling keyDown on either.
            if (game.screenViews != null && game.screenViews.backKeyPressed()) {
                return true;
            } else if (game.getScreen().backKeyPressed()) {
                return true;
            }
            break;
        default:
            // When fullscreen is allowed, F is consumed here and never reaches screenViews or the
            // screen.
            if(keycode == Input.Keys.F && game.isAllowFullscreen()){
                fullscreen();
                return true;
            }else if (game.screenViews != null && game.screenViews.keyDown(keycode)) {
                return true;
            } else if (game.getScreen().keyDown(keycode)) {
                return true;
            } 
        }
        return false;
    }
    
    private void fullscreen() {
        if (fullscreen) {
            // The windowed size comes from the GUI camera's maximum width and height, cast to int.
            Gdx.graphics.setWindowedMode((int)GBScreen.guiCam.getMaxWidth(),(int)GBScreen.guiCam.getMaxHeight());
            fullscreen = false;
        } else {
            Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
            fullscreen = true;
        }        
    }

    @Override
    public boolean keyUp(int keycode) {
        if (game.screenViews != null && game.screenViews.keyUp(keycode)) {
            return true;
        } else if (game.getScreen().keyUp(keycode)){
            return true;
        }        
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        if (game.screenViews != null && game.screenViews.keyTyped(character)) {
            return true;
        } else if (game.getScreen().keyTyped(character)){
            return true;
        }  
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        GBStage.tPointer = pointer;
        // Stores this pointer's unprojected position in the shared GBStage.touchPoint, so stage
        // code can read world coordinates for the event being dispatched.
        GBScreen.guiCam.unproject(GBStage.touchPoint.set(Gdx.input.getX(pointer),
                                                         Gdx.input.getY(pointer), 0));
        // Subtracting y from the backbuffer height moves the origin to the bottom left; with a
        // height of 480, a touch at y 100 is passed on as 380.
        if (game.screenViews != null && game.screenViews.touchDown(x, Gdx.graphics.getHeight() - y,
                                                                   pointer, button)) {
            return true;
        } else if (game.getScreen().touchDown(x, Gdx.graphics.getHeight() - y, pointer, button)) {
            return true;
        }        
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        GBStage.tPointer = pointer;
        GBScreen.guiCam.unproject(GBStage.touchPoint.set(Gdx.input.getX(pointer),
                                                         Gdx.input.getY(pointer), 0));
        if (game.screenViews != null && game.screenViews.touchUp(x, Gdx.graphics.getHeight() - y,
                                                                 pointer, button)) {
            return true;
        } else if (game.getScreen().touchUp(x, Gdx.graphics.getHeight() - y, pointer, button)) {
            return true;
        }        
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        GBStage.tPointer = pointer;
        GBScreen.guiCam.unproject(GBStage.touchPoint.set(Gdx.input.getX(pointer),
                                                         Gdx.input.getY(pointer), 0));
        if (game.screenViews != null && game.screenViews.touchDragged(x, Gdx.graphics.getHeight() - y, pointer)) {
            return true;
        } else if (game.getScreen().touchDragged(x, Gdx.graphics.getHeight() - y, pointer)) {
            return true;
        } 
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        // The cast truncates toward zero, so a fractional scroll such as 0.5 or -0.5 is delivered
        // as 0.
        int amount = (int) amountY;
        if (game.screenViews != null && game.screenViews.scrolled(amount)) {
            return true;
        } else if (game.getScreen().scrolled(amount)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        // Unlike touch events, mouse coordinates are forwarded without the y flip.
        if (game.screenViews != null && game.screenViews.mouseMoved(screenX, screenY)) {
            return true;
        } else if (game.getScreen().mouseMoved(screenX, screenY)) {
            return true;
        }
        return false;
    }

}
