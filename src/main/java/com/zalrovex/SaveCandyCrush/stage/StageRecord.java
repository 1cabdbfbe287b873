package com.zalrovex.SaveCandyCrush.stage;

import java.io.Serializable;

public final class StageRecord implements Serializable
{
	private int stageId;
    private int stars;
    /**
     * A best score of -1 marks a stage not yet unlocked; PlayerData sets stage 101 to 0 to unlock
     * it.
     */
    private int bestScore=-1;

    public final int getStars() { return stars;}
    public final void setStars(int c) {this.stars = c;}

    public final int getBestScore() { return bestScore;}
    public final void setBestScore(int c) {this.bestScore = c;}
    public StageRecord(int stageId)
    {
        this.stageId = stageId;
        stars = 0;
        bestScore = -1;
    }
}
