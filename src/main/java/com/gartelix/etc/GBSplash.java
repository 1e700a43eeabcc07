/*
 * Has no state, and its loading method does nothing.
 */
package com.gartelix.etc;

public class GBSplash {
	
	public void loading() {}
}
