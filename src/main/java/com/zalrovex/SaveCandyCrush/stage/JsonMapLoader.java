package com.zalrovex.SaveCandyCrush.stage;

import com.alibaba.fastjson.b_2;
import com.zalrovex.lib.util.AssetFiles;

import java.util.Map;

public final class JsonMapLoader {
    public static void loadJsonMap(String fileName, String keyName, Map map) {
        for (Object item : b_2.b(AssetFiles.readText(fileName))) {
            map.put(((com.alibaba.fastjson.e) item).f(keyName), (com.alibaba.fastjson.e) item);
        }
    }
}
