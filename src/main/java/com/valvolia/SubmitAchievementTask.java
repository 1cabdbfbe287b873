/*
 * Runnable that submits an achievement through the shared facade, passing position, achievementId
 * and extraInfo unchanged and in that order.
 */
package com.valvolia;

final class SubmitAchievementTask implements Runnable {
	final int position;
	final String achievementId;
	final String extraInfo;

	SubmitAchievementTask(int position, String achievementId, String extraInfo) {
		this.position = position;
		this.achievementId = achievementId;
		this.extraInfo = extraInfo;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.submitAchievement(position, achievementId, extraInfo);
	}
}
