/*
 * Combines the library's GBCallback and GBCallbackGPGS interfaces and adds icon, more-games and
 * two share overloads, one taking a target app.
 */
package com.torlarex.archery.pre;

import com.gartelix.basic.GBCallbackGPGS;

public interface GameCallback extends com.gartelix.basic.GBCallback, GBCallbackGPGS
{
	 public void showIcon(boolean bVal, int type);
	 public void showMoreGames();
	 public void share(com.gartelix.basic.GBCallback.EnumSocial app, String subj, String body);
	 public void share(String subj, String body);

}
