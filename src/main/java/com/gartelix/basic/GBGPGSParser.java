package com.gartelix.basic;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

/**
 * 
 * The GBGPGSParser will parse the file which consists of your Achievement IDs 
 * and Leaderboard Ids storing them to the arrays.
 * On iOS an ID containing "-" is reduced to the part after the first "-".
 */
public class GBGPGSParser {

	public ArrayList<String> achievementIds;
	public ArrayList<String> leaderboardIds;
	public ArrayList<String> achievementDes;
	public ArrayList<String> leaderboardDes;
	private String[] tempIOS;
	private boolean isIOS, showLog, addDes;

	/**
	 * Construct the GBGPGSParser
	 * 
	 * @param file
	 *            is your game file directory containing the IDs of
	 *            Achievements and Leaderboards
	 * @param addDes
	 *            is flag which tells either to store the name token of each Id too
	 * @param showLog
	 *            is flag which tells either to show Log or not
	 */
	public GBGPGSParser(String file, boolean addDes, boolean showLog) {
		achievementIds = new ArrayList<String>();
		leaderboardIds = new ArrayList<String>();
		this.addDes = addDes;
		this.showLog = showLog;
		this.isIOS = (Gdx.app.getType() == Application.ApplicationType.iOS);
		parse(Gdx.files.internal(file).readString());

		if (this.showLog) {
			printAchievementIds();
			printLeaderboardIds();
		}
	}

	/**
	 * Construct the GBGPGSParser
	 * 
	 * @param file
	 *            is your game file directory containing the IDs of
	 *            Achievements and Leaderboards
	 */
	public GBGPGSParser(String file) {
		this(file, false, false);
	}

	// a token starting with "achievement" or "leaderboard" is followed by its Id
	private void parse(String fileString) {
		// Commas, quotes and line breaks all split tokens, and runs of them count as one
		// separator, so no empty tokens appear between them.
		String delims = "[,\"\\r\\n]+";
		String[] tokens = fileString.split(delims);
		if (addDes) {
			achievementDes = new ArrayList<String>();
			leaderboardDes = new ArrayList<String>();
		}

		boolean isAchievement = false;
		boolean isLeaderboard = false;
		for (int i = 0; i < tokens.length; i++) {
			// A name token arms a flag, and the next token that is not a name is taken as its Id;
			// a second name before an Id just keeps the flag set.
			if (tokens[i].startsWith("achievement")) {
				isAchievement = true;
				if (addDes)
					achievementDes.add(tokens[i]);
			} else if (tokens[i].startsWith("leaderboard")) {
				isLeaderboard = true;
				if (addDes)
					leaderboardDes.add(tokens[i]);
			} else if (isAchievement) {
				if (!isIOS) {
					achievementIds.add(tokens[i]);
				} else {
					achievementIds.add(getIdIOS(tokens[i]));
				}
				// Each name yields at most one Id; further tokens are ignored until another name
				// appears.
				isAchievement = false;
			} else if (isLeaderboard) {
				if (!isIOS) {
					leaderboardIds.add(tokens[i]);
				} else {
					leaderboardIds.add(getIdIOS(tokens[i]));
				}
				isLeaderboard = false;
			}
		}
	}

	private String getIdIOS(String orig) {
		if (orig.contains("-")) {
			// Only the part between the first and second "-" is kept; "a-b-c" gives "b".
			tempIOS = orig.split("-");
			orig = tempIOS[1];
		}
		return orig;
	}

	/**
	 * prints achievement Ids
	 */
	public void printAchievementIds() {
		System.out.println("Achievements");
		int size = achievementIds.size();
		for (int i = 0; i < size; i++) {
			System.out.print(i + " : ");
			if (addDes)
				System.out.print(achievementDes.get(i) + " ");
			System.out.println(achievementIds.get(i));
		}
	}

	/**
	 * prints leaderboard Ids
	 */
	public void printLeaderboardIds() {
		System.out.println("Leaderboards");
		int size = leaderboardIds.size();
		for (int i = 0; i < size; i++) {
			System.out.print(i + " : ");
			if (addDes)
				System.out.print(leaderboardDes.get(i) + " ");
			System.out.println(leaderboardIds.get(i));
		}
	}
}
