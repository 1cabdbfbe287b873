/*
 * Runnable that unlocks the achievement with id aid through the shared facade.
 */
package com.valvolia;

final class UnlockAchievementTask implements Runnable {
	final String aid;

	UnlockAchievementTask(String aid) {
		this.aid = aid;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.unlockAchievement(aid);
	}
}
