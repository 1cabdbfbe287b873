package com.valvolia.free;

/**
 * Told how many coins the free-coin offer gave.
 */
public interface IFreeResultListener {
	void onResult(int coins);
}
