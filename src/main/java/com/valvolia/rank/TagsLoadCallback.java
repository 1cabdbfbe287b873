/*
 * Copies the tags reply, a flat JSON object, into RankUtil.tagCache as key and string value pairs.
 * Failures are only logged.
 */
package com.valvolia.rank;

import com.valvolia.utils.HttpUtils.IReceiveListener;
import com.valvolia.utils.PluginUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class TagsLoadCallback implements IReceiveListener {

	@Override
	public void onFailure(String cause) {
		PluginUtils.println(cause);
	}

	@Override
	public void onSuccess(byte[] result) {
		// A null body leaves the cache untouched.
		if ( result == null) return;
		
		String str = new String(result);
		
		try {
			JSONObject jobj = new JSONObject(str);
			String keystr = null;
			for (Iterator it = jobj.keys(); it.hasNext();){
				keystr = (String)it.next();
				// Entries are added or overwritten, never removed. A JSONException stops the copy
				// but keeps the keys already put.
				RankUtil.tagCache.put(keystr, jobj.getString(keystr));
			}
			
		} catch (JSONException je){
			je.printStackTrace();
		}
		
	}

}
