package com.valvolia;

import android.app.Activity;

import com.valvolia.config.AppConfig;
import com.valvolia.more.MoreGameWeb;
import com.valvolia.rank.RankUtil;
import com.valvolia.rank.RankUtil.IRankResultListener;
import com.valvolia.utils.PluginUtils;
import com.valvolia.utils.TimerManager;

import java.util.HashMap;
import java.util.Locale;

/**
 * What the facade needs beside the payment plugin: the SDK settings and timers at start, the game's
 * exit, device and locale codes, and the rank server (through RankUtil). In the rank calls key is
 * the rank tag and rid the player's name.
 */
final class SdkHelper {

	private static Activity activity;

	static void init(Activity a) {
		activity = a;
		AppConfig.loadConfig(a);
		TimerManager.Init(a);
		if (AppConfig.hasRank)
			RankUtil.init(a);
	}

	static void clearActivity() {
		activity = null;
	}

	/** The game's exit: closes the activity. */
	static void exitGame() {
		if (activity != null)
			activity.finish();
	}

	static void doNothing() {
	}

	static boolean isFreeCoinEnabled() {
		return AppConfig.freeCoinEnabled;
	}

	static String getCountryCode() {
		return Locale.getDefault().getCountry();
	}

	static String getLanguageCode() {
		return PluginUtils.lang(activity);
	}

	/** The same device digest as in the rank key. */
	static String getDeviceHash() {
		HashMap info = PluginUtils.getPhoneInfo(activity);
		return PluginUtils.md5((String) info.get("imsi") + (String) info.get("imei") + (String) info.get("android_id"));
	}

	static String getRankText(String tag) {
		return RankUtil.getTag(tag);
	}

	static HashMap getRankMap() {
		return RankUtil.getTagCache();
	}

	/** Opens the rank list page. */
	static void showRankList() {
		MoreGameWeb.show(AppConfig.rankUrl);
	}

	static long getRankLastUpdate(String key) {
		return RankUtil.getLastUpdate(key);
	}

	static void submitRankValue(String rid, String key, int value, int range, IRankResultListener[] listeners) {
		RankUtil.submitRankValue(key, rid, value, range, first(listeners));
	}

	static void submitRank(String rid, String key, int rank, IRankResultListener[] listeners) {
		RankUtil.submitRank(key, rid, rank, first(listeners));
	}

	static void loadRankList(String key, int start, int end, int count, boolean includeSelf, IRankResultListener listener) {
		RankUtil.requestRankList(key, start, end, count, includeSelf, listener);
	}

	static void requestRank(String rid, String key, boolean includeSelf, IRankResultListener listener) {
		RankUtil.fetchRankValue(key, rid, includeSelf, listener);
	}

	static void queryRank(String key, int start, int end, boolean includeSelf, IRankResultListener listener) {
		RankUtil.requestRankListRange(key, start, end, includeSelf, listener);
	}

	private static IRankResultListener first(IRankResultListener[] listeners) {
		return listeners.length > 0 ? listeners[0] : null;
	}
}
