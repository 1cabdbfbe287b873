/*
 * Runnable that reveals the achievement with id aid through the shared facade.
 */
package com.valvolia;

final class RevealAchievementTask implements Runnable {
	final String aid;

	RevealAchievementTask(String aid) {
		this.aid = aid;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.revealAchievement(aid);
	}
}
