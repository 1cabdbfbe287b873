/*
 * Runnable that adds steps to the achievement aid through the shared Unity facade when run.
 */
package com.valvolia;

final class IncrementAchievementTask implements Runnable {
	final String aid;
	final int steps;

	IncrementAchievementTask(String aid, int steps) {
		this.aid = aid;
		this.steps = steps;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.incrementAchievement(aid, steps);
	}
}
