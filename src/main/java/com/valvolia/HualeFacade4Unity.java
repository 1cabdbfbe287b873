/*
 * Static entry points that forward each call to the shared HualeFacade held in facade. Init must
 * run first: it stores the singleton at once and posts InitTask to the UI thread, and every other
 * facade-based method dereferences facade. View, service, lifecycle and analytics calls are
 * wrapped in named Runnable tasks posted through facade.context().runOnUiThread, so they run later
 * and need the activity the facade stores. Getters, billing and banner toggles call straight
 * through on the caller's thread. getParams builds the parameter string that UnityPaymentResult
 * sends.
 */
package com.valvolia;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.valvolia.free.IFreeResultListener;
import com.valvolia.utils.CommonUtil;

public class HualeFacade4Unity {

	/**
	 * Set by Init and null before it, so any facade-based entry point called first throws a
	 * NullPointerException.
	 */
	static HualeFacade facade;
	private static final String TAG = "HualeFacade4Unity";

	/**
	 * Joins elements with | after the first one, for example {3, "gold", 2} gives "3|gold|2". A
	 * null element becomes "null", and a null or empty array gives "0".
	 */
	static String getParams(Object[] vars) {
		if (vars != null && vars.length >= 1) {
			String p = String.valueOf(vars[0]);
			for (int i = 1; i < vars.length; i++) {
				p += "|" + vars[i];
			}
			return p;
		} else {
			return "0";
		}
	}

	/**
	 * close banner ad.
	 */
	static public void CloseBannerAd() {
		facade.showAd(false, (byte) 1, (byte) 0);
	}

	/**
	 * hide banner ad in local.
	 * 
	 * @param hideWithLocal
	 *            whether to close the banner at the local position.
	 */
	static public void CloseBannerAd(boolean hideWithLocal) {
		// true passes point 9 with isShow false; false falls back to the no-argument overload,
		// which passes point 0.
		if (hideWithLocal)
			facade.showAd(false, (byte) 1, (byte) 9);
		else
			CloseBannerAd();
	}

	/**
	 * destroy ad.
	 */
	static public void DestroyAds() {
		facade.context().runOnUiThread(new DestroyAdsRunnable());
	}

	/**
	 * buy item.
	 * 
	 * @param param
	 *            item index.
	 */
	static public void DoBilling(int param) {
		// Not posted here, because doBilling posts its own task to the UI thread.
		facade.doBilling(param);
	}

	@SuppressLint("DefaultLocale")
	static public String GetColorString(String str, String color) {
		return facade.getColorString(str, color);
	}

	static public String GetCountryCode() {
		return facade.getCountryCode();
	}

	static public boolean GetFreeCoinFlag() {
		return facade.getFreeCoinFlag();
	}

	static IFreeResultListener GetFreeGold() {
		// A new listener object is returned on each call.
		return new FreeGoldListener();
	}

	static public String GetHistoryBestScore() {
		return facade.getHistoryBestScore();
	}

	static public String GetLangCode() {
		return facade.getLangCode();
	}

	static public String GetMoreUrl() {
		return facade.getMoreUrl();
	}

	static public String GetNickName() {
		return facade.getNickName();
	}

	static public int GetPaymentType() {
		return facade.getPaymentType();
	}

	static public String GetUniqueIdentifier() {
		return facade.getUniqueIdentifier();
	}

	static public boolean HasAuthorised() {
		return facade.hasAuthorised();
	}

	static public void IncrementAchievement(String aid, int steps) {
		facade.context().runOnUiThread(new IncrementAchievementTask(aid, steps));
	}

	static public void Init(Activity activity) {
		facade = HualeFacade.Instance();
		// The facade is assigned before InitTask is posted, so getters called right away reach the
		// object. Posted calls made through context() still need the activity stored by the
		// facade's _init or init.
		activity.runOnUiThread(new InitTask(activity));
	}

	static public boolean IsBillingPurchased(int param) {
		return facade.isBillingPurchased(param);
	}

	static public boolean IsBillingSupported() {
		return facade.isBillingSupported();
	}

	static public boolean IsHasMoreGame() {
		return facade.isHasMoreGame();
	}

	static public boolean IsMusicOn() {
		return facade.isMusicOn();
	}

	static public void LoadAchievements() {
		facade.context().runOnUiThread(new LoadAchievementsTask());
	}

	static public void LoadFromCloud(int idx) {
		facade.context().runOnUiThread(new LoadFromCloudTask(idx));
	}

	static public void OnDestroy() {
		facade.context().runOnUiThread(new OnDestroyRunnable());
	}

	static public void OnPause() {
		facade.context().runOnUiThread(new OnPauseRunnable());
	}

	static public boolean OnQuit() {
		facade.context().runOnUiThread(new OnQuitRunnable());
		// Returns true at once; the facade's own onQuit result is computed later on the UI thread
		// and never reaches the caller.
		return true;
	}

	static public void OnResume() {
		facade.context().runOnUiThread(new OnResumeRunnable());
	}

	static public void OnStart() {
		facade.context().runOnUiThread(new OnStartRunnable());
	}

	static public void OnStop() {
		facade.context().runOnUiThread(new OnStopRunnable());
	}

	static public String PaymentJson() {
		return facade.paymentJson();
	}

	static public void RevealAchievement(String aid) {
		facade.context().runOnUiThread(new RevealAchievementTask(aid));
	}

	static public void SaveToCloud(int idx, String data) {
		facade.context().runOnUiThread(new SaveToCloudTask(idx, data));
	}

	static public void SendTJEvent(String stream) {
		facade.context().runOnUiThread(new SendTjEventTask(stream));
	}

	static public void Share(String title, String message, boolean gotopic) {
		facade.context().runOnUiThread(new ShareTask(title, message, gotopic));
	}

	static public void Share(boolean gotopic) {
		facade.context().runOnUiThread(new ShareFlagTask(gotopic));
	}

	static public void ShowAchievements() {
		facade.context().runOnUiThread(new ShowAchievementsTask());
	}

	static public void ShowAd(final String pos) {
		facade.context().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Position names map to showAd points: gamestart 0, gamepause 1, gameexit 2,
				// gamegift 3, and any other name falls back to 0. All use type 2. A null pos
				// throws inside the posted task, not in the caller.
				if (pos.equals("gamestart")) {
					facade.showAd(true, (byte) 2, (byte) 0);
				} else if (pos.equals("gamepause")) {
					facade.showAd(true, (byte) 2, (byte) 1);
				} else if (pos.equals("gamegift")) {
					facade.showAd(true, (byte) 2, (byte) 3);
				} else if (pos.equals("gameexit")) {
					facade.showAd(true, (byte) 2, (byte) 2);
				} else {
					facade.showAd(true, (byte) 2, (byte) 0);
				}
			}
		});
	}

	static public void ShowAlertDialog(String ttl, String msg, String yes, String neutral, String no, boolean cancelable) {
		// Goes to CommonUtil directly and never touches facade, as does Toast.
		CommonUtil.ShowAlertDialog(ttl, msg, yes, neutral, no, cancelable);
	}

	static public void ShowAllLeaderBoards() {
		facade.context().runOnUiThread(new ShowAllLeaderBoardsTask());
	}

	static public void ShowBannerAd(int pos) {
		// The int is cast to byte, so values outside -128..127 wrap, for example 200 becomes -56.
		facade.showAd(true, (byte) 1, (byte) pos);
	}

	static public void ShowFloatView(boolean showing) {
		facade.context().runOnUiThread(new ShowFloatViewTask(showing));
	}

	static public void ShowFreeCoin() {
		facade.context().runOnUiThread(new ShowFreeCoinRunnable());
	}

	static public void ShowHualeContinueAds() {
		facade.context().runOnUiThread(new ShowContinueAdsTask());
	}

	static public void ShowHualeExitAds() {
		facade.context().runOnUiThread(new ShowHualeExitAdsRunnable());
	}

	static public void ShowHualeStartAds() {
		facade.context().runOnUiThread(new ShowStartAdsTask());
	}

	static public void ShowLeaderBoards(String id) {
		facade.context().runOnUiThread(new ShowLeaderBoardTask(id));
	}
	static public void ShowMoreGame() {
		facade.context().runOnUiThread(new ShowMoreGameTask());
	}

	static public void ShowMoreGame(boolean isCnMoreIcon) {
		facade.context().runOnUiThread(new ShowMoreGameFlagTask(isCnMoreIcon));
	}

	static public void ShowRank() {
		facade.context().runOnUiThread(new ShowRankTask());
	}

	static public void ShowSns() {
		facade.context().runOnUiThread(new ShowSnsTask());
	}

	static public void ShowTheyAlsePlay() {
		facade.context().runOnUiThread(new ShowAlsoPlayTask());
	}

	static public void SignIn() {
		facade.context().runOnUiThread(new SignInTask());
	}

	static public void SignOut() {
		facade.context().runOnUiThread(new SignOutTask());
	}

	static public void StartAds() {
		facade.context().runOnUiThread(new StartAdsRunnable());
	}

	static public void StopAds() {
		facade.context().runOnUiThread(new StopTask());
	}

	static public void SubmitAchievement(int position, String achievement_id, String extra_info) {
		facade.context().runOnUiThread(new SubmitAchievementTask(position, achievement_id, extra_info));
	}

	static public void SubmitDynamic(String pushinfo) {
		facade.context().runOnUiThread(new SubmitDynamicTask(pushinfo));
	}

	static public void SubmitScore(int position, String mapcode) {
		facade.context().runOnUiThread(new SubmitScoreTask(position, mapcode));
	}

	static public void SubmitScore(String leaderboardID, long score) {
		facade.context().runOnUiThread(new SubmitLongScoreTask(leaderboardID, score));
	}

	static public void Toast(String msg, boolean longTime) {
		CommonUtil.Toast(msg, longTime);
	}

	static public void TrackEvent(String category, String action, String label, Long value) {
		// Tracking tasks run later on the UI thread, where the facade checks whether a tracker
		// exists.
		facade.context().runOnUiThread(new TrackEventTask(category, action, label, value));
	}

	static public void TrackException(String description, boolean fatal) {
		facade.context().runOnUiThread(new TrackExceptionTask(description, fatal));
	}

	static public void TrackSocial(String network, String action, String target) {
		facade.context().runOnUiThread(new TrackSocialTask(network, action, target));
	}

	static public void TrackTiming(String category, long intervalInMilliseconds, String name, String label) {
		facade.context().runOnUiThread(new TrackTimingTask(category, intervalInMilliseconds, name, label));
	}

	static public void TrackTransaction(String id, long revenue, long tax, long shipping) {
		facade.context().runOnUiThread(new TrackTransactionTask(id, revenue, tax, shipping));
	}

	static public void TrackTransactionItem(String id, long revenue, long tax, long shipping, String name, String sku, long price, long quantity,
			String category) {
		facade.context().runOnUiThread(new TrackTransactionItemTask(id, revenue, tax, shipping, name, sku, price, quantity, category));
	}

	static public void TrackView(String appScreen) {
		facade.context().runOnUiThread(new TrackViewTask(appScreen));
	}

	static public void UnlockAchievement(String id) {
		facade.context().runOnUiThread(new UnlockAchievementTask(id));
	}

	/**
	 * The private constructor keeps the class from being instantiated outside itself.
	 */
	private HualeFacade4Unity() {

	}

}
