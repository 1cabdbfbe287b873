/*
 * Runnable that calls the facade's showMoreGame overload taking the isCnMoreIcon flag.
 */
package com.valvolia;

final class ShowMoreGameFlagTask implements Runnable {
	final boolean isCnMoreIcon;

	ShowMoreGameFlagTask(boolean isCnMoreIcon) {
		this.isCnMoreIcon = isCnMoreIcon;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.showMoreGame(isCnMoreIcon);
	}
}
