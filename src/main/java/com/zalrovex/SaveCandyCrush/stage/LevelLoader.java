/*
 * Loads one level's definition. It reads the text asset "World_" plus the world number as a JSON
 * array of level objects and indexes them by "id". It then copies the chosen level's "mapData"
 * into static fields: the move and time limits, colour count, type, completion goals, a 9 by 9
 * tile map, and three-entry score targets, shop props and game props. GoalTracker reads these
 * fields after load returns.
 */
package com.zalrovex.SaveCandyCrush.stage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrovex.lib.util.AssetFiles;

import java.util.HashMap;

public final class LevelLoader {
    public static int levelType;
    public static int moveLimit;
    public static int timeLimit;
    public static int colourCount = 0;
    public static int levelId = 0;
    public static int[][] tileMap;
    public static int[] shopProps;
    public static int[] gameProps;
    public static int[] scoreTargets;
    public static int[] completionGoals = null;
    public static JSONObject levelJson = null;
    private static HashMap levelCache = null;
    public static boolean loaded = false;

    public static void load(int levelNumber, int worldNumber) {
        // New arrays are made on every call, so references taken from an earlier load keep that
        // level's values.
        tileMap = new int[9][9];
        scoreTargets = new int[3];
        shopProps = new int[3];
        gameProps = new int[3];
        String rawJson = AssetFiles.readText("World_" + worldNumber);
        levelCache = new HashMap();
        // Rebuilt on each call, and a repeated id keeps the later object. A levelNumber with no
        // matching id makes the lookup below return null, and the following getIntValue throws.
        for (Object obj : JSON.parseArray(rawJson)) {
            levelCache.put(((JSONObject) obj).getInteger("id"), (JSONObject) obj);
        }
        levelJson = (JSONObject) levelCache.get(levelNumber);
        levelId = levelJson.getIntValue("id");
        JSONObject mapData = levelJson.getJSONObject("mapData");
        // A key missing from mapData reads as 0 through getIntValue.
        moveLimit = mapData.getIntValue("moveLimit");
        timeLimit = mapData.getIntValue("timeLimit");
        colourCount = mapData.getIntValue("numberOfColours");
        JSONArray rowsJson = mapData.getJSONArray("tileMap");
        JSONArray scoresJson = mapData.getJSONArray("scoreTargets");
        JSONArray propsJson = mapData.getJSONArray("stageShopProp");
        JSONArray gameJson = mapData.getJSONArray("gameProp");
        levelType = mapData.getIntValue("type");
        // Type 0 leaves completionGoals as the previous load left it. The array is sized by type,
        // so a longer "completionConditions" list throws, and a shorter one leaves the remaining
        // entries at 0.
        if (levelType != 0) {
            switch (levelType) {
                default:
                    break;
                case 1:
                    completionGoals = new int[1];
                    break;
                case 2:
                    completionGoals = new int[2];
                    break;
                case 3:
                case 4:
                    completionGoals = new int[3];
                    break;
                case 5:
                    completionGoals = new int[6];
                    break;
            }
            JSONArray conditionsJson = mapData.getJSONArray("completionConditions");
            for (int i = 0; i < conditionsJson.size(); i++) {
                completionGoals[i] = ((Integer) conditionsJson.get(i)).intValue();
            }
        }
        // The tile map must have at least 9 rows of 9 values, and extras are ignored. Each of the
        // three lists below needs at least three entries.
        for (int row = 0; row < 9; row++) {
            JSONArray rowJson = (JSONArray) rowsJson.get(row);
            for (int column = 0; column < 9; column++) {
                tileMap[row][column] = (Integer) rowJson.get(column);
            }
        }
        for (int i = 0; i < 3; i++) {
            scoreTargets[i] = (Integer) scoresJson.get(i);
        }
        for (int i = 0; i < 3; i++) {
            shopProps[i] = (Integer) propsJson.get(i);
        }
        for (int i = 0; i < 3; i++) {
            gameProps[i] = (Integer) gameJson.get(i);
        }
    }
}
