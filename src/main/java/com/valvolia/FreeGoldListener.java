package com.valvolia;

import com.valvolia.free.IFreeResultListener;
import com.valvolia.utils.UnityMessenger;

/**
 * Passes the coins of the free-coin offer to Unity.
 */
final class FreeGoldListener implements IFreeResultListener {
	@Override
	public void onResult(int coins) {
		UnityMessenger.Send("HualeFreeGoldOnResult", String.valueOf(coins));
	}
}
