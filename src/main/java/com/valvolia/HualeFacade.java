/*
 * A process-wide singleton that takes payment, achievement, cloud-save, ranking, sharing,
 * analytics and more-games calls and forwards each to a back end. Payment and lifecycle calls
 * reach paymentAdaptor only when isrelease is true and the adaptor is non-null, and otherwise
 * return a fixed default. Game-service calls reach hualeService when it is non-null, and analytics
 * calls reach _tracker when it is non-null. Ranking, locale and device queries go straight to
 * SdkHelper. _init stores the activity and loads properties; init does the same, then sets
 * isrelease and posts SdkInitTask to the UI thread.
 */
package com.valvolia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.google.analytics.tracking.android.Tracker;
import com.google.analytics.tracking.android.Transaction;
import com.valvolia.achievement.AchievementCallback;
import com.valvolia.ad.IAd;
import com.valvolia.config.AppConfig;
import com.valvolia.fee.BasePaymentAdaptor;
import com.valvolia.fee.IPaymentResult;
import com.valvolia.fee.PaymentPlugin;
import com.valvolia.free.IFreeResultListener;
import com.valvolia.more.MoreGameWeb;
import com.valvolia.rank.RankUtil.IRankResultListener;
import com.valvolia.utils.CommonUtil;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class HualeFacade implements IAd {

	@Override
	public void onResume(IFreeResultListener freeCoinListener) {
		// Lifecycle forwarding is gated on isrelease, which only init sets, so an activity set up
		// through _init alone never reaches the payment plugin.
		if (isrelease && paymentAdaptor != null) {
			paymentAdaptor.onResume();
		}
		if (AppConfig.freeCoinEnabled) {
		}
	}

	public boolean getFreeCoinFlag() {
		return SdkHelper.isFreeCoinEnabled();
	}

	@Override
	public void onPause() {
		if (isrelease && paymentAdaptor != null) {
			paymentAdaptor.onPause();
		}
	}

	public boolean onQuit() {
		// False unless a released adaptor exists and its own onQuit reports true.
		return isrelease && paymentAdaptor != null && paymentAdaptor.onQuit();
	}

	@Override
	public void showFreeCoin() {
		if (AppConfig.freeCoinEnabled) {
			// Needs _context from _init, otherwise runOnUiThread is called on null.
			_context.runOnUiThread(new FreeCoinRunnable(this));
		}
	}

	@Override
	public void showAd(boolean isShow, byte type, byte point) {
		CommonUtil.Toast("No Ads", false);
	}

	public void showFloatView(boolean flag) {
	}

	public HualeGameService getHualeService() {
		return hualeService;
	}

	public boolean isHasMoreGame() {
		// True only for a non-null, non-empty URL; a string of spaces still counts as present.
		return AppConfig.moreUrl != null && !AppConfig.moreUrl.isEmpty();
	}

	/**
	 * Every payment path checks this for null together with isrelease, so it may stay unset
	 * without errors.
	 */
	PaymentPlugin paymentAdaptor;
	private Activity _context;
	HualeGameService hualeService;
	JSONObject paymentInfo;
	String paymentJson;
	/**
	 * Each track method returns quietly while this is null.
	 */
	Tracker _tracker = null;
	private Properties properties;
	private static final String TAG = "HualeFacade";

	private HualeFacade() {
	}

	private static volatile HualeFacade _instance;

	/**
	 * The volatile field lets the unlocked first read see a fully built object, and the repeat
	 * check under the lock stops two threads that both saw null from each creating one.
	 */
	public static HualeFacade Instance() { // double-checked locking
		if (_instance == null) {
			synchronized (HualeFacade.class) {
				if (_instance == null) {
					_instance = new HualeFacade();
				}
				return _instance;
			}
		} else {
			return _instance;
		}
	}

	public void _init(Activity activity) {
		// The same activity is handed to CommonUtil and MoreGameWeb so they share the facade's
		// context.
		_context = activity;
		CommonUtil.context = _context;
		MoreGameWeb.setContext(activity);
		properties = new Properties();
		try {
			NativeLibLoader.loadNativeLibrary(activity);
			// Shares one try with the native load, so if loadNativeLibrary throws, the properties
			// are never read and stay empty. Either failure is only printed, and SdkHelper.init
			// still runs.
			properties.load(_context.getAssets().open("raw/default.properties"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		SdkHelper.init(activity);
	}

	public Activity context() {
		return _context;
	}

	public void destroy() {
		// The next Instance() builds a fresh facade with isrelease false and no activity; this
		// object's own fields are left as they are.
		_instance = null;
		SdkHelper.clearActivity();
	}

	public void doBilling(int param) {
		if (isrelease && paymentAdaptor != null) {
			Log.w(TAG, "DoBilling : " + param);
			// Billing is logged and posted to the UI thread only when a released adaptor exists;
			// otherwise the call is dropped without notice.
			_context.runOnUiThread(new DoBillingTask(this, param));
		}
	}

	@SuppressLint("DefaultLocale")
	public String getColorString(String str, String color) {
		return str;
	}

	public String getCountryCode() {
		return SdkHelper.getCountryCode();
	}

	public String getHistoryBestScore() {
		return "";
	}

	private void _showHualeMoreGame(boolean toLocalWeb) {
		if (_context != null) {
			String url = getMoreUrl();
			// true opens the URL in MoreGameWeb's in-app page, false hands it to
			// CommonUtil.GoToUrl.
			if (toLocalWeb) {
				MoreGameWeb.show(url);
			} else {
				CommonUtil.GoToUrl(url);
			}
		}
	}

	public String getLangCode() {
		return SdkHelper.getLanguageCode();
	}

	public String getMoreUrl() {
		return AppConfig.moreUrl;
	}

	public String getNickName() {
		return "";
	}

	public PaymentPlugin getPayment() {
		return paymentAdaptor;
	}

	public int getPaymentType() {
		if (isrelease && paymentAdaptor != null)
			return paymentAdaptor.getType();
		// 0 is reported when no released adaptor exists.
		return 0;
	}

	@Override
	public String getProperty(String key) {
		// Logs and returns the raw value, and a missing key gives null. properties is created in
		// _init, so a call before it throws.
		Log.i(TAG, key + " = '" + properties.getProperty(key) + "'?");
		return properties.getProperty(key);
	}

	public String getUniqueIdentifier() {
		return SdkHelper.getDeviceHash();
	}

	public boolean hasAuthorised() {
		return hualeService != null ? hualeService.hasAuthorised() : false;
	}

	public void incrementAchievement(String aid, int steps) {
		if (hualeService != null)
			hualeService.incrementAchievement(aid, steps);
	}

	public boolean isBillingPurchased(int param) {
		// With no released adaptor, the fallbacks differ per query: purchased is false, while
		// billing supported and music on are true.
		return isrelease && paymentAdaptor != null ? paymentAdaptor
				.isBillingPurchased(param) : false;
	}

	public boolean isBillingSupported() {
		return isrelease && paymentAdaptor != null ? paymentAdaptor
				.isBillingSupported() : true;
	}

	public boolean isMusicOn() {
		return isrelease && paymentAdaptor != null ? paymentAdaptor.isMusicOn()
				: true;
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		if (isrelease && paymentAdaptor != null)
			paymentAdaptor.onActivityResult(requestCode, resultCode, data);
		// The return value reflects isrelease alone, not whether an adaptor exists or handled this
		// request.
		return isrelease;
	}

	public void onDestroy() {
		if (isrelease && paymentAdaptor != null)
			paymentAdaptor.onDestroy();
	}

	public void onStop() {
		if (isrelease && paymentAdaptor != null)
			paymentAdaptor.onStop();
	}

	public void onStart() {
		if (isrelease && paymentAdaptor != null)
			paymentAdaptor.onStart();
	}

	public void loadAchievements(AchievementCallback callback) {
		if (hualeService != null)
			hualeService.loadAchievements(callback);
	}

	public void loadFromCloud(int idx) {
		if (hualeService != null)
			hualeService.loadFromCloud(idx);
	}

	public void pause() {

	}

	public JSONObject paymentInfo() {
		return paymentInfo;
	}

	public String paymentJson() {
		return paymentJson;
	}

	public void resume() {
	}

	public void revealAchievement(String aid) {
		if (hualeService != null)
			hualeService.revealAchievement(aid);
	}

	public void saveToCloud(int idx, String data) {
		if (hualeService != null)
			hualeService.saveToCloud(idx, data);
	}

	public void sendTJEvent(String evt) {
	}

	public void setPaymentCallback(IPaymentResult result) {
		if (isrelease && paymentAdaptor != null)
			paymentAdaptor.setCallback(result);
	}

	public void share(String title, String description, boolean sharePng) {
		if (_context != null) {

			Intent share = new Intent(Intent.ACTION_SEND);
			// share a screenshot of the current window
			if (sharePng) {
				// The MIME type matches the JPEG compression below.
				share.setType("image/jpeg");
				Bitmap bitmap = capture();
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.TITLE, title);
				values.put(MediaStore.Images.Media.DESCRIPTION, description);
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				// A new MediaStore image row is inserted first so the screenshot can be written
				// through its content URI at quality 100.
				Uri uri = _context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				try {
					OutputStream outstream = _context.getContentResolver()
							.openOutputStream(uri);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
					outstream.close();
				} catch (Exception e) {
					// A write failure is only logged; the URI is still attached to the intent.
					Log.e(TAG, e.getLocalizedMessage());
				}
				share.putExtra(Intent.EXTRA_STREAM, uri);
			} else {
				share.setType("text/plain");
			}
			share.putExtra(Intent.EXTRA_SUBJECT, title);
			share.putExtra(Intent.EXTRA_TEXT, description);
			// createChooser makes the system show an app picker titled with title instead of
			// opening a default target.
			_context.startActivity(Intent.createChooser(share, title));
		}
	}

	public void share(boolean sharePng) {
		if (_context != null) {
			// Share text comes from the native cachedGameList result, keyed by the app ID as a
			// string. The share happens only when that entry has both sharetitle and sharedesc, so
			// a missing entry or field does nothing.
			JSONObject cachedGameList = (JSONObject) NativeLibLoader
					.invokeNative(_context, "cachedGameList", new Class[0], new Object[0]);
			String appID = String.valueOf(AppConfig.CONF_APPID);
			if (cachedGameList.has(appID)) {
				try {
					JSONObject gameinfo = (JSONObject) cachedGameList.get(appID);
					if (gameinfo.has("sharetitle")
							&& gameinfo.has("sharedesc")) {
						String title = (String) gameinfo.get("sharetitle");
						String description = (String) gameinfo.get("sharedesc");
						share(title, description, sharePng);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void showAchievements() {
		if (hualeService != null)
			hualeService.showAchievements();
	}

	public void showAllLeaderBoards() {
		if (hualeService != null)
			hualeService.showAllLeaderBoards();
	}

	/**
	 * True when the payment plugin has shown its own more-games page.
	 */
	public boolean moreGame() {
		// instanceof also rejects a null adaptor, so no separate null check is needed.
		return isrelease && paymentAdaptor instanceof BasePaymentAdaptor
				&& ((BasePaymentAdaptor) paymentAdaptor).moreGame();
	}

	public void showMoreGame() {
		// AppConfig.moreIn is passed on as the flag.
		showMoreGame(AppConfig.moreIn);
	}

	public void showMoreGame(boolean isCnMoreIcon) {
		CommonUtil.GoToUrl(AppConfig.moreUrl);
	}

	public void showTheyAlsePlay() {
	}

	public void showSns() {
	}

	public void showLeaderBoards(String id) {
		if (hualeService != null)
			hualeService.showLeaderBoards(id);
	}

	public void showRank() {

	}

	public void signIn() {
		if (hualeService != null)
			hualeService.signIn();
	}

	public void signOut() {
		if (hualeService != null)
			hualeService.signOut();
	}

	public void start() {

	}

	public void stop() {

	}

	public void submitAchievement(int orderNumber, String appid, String unique) {
	}

	public void submitDynamic(String dynamic) {
	}

	public void submitScore(int rank, String mapcode) {
	}

	public void submitScore(String leaderboardID, long score) {

		if (hualeService != null)
			hualeService.submitScore(leaderboardID, score);
	}

	public void trackEvent(String category, String action, String label,
			Long value) {
		// Every track method returns here while _tracker is null, so analytics calls do not fail
		// when no tracker is set.
		if (_tracker == null)
			return;
		_tracker.sendEvent(category, action, label, value);
	}

	public void trackException(String description, boolean fatal) {
		if (_tracker == null)
			return;
		_tracker.sendException(description, fatal);
	}

	public void trackSocial(String network, String action, String target) {
		if (_tracker == null)
			return;
		_tracker.sendSocial(network, action, target);
	}

	public void trackTiming(String category, long intervalInMilliseconds,
			String name, String label) {
		if (_tracker == null)
			return;
		_tracker.sendTiming(category, intervalInMilliseconds, name, label);
	}

	public void trackTransaction(String id, long revenue, long tax, long shipping) {
		if (_tracker == null)
			return;
		// Tax and shipping go to the builder's micros setters, so callers pass millionths of a
		// unit, for example 1.50 as 1500000. Each transaction carries the affiliation In-App
		// Store.
		Transaction myTrans = new Transaction.Builder(id, revenue)
				.setAffiliation("In-App Store").setTotalTaxInMicros(tax)
				.setShippingCostInMicros(shipping).build();
		_tracker.sendTransaction(myTrans);
	}

	public void trackTransactionItem(String id, long revenue, long tax,
			long shipping, String name, String sku, long price,
			long quantity, String category) {
		if (_tracker == null)
			return;
		// Builds the same transaction as trackTransaction, then attaches one item, so each call
		// sends one transaction with one item.
		Transaction myTrans = new Transaction.Builder(id, revenue)
				.setAffiliation("In-App Store").setTotalTaxInMicros(tax)
				.setShippingCostInMicros(shipping).build();

		myTrans.addItem(new Transaction.Item.Builder(name, sku, price, quantity)
				.setProductCategory(category).build());
		_tracker.sendTransaction(myTrans);
	}

	public void trackView(String appScreen) {
		if (_tracker == null)
			return;
		_tracker.sendView(appScreen);
	}

	public void unlockAchievement(String aid) {
		if (hualeService != null)
			hualeService.unlockAchievement(aid);
	}

	private Bitmap capture() {
		View v = _context.getWindow().getDecorView().getRootView();
		v.setDrawingCacheEnabled(true);
		// The cache is copied by createBitmap before being disabled, because disabling the drawing
		// cache frees the cached bitmap.
		Bitmap screenShot = Bitmap.createBitmap(v.getDrawingCache());
		v.setDrawingCacheEnabled(false);
		return screenShot;
	}

	/**
	 * Set true only in init; every payment and lifecycle path checks it, and it is what separates
	 * init from a bare _init.
	 */
	boolean isrelease = false;

	public void init(Activity activity) {
		_init(activity);
		// isrelease is set before SdkInitTask is posted, so the task and any later call see
		// payment paths enabled.
		isrelease = true;
		activity.runOnUiThread(new SdkInitTask(this, activity));
	}

	public String getHualeTagTitle(String type) {
		return SdkHelper.getRankText(type);
	}

	public HashMap getHualeTags() {
		return SdkHelper.getRankMap();
	}

	public void showHualeRanklist() {
		SdkHelper.showRankList();
	}

	public void setHualeLevelRank(String rid, String key, int homeID,
			int targetID) {
		// An empty listener array is passed, so no listener is given for this submission.
		SdkHelper.submitRankValue(rid, key, homeID, targetID,
				new IRankResultListener[0]);
	}

	public void getHualeLevelRank(String key, int defaultScore, int bound,
			int step, boolean needInternet, IRankResultListener event) {
		SdkHelper.loadRankList(key, defaultScore, bound, step, needInternet,
				event);
	}

	public void getHualeMyselfRank(String rid, String key, boolean needInternet,
			IRankResultListener event) {
		SdkHelper.requestRank(rid, key, needInternet, event);
	}

	public void getHualeCommonRank(String key, int type, int count,
			boolean needInternet, IRankResultListener event) {
		SdkHelper.queryRank(key, type, count, needInternet, event);
	}

	public void setHualeCommonRank(String rid, String key, int homeID,
			IRankResultListener... events) {
		// Only the first listener is forwarded; with none, a one-element array holding null is
		// passed.
		SdkHelper.submitRank(rid, key, homeID,
				new IRankResultListener[] { events.length > 0 ? events[0] : null });
	}

	public void showHualeExitAds() {
		SdkHelper.exitGame();
	}

	public void showHualeContinueAds() {
		SdkHelper.doNothing();
	}

	public long getHualeWeeklyRankLeftTime(String key) {
		return SdkHelper.getRankLastUpdate(key);
	}

	
	public void showHualeStartAds() {

	}

}
