/*
 * Runnable that calls showAchievements on the shared Unity facade when run.
 */
package com.valvolia;

final class ShowAchievementsTask implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.showAchievements();
	}
}
