/*
 * Something that reports whether a drag is active and how far.
 */
package com.gartelix.ui;

import com.badlogic.gdx.math.Vector2;

public interface GBDragable {

	boolean dragActive();
	Vector2 getDraggedAmount();
	
}
