/*
 * Holds one shared set of game assets: fonts, sound and music wrappers, UI and world sprites,
 * rate-dialog sprites and three Spine skeletons, all taken from an AssetManager that must already
 * have loaded every path read here. loadAssets builds the single instance and getAssetInstance
 * hands it out. The private constructor fetches fonts and audio first, then calls the loaders for
 * UI, world, background objects, the rate dialog and the three animations, and several loaders
 * call smaller ones. World sprites and the hero skeleton share a 1/40 factor that turns pixel
 * sizes into world units.
 */
package com.torlarex.archery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;
import com.esotericsoftware.spine.attachments.AtlasAttachmentLoader;
import com.esotericsoftware.spine.attachments.AttachmentLoader;
import com.gartelix.aspect.GBAligner;
import com.gartelix.audio.GBMusic;
import com.gartelix.audio.GBSound;
import com.torlarex.archery.pre.RatePopUp;

public class Assets {
    /**
     * Replaced with a new object on each loadAssets call, so a caller holding an older reference
     * keeps the older sprites.
     */
    private static Assets assets;
    public GBAligner aligner = new GBAligner();
    public Sprite bg;
    public Sprite arrow, bow, backhalf, fronthalf, enmtEffect, sundark, shining, log;

    /**
     * apearence must be at least as long as clouds, because loadBgObjScr fills both arrays with
     * the same loop counter.
     */
    public Sprite scoreboard, leaderboard, apearence[] = new Sprite[2];
    public Sprite back, close, musicon, musicoff, soundon, soundoff, righthanded, lefthanded, checkon, checkoff;
    public Sprite challenge, classic, epic, mask, setting, pause, homeBg;
    public Sprite retry, home, play;

    public Sprite share, moregames, mushroom;
    public BitmapFont lithosPro50;
    public BitmapFont lithosPro26;
    public Sprite[] clouds = new Sprite[2];

    public GBSound clickSound;
    public GBSound shootSound;
    public GBSound fireSound;
    public GBSound coinSound;
    public GBMusic music, wind;
    public AttachmentLoader heroAtlasLoader, grassAtlasLoader, grassShadowAtlasLoader;
    public SkeletonData heroSkeltonData, grassSkeltonData, grassShadowSkeltonData;
    // Rate Texture
    public Sprite rPopUp, rMask, rIcon, rLater, rNeedWork;
    public Sprite r5Stars;
    public RatePopUp ratePopUp;
    private AssetManager assetManager;

    /**
     * Each manager.get here needs that path fully loaded already, because libGDX's AssetManager
     * throws for an asset that is not loaded, so this runs only after loading has finished.
     */
    private Assets(AssetManager manager) {
        this.assetManager = manager;
//        font

        lithosPro50 = manager.get("data/font/LithosPro50.fnt", BitmapFont.class);
        lithosPro26 = manager.get("data/font/LithosPro26.fnt", BitmapFont.class);

//        sound
        coinSound = new GBSound(manager.get("data/sfx/coin.mp3", Sound.class), .6f);
        clickSound = new GBSound(manager.get("data/sfx/click.mp3", Sound.class), 1);
        shootSound = new GBSound(manager.get("data/sfx/shoot.mp3", Sound.class), 1);
        fireSound = new GBSound(manager.get("data/sfx/fire.mp3", Sound.class), 1);
        music = new GBMusic(manager.get("data/sfx/music.mp3", Music.class), 1f, true);
        wind = new GBMusic(manager.get("data/sfx/wind.mp3", Music.class), 1, true);
//        textur loading
        // ui
        loadUi();
        // game
        loadGameWorld();
        // load all anomation
        loadBgObjScr();
        loadRate();
        loadBgAnimation();
        loadShadowAnimation();
        loadHeroAnimation();
    }

    /**
     * Kept out of the constructor, so ratePopUp stays null until a caller asks for it here.
     */
    public void createRatePopUp() {
        ratePopUp = new RatePopUp();
    }

    public static Assets getAssetInstance() {
        // Null until loadAssets has run.
        return assets;
    }

    /**
     * Call only once the AssetManager holds every path the constructor reads; each call builds a
     * fresh instance.
     */
    public static void loadAssets(AssetManager manager) {
        assets = new Assets(manager);
    }

    private void loadUi() {
        TextureAtlas atlas = assetManager.get("data/ui/ui.pack", TextureAtlas.class);
        challenge = atlas.createSprite("challenge");
        classic = atlas.createSprite("classic");
        epic = atlas.createSprite("epic");
        mask = atlas.createSprite("mask");
        scoreboard = atlas.createSprite("scoreboard");
        retry = atlas.createSprite("retry");
        homeBg = atlas.createSprite("homeBg");
        share = atlas.createSprite("share");
        moregames = atlas.createSprite("moregames");
        leaderboard = atlas.createSprite("leaderboard");
        setting = atlas.createSprite("setting");
        play = atlas.createSprite("play");
        pause = atlas.createSprite("pause");
        home = atlas.createSprite("home");
        loadSettings();
    }

    private void loadSettings() {
        TextureAtlas atlas = assetManager.get("data/world/settings/setting.pack", TextureAtlas.class);
        back = atlas.createSprite("back");
        // Several field names differ from their region names (cross, volumeon, volumeoff,
        // checklon, lefthand, righthand), so renaming a region means changing these strings, not
        // the fields.
        close = atlas.createSprite("cross");
        musicon = atlas.createSprite("musicon");
        musicoff = atlas.createSprite("musicoff");
        soundon = atlas.createSprite("volumeon");
        soundoff = atlas.createSprite("volumeoff");
        checkon = atlas.createSprite("checklon");
        checkoff = atlas.createSprite("checkoff");
        lefthanded = atlas.createSprite("lefthand");
        righthanded = atlas.createSprite("righthand");
    }

    private void loadGameWorld() {
        TextureAtlas atlas = assetManager.get("data/world/world.pack", TextureAtlas.class);
        // bg and log keep their pixel size; only arrow and bow below are rescaled into world
        // units.
        bg = atlas.createSprite("bg");

        arrow = atlas.createSprite("arrow");
        // Rescaled right after creation, so later code sees world-unit sizes and a centred origin.
        makeSpriteForWorld(arrow);
        bow = atlas.createSprite("bow");
        makeSpriteForWorld(bow);
        log = atlas.createSprite("log");
        loadTarget();
        loadSun();
    }

    private void loadTarget() {
        TextureAtlas atlas = assetManager.get("data/world/target/target.pack", TextureAtlas.class);
        fronthalf = atlas.createSprite("fronthalf");
        makeSpriteForWorld(fronthalf);
        backhalf = atlas.createSprite("backhalf");
        makeSpriteForWorld(backhalf);
    }

    private void loadSun() {
        TextureAtlas atlas = assetManager.get("data/world/sun/sun.pack", TextureAtlas.class);
        sundark = atlas.createSprite("sundark");
        enmtEffect = atlas.createSprite("eneffect");

    }

    private void loadBgObjScr() {

        TextureAtlas atlas = assetManager.get("data/world/bgObj/bgObj.pack", TextureAtlas.class);

        for (int i = 0; i < clouds.length; i++) {
            // The indexed createSprite picks the region with this name and index i, so the atlas
            // needs indices 0 and 1 for both cloud and apearence.
            clouds[i] = atlas.createSprite("cloud", i);
            apearence[i] = atlas.createSprite("apearence", i);
        }
        mushroom = atlas.createSprite("mushroom");
        shining = atlas.createSprite("shining");
    }

    private void loadRate() {
        TextureAtlas atlas = assetManager.get("data/rate.pack", TextureAtlas.class);
        rPopUp = atlas.createSprite("popup");
        rMask = atlas.createSprite("mask");
        rIcon = atlas.createSprite("icon");
        rLater = atlas.createSprite("later");
        rNeedWork = atlas.createSprite("need");
        r5Stars = atlas.createSprite("rate");


    }

    private void makeSpriteForWorld(Sprite sprite) {
        // Divides the pixel size by 40, then centres the origin used for rotation and scaling; an
        // 80 by 40 pixel region becomes 2 by 1 world units with origin (1, 0.5). The origin is set
        // after resizing so it is based on the new size.
        sprite.setSize(sprite.getWidth() / 40, sprite.getHeight() / 40);
        sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
    }

    private void loadBgAnimation() {

        // Only the atlas comes from the manager; the skeleton JSON is read straight from internal
        // files.
        TextureAtlas bgAtlas = assetManager.get("data/spinegrass/grass.atlas", TextureAtlas.class);
        grassAtlasLoader = new AtlasAttachmentLoader(bgAtlas);
        SkeletonJson json = new SkeletonJson(grassAtlasLoader);
        grassSkeltonData = json.readSkeletonData(Gdx.files.internal("data/spinegrass/grass.json"));

    }

    private void loadShadowAnimation() {
        TextureAtlas bgAtlasShadow = assetManager.get("data/spineshadow/shadow.atlas", TextureAtlas.class);
        grassShadowAtlasLoader = new AtlasAttachmentLoader(bgAtlasShadow);
        SkeletonJson json = new SkeletonJson(grassShadowAtlasLoader);
        grassShadowSkeltonData = json.readSkeletonData(Gdx.files.internal("data/spineshadow/shadow.json"));

    }

    private void loadHeroAnimation() {
        TextureAtlas heroAtlas = assetManager.get("data/spinehero/racoon.atlas", TextureAtlas.class);
        heroAtlasLoader = new AtlasAttachmentLoader(heroAtlas);
        SkeletonJson json = new SkeletonJson(heroAtlasLoader);
        // 0.025 is 1/40, the same pixel-to-world factor as makeSpriteForWorld, so the hero lines
        // up with the world sprites, while the grass and shadow skeletons are read at Spine's
        // default scale of 1.
        json.setScale(0.025f);
        heroSkeltonData = json.readSkeletonData(Gdx.files.internal("data/spinehero/racoon.json"));
    }
}
