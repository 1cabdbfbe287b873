package com.valvolia.ad;

import com.valvolia.free.IFreeResultListener;

/**
 * The ad side of the facade: lifecycle, the free-coin offer, ad slots and the settings file.
 */
public interface IAd {
	void onResume(IFreeResultListener freeCoinListener);

	void onPause();

	void showFreeCoin();

	void showAd(boolean isShow, byte type, byte point);

	String getProperty(String key);
}
