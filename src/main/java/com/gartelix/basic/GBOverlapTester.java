package com.gartelix.basic;

import com.badlogic.gdx.math.Rectangle;

/**
 * Hit tests shared by the UI elements.
 */
public class GBOverlapTester {

	/**
	 * @return true when the point lies inside the rectangle, edges included
	 */
	public static boolean pointInRectangle(Rectangle r, float x, float y) {
		// Edges count as inside, so a point on a border shared by two rectangles hits both.
		return r.x <= x && r.x + r.width >= x && r.y <= y && r.y + r.height >= y;
	}
}
