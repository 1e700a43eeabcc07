/*
 * Main menu screen. The constructor builds seven buttons, anchors them through resize, starts menu
 * music and sends ad requests to the platform callback. Each frame, update advances the settings
 * and rate pop-ups, and present draws the background, the buttons, then both pop-ups on top.
 * Touches go to the rate pop-up alone while it is focused. Otherwise they go to the settings
 * pop-up and then the buttons in a fixed order, stopping at the first that claims them. A press
 * plays a click and a release runs the button's action, such as starting a GameScreen in a mode
 * picked from the button and the handedness preference.
 */
package com.torlarex.archery.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.gartelix.aspect.GBAligner;
import com.gartelix.basic.GBScreen;
import com.gartelix.ui.GBElement;
import com.torlarex.archery.Assets;
import com.torlarex.archery.GBMain;
import com.torlarex.archery.pre.GamePreferences;
import com.torlarex.archery.world.SettingPopUp;

public class HomeScreen extends GBScreen {

    /*
    UI Elements
     */
    private GBElement classic;
    private GBElement challenge;
    private GBElement epic;

    private GBElement share;
    private GBElement leaderboard;
    private GBElement moregames;
    private GBElement setting;

    /*
    private variables
     */
    private Assets assets = Assets.getAssetInstance();
    private GamePreferences gamePref = GamePreferences.getGamePrefInstance();

    /**
     * Half the virtual size, read from guiCam when the screen is constructed; align takes its
     * centre as parameters from resize, not from these fields.
     */
    private float cX = guiCam.getVirtualWidth() / 2;
    private float cY = guiCam.getVirtualHeight() / 2;

    /**
     * Created after loadUi in the constructor and anchored through align along with the buttons.
     */
    private SettingPopUp settingPopUp;

    public HomeScreen() {
        loadUi();
        settingPopUp = new SettingPopUp();

        // Runs the same path as a window resize so the camera projection and every element are
        // anchored before the first frame; the zero sizes are passed straight to super.resize.
        resize(0, 0);

        // After music starts, showFull receives -1 while GameScreen.count is 0 and the count
        // itself otherwise, so a count of 3 is passed as 3.
        assets.music.handleMusic();

        // show ads
        GBMain.callback.showFull(GameScreen.count == 0 ? -1 : GameScreen.count);
        GBMain.callback.showIcon(true, 0);
        GBMain.callback.showBanner(false, "");
    }

    /**
     * Mode buttons start at x 200 with y stepping down by 90 (10, -80, -170), and side buttons at
     * x -50 with y stepping by 90 from -60 to -330.
     */
    private void loadUi() {
        classic = new GBElement(assets.classic, "classic");
        classic.setElementInitPosition(200 , 10);
        classic.setDefaultDownSprite();

        challenge = new GBElement(assets.challenge, "challenge");
        challenge.setElementInitPosition(200 , -80);
        challenge.setDefaultDownSprite();

        epic = new GBElement(assets.epic, "epic");
        epic.setElementInitPosition(200 , -170);
        epic.setDefaultDownSprite();

        share = new GBElement(assets.share, "share");
        share.setElementInitPosition(-50 , -60);
        share.setDefaultDownSprite();

        leaderboard = new GBElement(assets.leaderboard, "leaderboard");
        leaderboard.setElementInitPosition(-50 , -150);
        leaderboard.setDefaultDownSprite();

        moregames = new GBElement(assets.moregames, "moregames");
        moregames.setElementInitPosition(-50 , -240);
        moregames.setDefaultDownSprite();

        setting = new GBElement(assets.setting, "setting");
        setting.setElementInitPosition(-50 , -330);
        setting.setDefaultDownSprite();
    }

    @Override
    public void update(float deltaTime) {
        // Only the pop-ups need per-frame updates; the buttons hold no animation state here.
        settingPopUp.update(touchPoint, deltaTime);
        assets.ratePopUp.update(deltaTime);
    }

    @Override
    public void present(float deltaTime) {

        /*         clear screen and set camera       */
        Gdx.gl.glClearColor(0.1f, 0.4f, 0.7f, 0.1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // set camera
        batch.setProjectionMatrix(guiCam.combined);

        // rendering
        batch.begin();

        // Drawn back to front: background, buttons, settings pop-up, then the rate pop-up last so
        // it covers everything else.
        assets.homeBg.draw(batch);
        renderUi();
        settingPopUp.draw(batch);
        assets.ratePopUp.draw(batch);

        batch.end();
    }

    private void renderUi() {
        classic.draw(batch);
        challenge.draw(batch);
        epic.draw(batch);

        share.draw(batch);
        leaderboard.draw(batch);
        moregames.draw(batch);
        setting.draw(batch);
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
    public boolean canShowBannerAd() {
        return false;
    }

    @Override
    public boolean canShowFullScreenAd() {
        return false;
    }

    @Override
    public boolean backKeyPressed() {
        // Back on the menu asks the platform callback to quit rather than returning to an earlier
        // screen; until the game is rated the rate popup asks first (offline it opens the store).
        if (gamePref.isRated() || !assets.ratePopUp.startScaling(true))
            GBMain.callback.exitGame();
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // While the rate pop-up is focused it takes every press and the buttons beneath get none;
        // all hit tests use touchPoint rather than the raw x and y.
        if (assets.ratePopUp.isFocused()) {
            assets.ratePopUp.touchDown(touchPoint.x, touchPoint.y, pointer);
            return true;
        }

        // caught makes the checks exclusive: once the settings pop-up or a button accepts the
        // press, later elements are not asked, so where elements overlap only the first in this
        // order reacts.
        boolean caught = false;

        if((!caught) && settingPopUp.touchDown(touchPoint.x, touchPoint.y, pointer))
            caught = true;

        if (!caught && classic.touchDown(touchPoint.x, touchPoint.y, pointer)) {
            caught = true;
            assets.clickSound.playSound();
        }
        if (!caught && challenge.touchDown(touchPoint.x, touchPoint.y, pointer)) {
            caught = true;
            assets.clickSound.playSound();
        }
        if (!caught && epic.touchDown(touchPoint.x, touchPoint.y, pointer)) {
            caught = true;
            assets.clickSound.playSound();
        }
        if (!caught && share.touchDown(touchPoint.x, touchPoint.y, pointer)) {
            caught = true;
            assets.clickSound.playSound();
        }
        if (!caught && leaderboard.touchDown(touchPoint.x, touchPoint.y, pointer)) {
            caught = true;
            assets.clickSound.playSound();
        }
        if (!caught && moregames.touchDown(touchPoint.x, touchPoint.y, pointer)) {
            caught = true;
            assets.clickSound.playSound();
        }
        if (!caught && setting.touchDown(touchPoint.x, touchPoint.y, pointer)) {
            caught = true;
            assets.clickSound.playSound();
        }

        return caught;

    }

    /**
     * Groups the stored mode in pairs matching the variants the mode buttons launch: modes 0 and 1
     * give 0, 2 and 3 give 1, and any other value, including 4, 5 or a negative one, gives 2.
     */
    private int getTemp() {

        int t = 0;

        int mode = gamePref.getCurrentMode();

        if(mode == 0 || mode == 1) {
            t = 0;
        } else if(mode == 2 || mode == 3) {
            t = 1;
        } else  {
            t = 2;
        }
        return t;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        if (assets.ratePopUp.isFocused()) {
            assets.ratePopUp.touchUp(touchPoint.x, touchPoint.y, pointer);
            return true;
        }

        // Release uses the same first-claim order as touchDown, and button actions run here on
        // release rather than on press.
        boolean caught = false;

        if((!caught) && settingPopUp.touchUp(touchPoint.x, touchPoint.y, pointer))
            caught = true;

        if (!caught && classic.touchUp(touchPoint.x, touchPoint.y, pointer)) {
            caught = true;
            assets.music.stopMusic();
            assets.wind.handleMusic();
            // The mode id is the button's pair plus handedness: classic uses 0 or 1, challenge 2
            // or 3, epic 4 or 5, so with isRight true classic starts GameScreen(1); menu music
            // stops and wind audio starts before the transition.
            boolean isRight = gamePref.isRight();
            game.setTransitionScreen(new GameScreen(isRight ? 1 : 0), 1);
        }
        if (!caught && challenge.touchUp(touchPoint.x, touchPoint.y, pointer)) {
            caught = true;
            assets.music.stopMusic();
            assets.wind.handleMusic();
            boolean isRight = gamePref.isRight();
            game.setTransitionScreen(new GameScreen(isRight ? 3 : 2), 1);
        }
        if (!caught && epic.touchUp(touchPoint.x, touchPoint.y, pointer)) {
            caught = true;
            assets.music.stopMusic();
            assets.wind.handleMusic();
            boolean isRight = gamePref.isRight();
            game.setTransitionScreen(new GameScreen(isRight ? 5 : 4), 1);
        }
        if (!caught && share.touchUp(touchPoint.x, touchPoint.y, pointer)) {
            caught = true;
            GBMain.callback.share("", "");
        }
        if (!caught && leaderboard.touchUp(touchPoint.x, touchPoint.y, pointer)) {
            caught = true;
            // The login flag is stored in preferences before the leaderboard request goes to the
            // platform callback.
            gamePref.setLogInGPGS();
            GBMain.callback.getLeaderboardGPGS(-1);
        }
        if (!caught && moregames.touchUp(touchPoint.x, touchPoint.y, pointer)) {
            caught = true;
            GBMain.callback.showMoreGames();
        }
        if (!caught && setting.touchUp(touchPoint.x, touchPoint.y, pointer)) {
            caught = true;
            // Once open, the settings pop-up is asked first by the press, release and drag chains.
            settingPopUp.startScaling();
        }

        return caught;

    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        if (assets.ratePopUp.isFocused()) {
            assets.ratePopUp.touchDragged(touchPoint.x, touchPoint.y, pointer);
            return true;
        }
        // The || chain stops at the first element that reports the drag; here setting is asked
        // before share, unlike the press and release order.
        return settingPopUp.touchDragged(touchPoint.x, touchPoint.y, pointer) ||
                classic.touchDragged(touchPoint.x, touchPoint.y, pointer)
                || challenge.touchDragged(touchPoint.x, touchPoint.y, pointer)
                || epic.touchDragged(touchPoint.x, touchPoint.y, pointer)
                || setting.touchDragged(touchPoint.x, touchPoint.y, pointer)
                || share.touchDragged(touchPoint.x, touchPoint.y, pointer)
                || leaderboard.touchDragged(touchPoint.x, touchPoint.y, pointer)
                || moregames.touchDragged(touchPoint.x, touchPoint.y, pointer);
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        // The camera is resized after the base class, then the projection and all anchors are
        // recomputed from its new virtual size, so the layout follows every resize.
        guiCam.resize();

        // set camera
        batch.setProjectionMatrix(guiCam.combined);

        align(guiCam.getVirtualWidth() / 2, guiCam.getVirtualHeight() / 2);
    }

    private void align(float cX, float cY) {

        // The background is centred; the three mode buttons share a LEFT/CENTER anchor and the
        // side buttons a RIGHT/TOP anchor, so their loadUi offsets are what keep them apart.
        assets.aligner.sprite(assets.homeBg, GBAligner.ALIGN.CENTER, GBAligner.ALIGN.CENTER, cX, cY, 0, 0);

        assets.aligner.element(classic, GBAligner.ALIGN.LEFT, GBAligner.ALIGN.CENTER, cX, cY);
        assets.aligner.element(challenge, GBAligner.ALIGN.LEFT, GBAligner.ALIGN.CENTER, cX, cY);
        assets.aligner.element(epic, GBAligner.ALIGN.LEFT, GBAligner.ALIGN.CENTER, cX, cY);

        assets.aligner.element(share, GBAligner.ALIGN.RIGHT, GBAligner.ALIGN.TOP, cX, cY);
        assets.aligner.element(leaderboard, GBAligner.ALIGN.RIGHT, GBAligner.ALIGN.TOP, cX, cY);
        assets.aligner.element(moregames, GBAligner.ALIGN.RIGHT, GBAligner.ALIGN.TOP, cX, cY);
        assets.aligner.element(setting, GBAligner.ALIGN.RIGHT, GBAligner.ALIGN.TOP, cX, cY);

        // The settings pop-up lays out its own parts from the same centre.
        settingPopUp.align(cX, cY);
    }
}
