/*
 * Drives the home menu through HeadlessPlayer. It checks that the mode buttons start the right
 * mode for each hand and swap menu music for wind, that the settings popup toggles and stores
 * sound, music and hand while blocking the menu under it, that Back shows the rate prompt when
 * online and the store or exit when offline, and that the side buttons reach the callback. State
 * is read through private fields, the stored "Archery" preferences and the recorded calls.
 */
package com.torlarex.archery;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.gartelix.GBHeadless;
import com.gartelix.ui.GBElement;
import com.gartelix.ui.GBPopup;
import com.torlarex.archery.pre.GamePreferences;
import com.torlarex.archery.screens.GameScreen;
import com.torlarex.archery.screens.HomeScreen;
import com.torlarex.archery.world.SettingPopUp;
import org.junit.After;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The home menu played with touches and keys. Points are in the 800x480 GUI layout, origin bottom
 * left.
 */
public class HomeScreenTest {
    /** The mode buttons' y; all sit at x 200. */
    private static final float[] MODES = {250, 160, 70};

    /**
     * The player's calls list starts empty, so an empty list means no button reached the callback.
     */
    private final HeadlessPlayer player = new HeadlessPlayer();

    /**
     * Runs after each test so that stored sound, music, hand and RATED settings are cleared.
     */
    @After
    public void clearPreferences() {
        HeadlessPlayer.clearPreferences();
    }

    /**
     * Reads the playing flag of the headless music that sits inside the game's music wrapper.
     */
    private static boolean playing(com.gartelix.audio.GBMusic music) {
        return ((GBHeadless.Music) music.music).playing;
    }

    /**
     * Compares atlas region positions rather than the sprite objects themselves, so the check only
     * confirms which picture the element shows.
     */
    private static void assertShows(Sprite sprite, Object element) {
        Sprite shown = ((GBElement) element).getSprite();
        assertEquals(sprite.getRegionX(), shown.getRegionX());
        assertEquals(sprite.getRegionY(), shown.getRegionY());
    }

    @Test
    public void classicChallengeAndEpicStartTheirModeForEitherHandAndSwapMusicForWind() {
        player.start(800, 480);
        Assets assets = Assets.getAssetInstance();
        // mode % 2 picks the hand and mode / 2 picks the button. For example, mode 3 is
        // right-handed on Challenge (y 160), and the game reports current mode 3.
        for (int mode = 0; mode < 6; mode++) {
            assertTrue(playing(assets.music));
            GamePreferences.getGamePrefInstance().setRight(mode % 2 == 1);
            player.tap(200, MODES[mode / 2]).until(GameScreen.class);
            assertEquals(mode, GamePreferences.getGamePrefInstance().getCurrentMode());
            assertFalse(playing(assets.music));
            assertTrue(playing(assets.wind));
            // Pause, then Home.
            player.tap(770, 450).tap(450, 240).until(HomeScreen.class);
        }
    }

    @Test
    public void theSettingsPopupTogglesAndKeepsSoundMusicAndHandAndHoldsTheMenuBehindIt() {
        // The settings button sits at 750, 150. The 40 frames let the popup open before it is
        // tapped.
        player.start(800, 480);
        Assets assets = Assets.getAssetInstance();
        player.tap(750, 150).frames(40);
        // Sound off, music off, then the right-hand check box.
        player.tap(350, 135).tap(450, 135).tap(235, 238);
        SettingPopUp popUp = HeadlessPlayer.field(player.main.getScreen(), "settingPopUp");
        assertShows(assets.soundoff, HeadlessPlayer.field(popUp, "sound"));
        assertShows(assets.musicoff, HeadlessPlayer.field(popUp, "music"));
        assertShows(assets.checkon, HeadlessPlayer.field(popUp, "rightcheck"));
        assertShows(assets.checkoff, HeadlessPlayer.field(popUp, "leftcheck"));
        assertFalse(playing(assets.music));
        Preferences preferences = Gdx.app.getPreferences("Archery");
        // The toggles are stored at once, under these keys.
        assertFalse(preferences.getBoolean("CAN_PLAY_SOUND"));
        assertFalse(preferences.getBoolean("CAN_PLAY_MUSIC"));
        assertTrue(preferences.getBoolean("IS_RIGHT"));

        // Classic and Share lie under the open popup.
        player.tap(200, MODES[0]).tap(750, 420).frames(60);
        assertTrue(player.main.getScreen() instanceof HomeScreen);
        assertEquals(Collections.emptyList(), player.calls);
        // Closes the popup and waits 40 frames, after which it no longer holds focus.
        player.tap(590, 395).frames(40);
        assertFalse(popUp.isFocused());

        // After a reboot with the stored preferences, music stays silent and the popup still shows
        // sound off and right hand.
        player.restart();
        assets = Assets.getAssetInstance();
        assertFalse(playing(assets.music));
        popUp = HeadlessPlayer.field(player.main.getScreen(), "settingPopUp");
        assertShows(assets.soundoff, HeadlessPlayer.field(popUp, "sound"));
        assertShows(assets.checkon, HeadlessPlayer.field(popUp, "rightcheck"));
        // Classic with the stored right hand gives mode 1.
        player.tap(200, MODES[0]).until(GameScreen.class);
        assertEquals(1, GamePreferences.getGamePrefInstance().getCurrentMode());
    }

    @Test
    public void backOnTheMenuPromptsToRateUntilRatedLaterExitsNeedsWorkThanksRateOpensTheStore() {
        // online is passed to the game from initCallback at start, so Back opens the rate prompt
        // rather than leaving the game.
        player.online = true;
        player.start(800, 480);
        player.key(Input.Keys.BACK).frames(20);
        assertTrue(Assets.getAssetInstance().ratePopUp.isFocused());
        GBPopup dialog = HeadlessPlayer.field(Assets.getAssetInstance().ratePopUp, "popUp");
        // Each element of the rate dialog lies inside the 800x480 layout.
        for (GBElement element : dialog.container.elementContainer) {
            Rectangle shown = element.getSprite().getBoundingRectangle();
            assertTrue(shown.x >= 0 && shown.y >= 0 && shown.x + shown.width <= 800 && shown.y + shown.height <= 480);
        }
        // Classic lies under the open popup.
        player.tap(200, MODES[0]).frames(60);
        assertTrue(player.main.getScreen() instanceof HomeScreen);
        assertEquals(Collections.emptyList(), player.calls);

        // Judged by the calls list, the button at x 538 opens the store, the one at 267 exits, and
        // the one at 399 thanks with a toast. Each press is preceded by Back to reopen the prompt.
        player.tap(538, 126).frames(20);
        player.key(Input.Keys.BACK).frames(20).tap(267, 126).frames(20);
        player.key(Input.Keys.BACK).frames(20).tap(399, 126).frames(20);
        // Once RATED is stored, Back exits without showing the prompt, which gives the final
        // exitGame.
        assertTrue(Gdx.app.getPreferences("Archery").getBoolean("RATED"));
        player.key(Input.Keys.BACK).frames(20);
        assertFalse(Assets.getAssetInstance().ratePopUp.isFocused());
        assertEquals(Arrays.asList("openRateApp", "exitGame", "showToast Thanks for your feedback", "exitGame"), player.calls);
    }

    @Test
    public void backOnTheMenuOfflineOpensTheStoreAndExits() {
        player.start(800, 480);
        // Offline, ESCAPE acts as Back and goes straight to the store and then exits, with no
        // prompt.
        player.key(Input.Keys.ESCAPE);
        assertEquals(Arrays.asList("openRateApp", "exitGame"), player.calls);
    }

    @Test
    public void theMenusShareLeaderboardAndMoreGamesReachTheCallback() {
        player.start(800, 480);
        // Share, leaderboard and more games sit at x 750. From the menu the share subject is empty
        // and the leaderboard id is -1.
        player.tap(750, 420).tap(750, 330).tap(750, 240);
        assertEquals(Arrays.asList("share ", "getLeaderboardGPGS -1", "showMoreGames"), player.calls);
    }
}
