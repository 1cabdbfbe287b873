/*
 * Client for a rank HTTP API. Every request goes to AppConfig.rankApiUrl with an action in "a"
 * ("get", "getw", "set" or "tags") and the app id in "id". A callback object made for each request
 * turns the reply into calls on an IRankResultListener. init stores the context that buildRankKey
 * reads phone info through, then asks for the tags, so init should run before any submit or fetch.
 * Parsed list replies update the shared lastUpdateTimes map, and TagsLoadCallback fills tagCache,
 * which getTag reads.
 */
package com.valvolia.rank;

import android.content.Context;

import com.valvolia.config.AppConfig;
import com.valvolia.utils.HttpUtils;
import com.valvolia.utils.PluginUtils;

import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankUtil {

	/** Rank list last update time */
	static HashMap lastUpdateTimes = new HashMap(1);
	
	/**
	 * Filled by TagsLoadCallback with the name and value pairs of the tags reply. Entries are
	 * static, shared and never removed here.
	 */
	static HashMap tagCache = new HashMap(1);
	
	static Context appContext = null;
	
	public  static void init(Context context){
		appContext = context;
		requestTags(appContext);
	}
	
	/**
	 * Three callbacks: a single map for fetchRankValue, an array for list requests, and no
	 * arguments for failures and submit completion.
	 */
	public interface IRankResultListener{
		/**
		 * 
		 * @param result with the keys "name", "country", "rank" and "value"
		 */
		void onResult(HashMap result);
		
		void onResult(HashMap[] lst);
		
		void onResult();
	}
	
	public static HashMap getTagCache() {
		return tagCache;
	}

	/**
	 * Requests the rank list of a tag.
	 * @param start sent as "s"
	 * @param end sent as "e"
	 * @param expecteds sent as "l"
	 */
	public static void requestRankList(final String tag, int start, int end, int expecteds, boolean includeSelf, final IRankResultListener listener){
		// includeSelf picks the "getw" action instead of "get". The remaining arguments travel as
		// alternating name and value strings.
		HttpUtils.makeRequest(false, AppConfig.rankApiUrl, new RankListCallback(tag, listener), 
				"a", includeSelf? "getw":"get", "tag", tag, "id", String.valueOf(AppConfig.CONF_APPID),
				"l", String.valueOf(expecteds),
				"s", String.valueOf(start),
				"e",String.valueOf(end));
	}
	
	/**
	 * Requests the rank list of a tag between s and e.
	 */
	public static void requestRankListRange(String tag, int s, int e, boolean includeSelf, final IRankResultListener listener){
		// Same request as requestRankList without the "l" parameter.
		HttpUtils.makeRequest(false, AppConfig.rankApiUrl, new RankListRangeCallback(tag, listener), 
				"a", includeSelf?"getw":"get", "tag", tag, "id", String.valueOf(AppConfig.CONF_APPID), 
				"s", String.valueOf(s), "e", String.valueOf(e));
	}
	
	public static long getLastUpdate(String tag){
		// The containsKey guard keeps a missing tag from unboxing a null Long. Unknown tags report
		// 0.
		if ( lastUpdateTimes.containsKey(tag) ){
			return (Long)lastUpdateTimes.get(tag);
		}
		return 0L;
	}

	/**
	 * Builds country$Base64(name)$MD5(IMSI+IMEI+Android_ID)
	 * @return null if it can't be built
	 */
	static String buildRankKey(String name){
		HashMap map = PluginUtils.getPhoneInfo(appContext);
		String key = null;
		try {
			// Example: country "US" and name "Bob" give "US$Qm9i$" followed by the md5 of the
			// imsi, imei and android_id strings joined. getBytes uses the platform default
			// charset.
			key = Locale.getDefault().getCountry() +
					"$" +
					Base64.getEncoder().encodeToString(name.getBytes() ) + "$" +
					PluginUtils.md5((String) map.get("imsi") + (String) map.get("imei") + (String) map.get("android_id"));
		} catch (Exception e){
			// Any exception, such as a null name, is printed and leaves key null. That null is
			// then sent as "v" by the submit and fetch methods.
			e.printStackTrace();
		}
		return key;
	}
	
	/**
	 * 提交排名
	 * @param tag
	 * @param name
	 * @param rank
	 */
	public static void submitRank(String tag, String name, int rank, IRankResultListener listener){
		// The rank goes in "s" and the built key in "v". listener may be null, because
		// SubmitRankNotifier checks it.
		HttpUtils.makeRequest(false, AppConfig.rankApiUrl, new SubmitRankNotifier(listener),"a", "set" 
				, "s", String.valueOf(rank),"tag", tag, "id", String.valueOf(AppConfig.CONF_APPID),
				"v", buildRankKey(name));
	}
	
	public static void submitRankValue(String tag, String name, int value, int range, IRankResultListener listener){
		// Same as submitRank, except that the value goes in "s" and range in "l".
		HttpUtils.makeRequest(false, AppConfig.rankApiUrl, new SubmitRankValueNotifier(listener), "a", "set",
				"s", String.valueOf(value), "tag", tag, "id", String.valueOf(AppConfig.CONF_APPID),
				"l", String.valueOf(range),
				"v", buildRankKey(name));
	}
	
	public static void fetchRankValue(String tag, String name, boolean includeSelf, IRankResultListener listener){
		// RankValueCallback receives the plain name, not the built key, so the listener sees that
		// name under "name".
		HttpUtils.makeRequest(false, AppConfig.rankApiUrl, new RankValueCallback(name, listener),
				"a", includeSelf?"getw":"get", "tag", tag, "id", String.valueOf(AppConfig.CONF_APPID),
				"v", buildRankKey(name));
	}
	
	/**
	 * Result format: rank|value. Without a result the rank is 1000000 and the value 0.
	 */
	static void deliverRankResult(byte[] result, String key, IRankResultListener listener){
		HashMap map = new HashMap(0);
		
		map.put("name",key);
		map.put("country",Locale.getDefault().getCountry());
		
		if ( result != null && result.length > 0){
			// Example: a body of "12|340" gives rank "12" and value "340", both stored as strings.
			String[] sarr = new String(result).split("\\|");
			map.put("rank", sarr[0]);
			map.put("value", sarr[1]);
		} else {
			// A null or empty body, which is also what RankValueCallback passes on failure, yields
			// value "0" and rank "1000000".
			map.put("value", "0");
			map.put("rank", "1000000");
		}
		
		listener.onResult(map);
	}
	
	public static void requestTags(Context context){
		// The language from PluginUtils.lang goes as "l", and TagsLoadCallback stores the reply.
		HttpUtils.makeRequest(false, AppConfig.rankApiUrl, new TagsLoadCallback(), 
				"a", "tags","id", String.valueOf(AppConfig.CONF_APPID), 
				"l", PluginUtils.lang());
	}
	
	/**
	 * 
	 * @param data
	 *  Format: {"lt": time, "lst": [entry1, value1, entry2, value2...]} or a json array of the same pairs,
	 *  each entry being country$Base64(name)
	 * @return the container if the data can't be parsed
	 */
	static HashMap[] parseRankList(String key, byte[] data, HashMap[] container){
		String value = new String(data);
		
		JSONArray jlst = null;
		HashMap[] result = container;
		int index = 0;
		
		try {
			PluginUtils.println(value);
			// Only the object form records "lt" under key. The array form leaves lastUpdateTimes
			// unchanged.
			if ( value.startsWith("{")){
				JSONObject jobj = new JSONObject(value);
				long lastUpdateTime = jobj.getLong("lt");
				lastUpdateTimes.put(key, lastUpdateTime);            
				jlst = jobj.getJSONArray("lst");
			} else {
				jlst = new JSONArray(value);
			}
			
			int size = jlst.length();
			// Entries come in entry and value pairs. Example: ["US$Qm9i","340","FR$QW5u","120"]
			// has size 4, so it gives 2 maps.
			result = new HashMap[size >> 1];
			
			for (int i = 0, n = size; i < n; i += 2){
				HashMap hm = new HashMap(3);
				String[] sarr = jlst.getString(i).split("\\$");
				// Invalid Base64 throws IllegalArgumentException, which is caught below.
				byte[] nameBytes = Base64.getDecoder().decode(sarr[1]);
				
				if ( nameBytes != null ){
					hm.put("country", sarr[0]);
					hm.put("name", new String(nameBytes));
					
					String valueStr = jlst.getString(i + 1);
					hm.put("value", valueStr);
					result[index++] = hm;
				}
			}
		} catch (JSONException je){
			// On a JSON or Base64 error, result is still returned. It is the passed container if
			// the failure came before allocation, otherwise the new array with null slots after
			// the last filled index.
			je.printStackTrace();
		} catch (IllegalArgumentException be){
			be.printStackTrace();
		}
		return result;
	}

	public static String getTag(String key) {
		// Tags absent from tagCache, including all tags before the tags reply arrives, map to
		// "unknown".
		if (tagCache.containsKey(key)) {
			return (String) tagCache.get(key);
		} else {
			return "unknown";
		}
	}
}
