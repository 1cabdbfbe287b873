/*
 * Runnable that calls the facade's submitScore overload taking an int position and a mapcode.
 */
package com.valvolia;

final class SubmitScoreTask implements Runnable {
	final int position;
	final String mapcode;

	SubmitScoreTask(int position, String mapcode) {
		this.position = position;
		this.mapcode = mapcode;
	}

	@Override
	public void run() {
		HualeFacade4Unity.facade.submitScore(position, mapcode);
	}
}
