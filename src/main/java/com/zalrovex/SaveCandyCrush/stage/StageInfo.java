/*
 * Holds one stage's origin list and reward table, read from PlayerData.stageConfigs, and rolls a
 * prize from it. rollPrize uses the single first-prize chance while CandyBoard.isLevelEmpty is set
 * and that chance is nonzero. Otherwise it walks the "chance" list in order and returns the prize
 * id of the first successful roll, or 0 when none succeeds. PropManager reads the origin list to
 * tell single-origin stages from multi-origin ones.
 */
package com.zalrovex.SaveCandyCrush.stage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrovex.SaveCandyCrush.board.CandyBoard;

import java.io.Serializable;
import java.util.Random;

public final class StageInfo implements Serializable {
    private JSONArray originStage;
    private JSONArray prizeChances;
    private int firstPrizeId = 0;
    private JSONArray prizeIds = null;
    private int stageId = 0;
    private float firstPrizeChance = 0.0f;

    /**
     * Reads this stage's reward node from PlayerData.stageConfigs. An unknown stageId fails on the
     * first field read.
     */
    public StageInfo(int stageId) {
        JSONObject prizeNode = PlayerData.stageConfigs.get(stageId);
        this.stageId = stageId;
        this.originStage = prizeNode.getJSONArray("originStageId");
        this.firstPrizeChance = prizeNode.getFloatValue("firstPrizeChance");
        this.firstPrizeId = prizeNode.getIntValue("firstPrizeId");
        this.prizeIds = prizeNode.getJSONArray("prizeId");
        this.prizeChances = prizeNode.getJSONArray("chance");
    }

    public final int rollPrize() {
        if (CandyBoard.isLevelEmpty && this.firstPrizeChance != 0.0f) {
            if (rollChance(this.firstPrizeChance)) {
                return this.firstPrizeId;
            }
            return 0;
        } else if (this.prizeChances.getFloatValue(0) != 0.0f) {
            for (int index = 0; index < this.prizeChances.size(); index++) {
                if (rollChance(this.prizeChances.getFloatValue(index))) {
                    return this.prizeIds.getIntValue(index);
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * A chance of 0.25 gives roll 24, and nextInt(100) <= 24 holds for 25 of the 100 values. A
     * chance of 0 gives -1 and never succeeds, while a chance of 1 always does.
     */
    private static boolean rollChance(float probability) {
        int roll = (int) ((100.0f * probability) - 1.0f);
        return new Random().nextInt(100) <= roll;
    }

    public final int getStageId() {
        return this.stageId;
    }

    public final JSONArray getOriginStage() {
        return this.originStage;
    }
}
