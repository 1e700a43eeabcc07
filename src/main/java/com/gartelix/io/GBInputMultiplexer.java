package com.gartelix.io;

import com.badlogic.gdx.InputMultiplexer;

/**
 * The game's input multiplexer: libGDX's {@linkplain InputMultiplexer}, with the touch controller
 * always at index 0.
 */
public class GBInputMultiplexer extends InputMultiplexer {
}
