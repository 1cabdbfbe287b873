/*
 * Holds one player's saved progress and builds its default state from two JSON config tables.
 * Building the static instance loads the stage and prop configs into the shared static maps, gives
 * each stage id a StageRecord and each prop id a count of 0, then unlocks stage 101. getInstance
 * returns whatever Prefs stores under the key, writing and committing the default instance when
 * the key is absent.
 */
package com.zalrovex.SaveCandyCrush.stage;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Player save record, kept in Prefs under the key "PlayerData".
 */
public final class PlayerData implements Serializable
{
	/**
	 * Filled by the constructor, so they are loaded whenever the static instance is built at class
	 * initialization, even when getInstance then returns the object from Prefs.
	 */
	public static Map<Integer, JSONObject> stageConfigs, propConfigs;
    private static PlayerData instance = new PlayerData();
    // Saved records name these fields, so the names stay; the accessors say what each holds.
    private int currentStage; public final void setCurrentStage(int stageId) {this.currentStage = stageId;}
    private Map<Integer, Integer> propCounts;
    private Map<Integer, StageRecord> stages;
    private int coins; public final void setLastLoginDay(int day) {this.coins = day;}
    private int lives; public final void setLoginDays(int days) {this.lives = days;}
    private boolean rewardedAdWatched; public final void setLoginRewardTaken(boolean taken) {this.rewardedAdWatched = taken;}
    private boolean rewardClaimed;
    private boolean tutorialDone; public final void setDailyPackageBought(boolean bought) {this.tutorialDone = bought;}

    public final int getCurrentStage() {return this.currentStage;}
    
    public final boolean isNovicePackageBought() {return this.rewardClaimed;}   
        
    public final void markNovicePackageBought() { rewardClaimed = true;}
      
    public final boolean isDailyPackageBought() {return this.tutorialDone;}

    public final Map<Integer, Integer> getPropCounts() {return propCounts;}
    public final Map<Integer, StageRecord> getStages() {return stages;}
    public final int getLastLoginDay() {return this.coins;}
    public final int getLoginDays() {return this.lives;}
    public final boolean isLoginRewardTaken() {return this.rewardedAdWatched;}

    
    /**
     * Casts whatever Prefs holds under the key, so the stored object must be a PlayerData; on the
     * first run it stores the default instance and commits before returning it.
     */
    public static PlayerData getInstance()
    { if(com.zalrovex.lib.util.Prefs.contains("PlayerData"))
            return (PlayerData) com.zalrovex.lib.util.Prefs.getObject("PlayerData");
        else
        { com.zalrovex.lib.util.Prefs.put("PlayerData", instance);
            com.zalrovex.lib.util.Prefs.commit();
            return instance;
        }
    }
    private PlayerData()
    { propCounts = new HashMap();
        stages = new HashMap();
        currentStage = 101;
        
        stageConfigs = new HashMap();
        propConfigs = new HashMap();
        JsonMapLoader.loadJsonMap("StageReward", "stageId", stageConfigs);
        JsonMapLoader.loadJsonMap("prop", "propId", propConfigs);
        
        
        // Both init calls iterate the config maps, so they must follow the two loads; stage 101
        // must be among the StageReward keys, or the unlock below gets a null record.
        initStages();
        initPropCounts();
        
        
        //解锁第一关:最高分由-1设为0
        stages.get(Integer.valueOf(101)).setProgress(0);
    }
    
    private void initPropCounts()
    { 
    	for(Iterator it = propConfigs.keySet().iterator(); it.hasNext(); ) 
    	{ int propId = ((Integer)it.next()).intValue();
            // Each prop listed in the prop config starts with a count of 0, keyed by the same
            // Integer id.
            propCounts.put(Integer.valueOf(propId), Integer.valueOf(0));
        }
    }
    
    /**
     * Creates one StageRecord per stage config key. Each starts with progress -1 (locked).
     */
    private void initStages()
    { 
    	for(Iterator it =stageConfigs.keySet().iterator(); it.hasNext(); ) 
    	{ int stageId = ((Integer)it.next()).intValue();
            StageRecord st = new StageRecord(stageId);
            stages.put(Integer.valueOf(stageId), st);
        }
    }

}
