/*
 * Runnable that loads achievements on the shared facade, passing no callback.
 */
package com.valvolia;

final class LoadAchievementsTask implements Runnable {
	@Override
	public void run() {
		HualeFacade4Unity.facade.loadAchievements(null);
	}
}
