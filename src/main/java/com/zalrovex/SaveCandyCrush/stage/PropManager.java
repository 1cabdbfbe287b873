/*
 * Keeps props, stage progress, diamonds and daily rewards, mostly by editing the PlayerData
 * singleton and writing it to Prefs under "PlayerData" through savePlayer. Slots 1 to 6 map to
 * prop ids through slotToProp. Prop counts live in PlayerData's map, which must already hold an
 * entry for each id touched. Package and reward grants go through addProps, which also feeds
 * SceneController's counters and lives. Stage ids come in blocks of a hundred, and a stage's
 * progress value doubles as its lock state. checkDailyReset compares a day key with the stored one
 * to reopen the daily package and login reward.
 */
package com.zalrovex.SaveCandyCrush.stage;

import android.util.Log;
import android.util.SparseIntArray;

import com.zalrovex.SaveCandyCrush.ui.SceneController;
import com.zalrovex.lib.view.ViewManager;
import com.zalrovex.lib.util.Prefs;

import java.util.Calendar;
import java.util.Map;

public final class PropManager {
    /**
     * Each id array goes to addProps with a count array, and noviceProps and dailyProps share
     * oneOfEach. addProps reads amounts[i] for every id, so a count array shorter than its ids
     * throws.
     */
    private static final int[] noviceProps = {1002, 2001, 2002, 2003, 2103};
    private static final int[] dailyProps = {2001, 2002, 2103, 2003, 2302};
    private static final int[] kitProps = {2103, 2001, 2002};
    private static final int[] bundleProps = {2001, 2002, 2103};
    private static final int[] bundleCounts = {2, 2, 2};
    private static final int[] oneOfEach = {1, 1, 1, 1, 1};
    private static final int[] kitCounts = {8, 8, 8};
    /**
     * checkDailyReset sets the daily and login flags on a new day and clears each flag once
     * PlayerData records it as taken. grantLoginReward also clears loginRewardPending.
     */
    public static boolean novicePackagePending = false;
    public static boolean loginRewardPending = false;
    public static boolean dailyPackagePending = false;
    /**
     * SparseIntArray.get returns 0 for a missing key, so an unmapped slot yields prop 0. A count
     * lookup then throws when no entry for id 0 exists.
     */
    public static SparseIntArray slotToProp = new SparseIntArray();
    public static SparseIntArray propToIcon = new SparseIntArray();
    /**
     * Maps props to an index into SceneController.propCounts for props that also keep an in-game
     * counter. A lookup result of 0 means none, so index 0 is never used.
     */
    public static SparseIntArray propToCounterIndex = new SparseIntArray();

    static {
        slotToProp.put(1, 2001);
        slotToProp.put(2, 2002);
        slotToProp.put(3, 2003);
        slotToProp.put(4, 2004);
        slotToProp.put(5, 2005);
        slotToProp.put(6, 2006);
        propToIcon.put(2001, 3001);
        propToIcon.put(2002, 3002);
        propToIcon.put(2003, 3003);
        propToIcon.put(2004, 3004);
        propToIcon.put(2005, 3005);
        propToIcon.put(2006, 3006);
        propToCounterIndex.put(2004, 3);
        propToCounterIndex.put(2102, 6);
        propToCounterIndex.put(2103, 7);
        propToCounterIndex.put(2101, 8);
    }

    /**
     * Returns the stage record's progress, the stars won. -1 reads as locked, and 0 or more reads
     * as open (see isStageOpen).
     */
    public static int getStageStars(int stageId) {
        return PlayerData.getInstance().getStages().get(stageId).getProgress();
    }

    /**
     * Stage 614 always answers true. Otherwise, a stage with one origin checks whether stageId + 1
     * is still locked. A stage with several origins checks the first stage of the next hundred
     * instead, so 312 looks at 401.
     */
    public static boolean canUnlockNext(StageInfo info) {
        if (info.getStageId() != 614) {
            if (info.getOriginStage().size() == 1) {
                return getStageStars(info.getStageId() + 1) == -1;
            }
            return getStageStars(nextStageId(info.getStageId())) == -1;
        }
        return true;
    }

    /**
     * Returns 0 when no balance was ever stored.
     */
    public static int getDiamonds() {
        if (Prefs.contains("diamond")) {
            return Prefs.getInt("diamond");
        }
        return 0;
    }

    /**
     * Writes only when "diamond" already exists, so ensureDiamondBalance must have run first;
     * otherwise the new count is dropped.
     */
    public static void setDiamonds(int count) {
        if (Prefs.contains("diamond")) {
            Prefs.put("diamond", count);
            Prefs.commit();
        }
    }

    /**
     * Seeds 200 diamonds on first use and leaves an existing balance alone.
     */
    public static void ensureDiamondBalance() {
        if (!Prefs.contains("diamond")) {
            Prefs.put("diamond", 200);
            Prefs.commit();
        }
    }

    /**
     * Sets the count to 999 whatever it was, which isPropMaxed reports as maxed.
     */
    public static void addItem(int propId) {
        PlayerData.getInstance().getPropCounts().put(Integer.valueOf(propId), 999);
        savePlayer(PlayerData.getInstance());
    }

    /**
     * Adds 3 to the slot's prop count, and the count entry must already exist.
     */
    public static void markPropBought(int slot) {
        PlayerData instance = PlayerData.getInstance();
        int propId = slotToProp.get(slot);
        instance.getPropCounts().put(Integer.valueOf(propId), Integer.valueOf(instance.getPropCounts().get(Integer.valueOf(propId)).intValue() + 3));
        savePlayer(instance);
    }

    public static void unlockStage(int stageId) {
        // Opens the first stage of the next hundred block, so 312 opens 401.
        int newStageId = nextStageId(stageId);
        PlayerData.getInstance().setCurrentStage(newStageId);
        setStageStars(newStageId, 0);
    }

    public static void grantLoginReward() {
        // Gives one unit of the prop that chooseStartingProp picks for the current login-day
        // count, then marks the reward taken and saves.
        addProps(new int[]{chooseStartingProp()}, new int[]{1});
        PlayerData.getInstance().setLoginRewardTaken(true);
        savePlayer(PlayerData.getInstance());
        loginRewardPending = false;
    }

    /**
     * Only a single-origin stage opens stageId + 1 here. Since setStageStars only raises progress,
     * a stage that is already open keeps its stars.
     */
    public static void unlockNextStage(StageInfo stageInfo) {
        if (stageInfo.getOriginStage().size() == 1) {
            setStageStars(stageInfo.getStageId() + 1, 0);
        }
    }

    /**
     * Stage 614 stays current at 614. Any other stage moves to stageId + 1 only when canUnlockNext
     * holds; otherwise the current stage and Prefs are left unchanged.
     */
    public static void advanceFromStage(StageInfo stageInfo) {
        int newStageId = 0;
        if (canUnlockNext(stageInfo) && stageInfo.getStageId() != 614) {
            newStageId = stageInfo.getStageId() + 1;
        }
        if (stageInfo.getStageId() == 614) {
            newStageId = 614;
        }
        if (newStageId != 0) {
            PlayerData.getInstance().setCurrentStage(newStageId);
            savePlayer(PlayerData.getInstance());
        }
    }

    /**
     * Grants two each of 2001, 2002 and 2103.
     */
    public static void grantStartingBundle() {
        addProps(bundleProps, bundleCounts);
        savePlayer(PlayerData.getInstance());
    }

    public static void grantNovicePackage() {
        addProps(noviceProps, oneOfEach);
        PlayerData.getInstance().markNovicePackageBought();
        savePlayer(PlayerData.getInstance());
    }

    /**
     * Grants eight each of the kit props. Unlike the other grants, it does not call savePlayer
     * itself.
     */
    public static void grantActivationKit() {
        addProps(kitProps, kitCounts);
    }

    public static void grantDailyPackage() {
        addProps(dailyProps, oneOfEach);
        PlayerData.getInstance().setDailyPackageBought(true);
        savePlayer(PlayerData.getInstance());
    }

    /**
     * A prop whose config has a nonzero "initPropId" is not added. Instead, that id goes to
     * SceneController.epicItemId and the "epicitem" view opens. Otherwise one unit is added and
     * saved.
     */
    public static void claimReward(int propId) {
        int initPropId = PlayerData.propConfigs.get(propId).getIntValue("initPropId");
        if (initPropId != 0) {
            SceneController.epicItemId = initPropId;
            ViewManager.open(null, "epicitem");
        } else {
            addProps(new int[]{propId}, new int[]{1});
            savePlayer(PlayerData.getInstance());
        }
    }

    /**
     * Uses two lookups: the prop id maps to a config id, and that config's "icon" is returned. So
     * 2003 reads the icon of config 3003, and an unmapped prop reads config 0.
     */
    public static int getPropIcon(int propId) {
        int iconId = propToIcon.get(propId);
        return PlayerData.propConfigs.get(iconId).getIntValue("icon");
    }

    public static boolean isPropMaxed(int slot) {
        return getPropValue(slot) >= 999;
    }

    /**
     * Reads the count of the slot's prop, so slot 2 reads prop 2002.
     */
    public static int getPropValue(int slot) {
        int propId = slotToProp.get(slot);
        return PlayerData.getInstance().getPropCounts().get(Integer.valueOf(propId)).intValue();
    }

    public static void checkDailyReset() {
        // The last login day is kept as year * 1000 + day of the year, so the same day number in
        // another month or year counts as a new day.
        int today = Calendar.getInstance().get(Calendar.YEAR) * 1000 + Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        boolean newDay = today != PlayerData.getInstance().getLastLoginDay();
        if (newDay) {
            dailyPackagePending = true;
            PlayerData.getInstance().setDailyPackageBought(false);
            loginRewardPending = true;
            PlayerData.getInstance().setLoginRewardTaken(false);
            // loginDays grows by one on each new day the check sees, with no reset after missed
            // days.
            int loginDays = PlayerData.getInstance().getLoginDays() + 1;
            PlayerData.getInstance().setLoginDays(loginDays);
            PlayerData.getInstance().setLastLoginDay(today);
            savePlayer(PlayerData.getInstance());
        } else {
            if (PlayerData.getInstance().isDailyPackageBought()) {
                dailyPackagePending = false;
            }
            if (PlayerData.getInstance().isLoginRewardTaken()) {
                loginRewardPending = false;
            }
        }
        // Checked on every call, whether or not it is a new day.
        if (PlayerData.getInstance().isNovicePackageBought()) {
            novicePackagePending = false;
        }
    }

    public static boolean hasSeveralOrigins(StageInfo stageInfo) {
        return stageInfo.getOriginStage().size() > 1;
    }

    /**
     * Writes the whole PlayerData object and commits, so each change that reaches here is
     * persisted at once.
     */
    public static void savePlayer(PlayerData playerData) {
        Prefs.put("PlayerData", playerData);
        Prefs.commit();
    }

    public static void setStageStars(int stageId, int stars) {
        PlayerData currentPlayer = PlayerData.getInstance();
        StageRecord stageRecord = currentPlayer.getStages().get(stageId);
        // Only raises the progress. -2 is written regardless of the current value.
        if (stars > stageRecord.getProgress() || stars == -2) {
            stageRecord.setProgress(stars);
            savePlayer(PlayerData.getInstance());
        }
    }

    public static boolean isStageOpen(int stageId) {
        return PlayerData.getInstance().getStages().get(stageId).getProgress() >= 0;
    }

    public static void raiseTopScore(int stageId, int score) {
        // The stored score only ever increases.
        StageRecord stageRecord = PlayerData.getInstance().getStages().get(stageId);
        if (score > stageRecord.getTopScore()) {
            stageRecord.setTopScore(score);
            savePlayer(PlayerData.getInstance());
        }
    }

    /**
     * Adds each amount to its prop entry, which must exist. Also mirrors the amount into
     * SceneController.propCounts and saves the life count while it is below maxLives.
     */
    private static void addProps(int[] propIds, int[] amounts) {
        Map<Integer, Integer> props = PlayerData.getInstance().getPropCounts();
        for (int i = 0; i < propIds.length; i++) {
            // Throws when the id has no count entry. The sum is written back before the mirrors
            // below run.
            int totalCount = props.get(Integer.valueOf(propIds[i])).intValue() + amounts[i];
            Log.e("df", "propID:" + propIds[i] + "  geshu:" + totalCount);
            props.put(Integer.valueOf(propIds[i]), Integer.valueOf(totalCount));
            int propId = propIds[i];
            int amount = amounts[i];
            // Only props listed in propToCounterIndex also add to SceneController.propCounts,
            // which is saved after each change.
            int counterIndex = propToCounterIndex.get(propId);
            if (counterIndex != 0) {
                SceneController.propCounts[counterIndex] = SceneController.propCounts[counterIndex] + amount;
                SceneController.saveProps();
            }
            // 2301 and 2302 also add to the lives, up to their cap
            if (SceneController.lives < SceneController.maxLives) {
                if (propId == 2301) {
                    SceneController.lives++;
                }
                if (propId == 2302) {
                    SceneController.lives += 2;
                }
                // Lives are saved for every prop added while they were below maxLives, whether or
                // not this prop changed them.
                GoalTracker.saveLives(SceneController.lives);
            }
        }
    }

    /**
     * Decrements the slot's prop by one with no lower bound, so a count of 0 becomes -1.
     */
    public static void consumeProp(int slotIndex) {
        int propId = slotToProp.get(slotIndex);
        PlayerData.getInstance().getPropCounts().put(Integer.valueOf(propId), Integer.valueOf(getPropValue(slotIndex) - 1));
        savePlayer(PlayerData.getInstance());
    }

    // First stage id of the following hundred block
    private static int nextStageId(int stageId) {
        return ((stageId / 100) + 1) * 100 + 1;
    }

    /**
     * Picks by the login day count. 1 and 7 give 2103; 8 and any unlisted value give 2301. Where
     * default sits in the switch does not affect matching.
     */
    public static int chooseStartingProp() {
        switch (PlayerData.getInstance().getLoginDays()) {
            case 1:
            case 7:
                return 2103;
            default:
                return 2301;
            case 2:
                return 2001;
            case 3:
                return 2002;
            case 4:
                return 2003;
            case 5:
                return 2101;
            case 6:
                return 1002;
            case 8:
                return 2301;
        }
    }

    /**
     * Reads "icon" straight from the config at that index, without the propToIcon step that
     * getPropIcon uses.
     */
    public static int getConfigIcon(int configIndex) {
        return PlayerData.propConfigs.get(configIndex).getIntValue("icon");
    }
}
