package com.gartelix.audio;

import static org.junit.Assert.*;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.gartelix.basic.GBSetting;

import org.junit.After;
import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** Music and sound effects obeying the game's settings, played into a recording speaker. */
public class GBAudioTest {

    /** Plays nothing; remembers whether it is playing, its volume and what it was asked. */
    static class Speaker implements InvocationHandler {
        /**
         * Set by play and cleared by pause or stop, so isPlaying reports the last of these calls.
         */
        boolean playing;
        float volume;
        final List<String> heard = new ArrayList<String>();

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            String name = method.getName();
            // Returns before the call is recorded, so polling isPlaying never shows up in the call
            // list.
            if (name.equals("isPlaying")) return playing;
            if (name.equals("play")) playing = true;
            if (name.equals("pause") || name.equals("stop")) playing = false;
            if (name.equals("setVolume")) volume = (Float) args[0];
            heard.add(name + (args == null ? "" : java.util.Arrays.toString(args)));
            // Any long result is 7, so a sound id returned by play can be seen later, as in
            // setPitch[7, 1.5].
            if (method.getReturnType() == long.class) return 7L;
            return method.getReturnType() == boolean.class ? false : method.getReturnType() == float.class ? 0f : null;
        }

        <T> T as(Class<T> type) {
            // Makes a proxy of the given interface whose every call goes through invoke on this
            // speaker.
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, this));
        }
    }

    @After
    public void resetSettings() {
        // Both flags are static, so without this reset one test's permissions would leak into the
        // next.
        GBSetting.CAN_PLAY_MUSIC = GBSetting.CAN_PLAY_SOUND = false;
        GBSetting.GAME_VOLUME = 0;
    }

    @Test
    public void musicPlaysOnlyWhileAllowedAtTheGameVolumeAndFades() {
        Speaker speaker = new Speaker();
        GBMusic music = new GBMusic(speaker.as(Music.class), 0.8f, true);
        GBSetting.GAME_VOLUME = 0.5f;
        music.handleMusic();
        assertFalse(speaker.playing);
        GBSetting.CAN_PLAY_MUSIC = true;
        music.handleMusic();
        assertTrue(speaker.playing);
        // The music's own volume times the game volume, 0.8 × 0.5 = 0.4.
        assertEquals(0.4f, speaker.volume, 0.0001f);
        GBSetting.GAME_VOLUME = 1f;
        music.handleMusic();
        assertEquals(0.8f, speaker.volume, 0.0001f);

        for (int frame = 0; frame < 100; frame++) music.fadeOut(0.2f);
        // The tolerance of just over 0.01 allows for the fade stopping within one step of its
        // target.
        assertEquals(0.2f, speaker.volume, 0.0101f);
        for (int frame = 0; frame < 100; frame++) music.fadeIn(0.6f);
        assertEquals(0.6f, speaker.volume, 0.0101f);

        GBSetting.CAN_PLAY_MUSIC = false;
        music.handleMusic();
        assertFalse(speaker.playing);
        // Once handled as sound, the music follows the sound permission instead of the music one.
        music.setHandleAsSound(true);
        GBSetting.CAN_PLAY_SOUND = true;
        music.handleMusic();
        assertTrue(speaker.playing);
    }

    @Test
    public void soundPlaysOnlyWhileAllowedAtTheGameVolumeWithItsPitch() {
        Speaker speaker = new Speaker();
        GBSound click = new GBSound(speaker.as(Sound.class), 0.5f);
        GBSetting.GAME_VOLUME = 0.8f;
        click.playSound();
        // No call at all reaches the sound while sound is not allowed.
        assertTrue(speaker.heard.isEmpty());
        GBSetting.CAN_PLAY_SOUND = true;
        click.playSound();
        click.playSound(1.5f);
        // 0.5 × 0.8 = 0.4 for both plays; the pitch is set afterwards on the id that the second
        // play returned.
        assertEquals(List.of("play[0.4]", "play[0.4]", "setPitch[7, 1.5]"), speaker.heard);
    }
}
