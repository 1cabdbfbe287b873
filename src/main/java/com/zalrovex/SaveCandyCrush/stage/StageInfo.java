package com.zalrovex.SaveCandyCrush.stage;

import com.alibaba.fastjson.b_2;
import com.alibaba.fastjson.e;
import com.zalrovex.SaveCandyCrush.board.CandyBoard;

import java.io.Serializable;
import java.util.Random;

public final class StageInfo implements Serializable {
    private b_2 originStage;
    private b_2 prizeChances;
    private int firstPrizeId = 0;
    private b_2 prizeIds = null;
    private int stageId = 0;
    private float firstPrizeChance = 0.0f;

    /**
     * Reads this stage's reward node from PlayerData.stageRewards. An unknown stageId fails on the
     * first field read.
     */
    public StageInfo(int stageId) {
        e prizeNode = (e) PlayerData.stageRewards.get(stageId);
        this.stageId = stageId;
        this.originStage = prizeNode.d("originStageId");
        this.firstPrizeChance = prizeNode.h("firstPrizeChance");
        this.firstPrizeId = prizeNode.g("firstPrizeId");
        this.prizeIds = prizeNode.d("prizeId");
        this.prizeChances = prizeNode.d("chance");
    }

    /**
     * On an empty level with a nonzero firstPrizeChance, only the first prize is rolled. Otherwise
     * each chance is rolled in order and the first hit wins. 0 means no prize.
     */
    public final int rollPrize() {
        if (CandyBoard.isLevelEmpty && this.firstPrizeChance != 0.0f) {
            if (rollChance(this.firstPrizeChance)) {
                return this.firstPrizeId;
            }
            return 0;
        } else if (this.prizeChances.d().floatValue() != 0.0f) {
            for (int index = 0; index < this.prizeChances.size(); index++) {
                if (rollChance(this.prizeChances.d(index))) {
                    return this.prizeIds.b(index);
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Probability is on a 0–1 scale. 0.25 gives roll 24, which hits 25 of the 100 values. 1.0
     * always hits and 0 never does. A new Random is made per roll.
     */
    private static boolean rollChance(float probability) {
        int roll = (int) ((100.0f * probability) - 1.0f);
        return new Random().nextInt(100) <= roll;
    }

    public final int getStageId() {
        return this.stageId;
    }

    public final b_2 getOriginStage() {
        return this.originStage;
    }
}
