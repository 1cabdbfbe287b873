/*
 * Fills a caller's map from a JSON array asset, using one integer field of each object as its key.
 */
package com.zalrovex.SaveCandyCrush.stage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrovex.lib.util.AssetFiles;

import java.util.Map;

public final class JsonMapLoader {
    public static void loadJsonMap(String fileName, String keyName, Map map) {
        // Every element must be a JSON object; when two share a key, the later one replaces the
        // earlier in the map.
        for (Object item : JSON.parseArray(AssetFiles.readText(fileName))) {
            map.put(((JSONObject) item).getInteger(keyName), (JSONObject) item);
        }
    }
}
