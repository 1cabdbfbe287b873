package com.valvolia;

import com.valvolia.achievement.AchievementCallback;

/**
 * A sign-in game service (achievements, leaderboards, cloud save) that the facade forwards to when
 * one is set.
 */
public interface HualeGameService {
	boolean hasAuthorised();

	void incrementAchievement(String aid, int steps);

	void loadAchievements(AchievementCallback callback);

	void loadFromCloud(int idx);

	void revealAchievement(String aid);

	void saveToCloud(int idx, String data);

	void showAchievements();

	void showAllLeaderBoards();

	void showLeaderBoards(String id);

	void signIn();

	void signOut();

	void submitScore(String leaderboardID, long score);

	void unlockAchievement(String aid);
}
