package com.valvolia.utils;

/**
 * Called by TimerManager each time a timer event is due; remaining is the count left before this
 * call (count-down mode).
 */
public interface ITimerCallback {
	void onTimesUp(short id, Object param, int remaining);
}
