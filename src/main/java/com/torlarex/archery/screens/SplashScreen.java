/*
 * Boot screen that loads preferences, initialises the platform callback and queues every font,
 * atlas, sound and music file on an AssetManager, while showing a single splash texture. update
 * polls the manager each frame. Once loading finishes it fills the shared Assets, creates the rate
 * pop-up HomeScreen draws, and moves to HomeScreen with a half-second default transition. Touches
 * are ignored and back quits the app.
 */
package com.torlarex.archery.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.gartelix.aspect.GBCamera;
import com.gartelix.basic.GBScreen;
import com.torlarex.archery.Assets;
import com.torlarex.archery.GBMain;
import com.torlarex.archery.pre.GamePreferences;

public class SplashScreen extends GBScreen {

    private AssetManager assetManager;

    private Texture gwBg;

    public SplashScreen() {
        // Preferences are loaded before the shared instance is fetched and initFPS is called on
        // it.
        GamePreferences.loadPrefrences();
        GamePreferences.getGamePrefInstance().initFPS();

        GBMain.callback.initCallback();

        // load only queues files; nothing in the queue can be used until update reports the whole
        // queue done.
        assetManager = new AssetManager();
        assetManager.load("data/font/LithosPro50.fnt", BitmapFont.class);
        assetManager.load("data/font/LithosPro26.fnt", BitmapFont.class);
        assetManager.load("data/world/world.pack", TextureAtlas.class);
        assetManager.load("data/world/target/target.pack", TextureAtlas.class);
        assetManager.load("data/world/settings/setting.pack", TextureAtlas.class);
        assetManager.load("data/world/sun/sun.pack", TextureAtlas.class);
        assetManager.load("data/world/bgObj/bgObj.pack", TextureAtlas.class);
        assetManager.load("data/ui/ui.pack", TextureAtlas.class);
        assetManager.load("data/rate.pack", TextureAtlas.class);
        assetManager.load("data/spinegrass/grass.atlas", TextureAtlas.class);
        assetManager.load("data/spineshadow/shadow.atlas", TextureAtlas.class);
        assetManager.load("data/spinehero/racoon.atlas", TextureAtlas.class);
        assetManager.load("data/sfx/coin.mp3", Sound.class);
        assetManager.load("data/sfx/click.mp3", Sound.class);
        assetManager.load("data/sfx/fire.mp3", Sound.class);
        assetManager.load("data/sfx/shoot.mp3", Sound.class);
        assetManager.load("data/sfx/music.mp3", Music.class);
        assetManager.load("data/sfx/wind.mp3", Music.class);

            // The splash image is loaded directly rather than queued, so it can be drawn from the
            // first frame, and dispose releases it itself.
            gwBg = new Texture(Gdx.files.internal("data/wg.png"));
        gwBg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        // The splash camera uses an 800 by 480 virtual size, and present draws gwBg at its origin.
        guiCam = new GBCamera(800 , 480);
        guiCam.log = true;
    }

    @Override
    public void update(float deltaTime) {
        // AssetManager.update loads a step per call and returns true once the whole queue is
        // loaded; Assets must be filled before createRatePopUp and before HomeScreen is built,
        // since HomeScreen reads its sprites and sounds from Assets.
        if(assetManager.update()) {
            Assets.loadAssets(assetManager);
            Assets.getAssetInstance().createRatePopUp();
            game.defaultTransitionTime = .5f;
            game.setTransitionScreen(new HomeScreen(), 1);
        }
    }

    @Override
    public void present(float deltaTime) {

        /*         clear screen        */
        Gdx.gl.glClearColor(1, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // set camera
        batch.setProjectionMatrix(guiCam.combined);

        // rendering
        batch.begin();
        batch.draw(gwBg, 0 , 0);
        batch.end();
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        gwBg.dispose();
    }

    @Override
    public boolean canShowBannerAd() {
        return false;
    }

    @Override
    public boolean canShowFullScreenAd() {
        return true;
    }

    @Override
    public boolean backKeyPressed() {
        // Back exits at once through Gdx.app, not through the platform callback HomeScreen uses.
        Gdx.app.exit();
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public void init() {
        super.init();
    }
}
